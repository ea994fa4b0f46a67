/*
 * Turns an XML reply to a promotion-code submission into one SubmitPromotionCodeObject holding a
 * message and an accepted flag. Only the first SubmitPromotionCodeObject element is read, and any
 * later ones are ignored. Parser and I/O failures are logged and give null, as does an answer
 * without the element.
 */
package com.tapjoy.ads.handlers;

import android.util.Log;

import com.tapjoy.common.bean.SubmitPromotionCodeObject;
import com.tapjoy.common.utility.TJCFactory;
import com.tapjoy.common.utility.TJCXmlUtility;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SubmitPromotionCodeHandler {
	/**
	 * Returns the first parsed SubmitPromotionCodeObject, or null if none is found.
	 */
	public static SubmitPromotionCodeObject buildResponse(InputStream in){ 
		DocumentBuilderFactory documentBuilderFactory = TJCFactory.getTapjoyDocumentBuilderFactory();
	 	DocumentBuilder documentBuilder;
	    
		try {
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
	
			Document doc = documentBuilder.parse(in);
			    
			//------------ SubmitPromotionCodeObject xml doc Element ----------
			NodeList nodeList = doc.getElementsByTagName("SubmitPromotionCodeObject"); 
		   	for(int s=0; s<nodeList.getLength() ; s++)
		   	{
		   		// Made before the node-type check, so a non-element entry just moves the loop on
		   		// to the next index.
		   		SubmitPromotionCodeObject spcObject = new SubmitPromotionCodeObject();
		   		Node firstNode = nodeList.item(s);
		    	if(firstNode.getNodeType() == Node.ELEMENT_NODE){
			      
		    		Element firstElement = (Element)firstNode;
		    	      
		    		NodeList messageList = firstElement.getElementsByTagName("Message");
		    		String message = TJCXmlUtility.getNodeTrimValue(messageList);
		    		if(null!=message && !message.equals("")) 
		    			spcObject.setMessage(message);
		    		
		    		NodeList acceptedList = firstElement.getElementsByTagName("Accepted");
		    		String accepted = TJCXmlUtility.getNodeTrimValue(acceptedList);
		    		// The else pairs with the inner if: only the exact text "true" sets accepted,
		    		// other non-empty text such as "yes" clears it, and a missing Accepted element
		    		// leaves the default.
		    		if(null!=accepted && !accepted.equals("")) 
		    			if(accepted.equals("true"))
		    				spcObject.setAccepted(true);
		    			else
		    				spcObject.setAccepted(false);
		    			
		    		// Returned even when neither child was present, so a bare element gives a bean
		    		// with only defaults.
		    		return spcObject;
		    		
		    	}
		    }
		   	

		} catch (ParserConfigurationException e) {
			Log.e("Tapjoy", "SubmitPromotionCode Handler fail to parse invalid xml.");
		} catch (SAXException e) {
			Log.e("Tapjoy", "SubmitPromotionCode Handler fail to parse invalid xml.");
		} catch (IOException e) {
			Log.e("Tapjoy", "SubmitPromotionCode Handler fails.");
		}
		// Shared exit for caught exceptions and for replies with no matching element.
		return null;
	
	}

}
