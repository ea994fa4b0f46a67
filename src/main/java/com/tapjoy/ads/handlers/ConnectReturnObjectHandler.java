/*
 * Parses an XML connect response, read from a stream, into account and connect beans using the DOM
 * parser factory from TJCFactory. Each bean is filled field by field from the trimmed text of
 * named child elements. A missing or empty value leaves that bean field at its default. Parser and
 * I/O failures are logged and give a null result. A non-numeric value for an integer field throws
 * NumberFormatException out of the method, since no catch block here handles it.
 */
package com.tapjoy.ads.handlers;

import android.util.Log;

import com.tapjoy.common.bean.ConnectReturnObject;
import com.tapjoy.common.bean.UserAccountObject;
import com.tapjoy.common.utility.TJCFactory;
import com.tapjoy.common.utility.TJCXmlUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ConnectReturnObjectHandler {
	/**
	 * Returns a list holding the parsed UserAccountObject entries first,
	 * followed by the parsed ConnectReturnObject entries, or null on failure.
	 */
	public static ArrayList buildResponse(InputStream in){ 
		// The factory comes from TJCFactory, so any parser settings are decided there; a new
		// DocumentBuilder is made on every call.
		DocumentBuilderFactory documentBuilderFactory =   TJCFactory.getTapjoyDocumentBuilderFactory();
	 	DocumentBuilder documentBuilder;
	    
		try {
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
	
			// Parsing consumes the stream; it is not closed here, so the caller keeps ownership of
			// it.
			Document doc = documentBuilder.parse(in);
			    
			// Raw list that mixes both bean types, so callers must cast each entry by its position
			// or type.
			ArrayList list = new ArrayList();
			
			//------------ UserAccountObject xml doc Element ----------
			NodeList nodeList1 = doc.getElementsByTagName("UserAccountObject"); 
		   	// Document-wide search, so UserAccountObject elements are found at any depth, in
		   	// document order.
		   	for (int s = 0; s < nodeList1.getLength(); s++) {

		   	Node firstNode1 = nodeList1.item(s);
	    	if(firstNode1.getNodeType() == Node.ELEMENT_NODE){
		      
	    		Element firstElement1 = (Element)firstNode1;
	    	      
	    		UserAccountObject userAcc=new UserAccountObject();

		    	NodeList tapPointsList = firstElement1.getElementsByTagName("TapPoints");
		        String tapPoints=TJCXmlUtility.getNodeTrimValue(tapPointsList);
		        // TapPoints must be a base-10 integer such as "150"; "1.5" or "abc" throws
		        // NumberFormatException, which is not caught here.
		        if(null!=tapPoints && !tapPoints.equals("")) userAcc.setTapPoints(Integer.parseInt(tapPoints));
		        	
		        NodeList pointsIdList = firstElement1.getElementsByTagName("PointsID");
		        String pointsId =TJCXmlUtility.getNodeTrimValue(pointsIdList);
		        if(null!=pointsId && !pointsId.equals("")) userAcc.setPointsID(pointsId);
		        
		        NodeList currencyNameList = firstElement1.getElementsByTagName("CurrencyName");
		        String currencyName =TJCXmlUtility.getNodeTrimValue(currencyNameList);
		        if(null!=currencyName && !currencyName.equals("")) userAcc.setCurrancyName(currencyName);
	
		        // Added even when no field was set, so an empty UserAccountObject element still
		        // yields a bean with only defaults.
		        list.add(userAcc);
	      }
		}
	  	  	
	  	//------------ ConnectReturnObject xml doc Element ----------
		NodeList nodeList = doc.getElementsByTagName("ConnectReturnObject"); 
	   	// This loop runs after the account loop, which is what places connect objects after the
	   	// accounts in the result.
	   	for(int s=0; s<nodeList.getLength() ; s++){

	   		Node firstNode = nodeList.item(s);
	    	if(firstNode.getNodeType() == Node.ELEMENT_NODE){
		      
	    		Element firstElement = (Element)firstNode;
	    	      
	    		ConnectReturnObject cro=new ConnectReturnObject();

	    		NodeList welcomeMessageList = firstElement.getElementsByTagName("WelcomeMessage");
	    		String welcommeMessage =TJCXmlUtility.getNodeTrimValue(welcomeMessageList);
				if(null!=welcommeMessage && !welcommeMessage.equals("")) cro.setWelcomeMessage(welcommeMessage);
	    	    
	    		NodeList rewardMessageList = firstElement.getElementsByTagName("RewardMessage");
	    		String rewardMessage =TJCXmlUtility.getNodeTrimValue(rewardMessageList);
				if(null!=rewardMessage && !rewardMessage.equals("")) cro.setRewardMessage(rewardMessage);
	    	    
	    		NodeList promptForCodeList = firstElement.getElementsByTagName("PromptForCode");
	    		String promptForCode =TJCXmlUtility.getNodeTrimValue(promptForCodeList);
				if(null!=promptForCode && !promptForCode.equals("")){
					// Only the exact text "0" turns the prompt off; any other non-empty value,
					// such as "1" or "false", turns it on.
					if(promptForCode.equals("0")) cro.setPromptForCode(false);
					else cro.setPromptForCode(true);
				}
	    	    
	    		NodeList primaryColorList = firstElement.getElementsByTagName("PrimaryColor");
	    		String primaryColor =TJCXmlUtility.getNodeTrimValue(primaryColorList);
				// Parsed with Integer.parseInt, so the colour must be base-10: "16711680" parses,
				// but "0xFF0000" or "#FF0000" throws NumberFormatException.
				if(null!=primaryColor && !primaryColor.equals("")) cro.setPrimaryColor(Integer.parseInt(primaryColor));
	    	    
	    		NodeList pinchApplicationCodeList = firstElement.getElementsByTagName("PinchApplicationCode");
	    		String pinchApplicationCode =TJCXmlUtility.getNodeTrimValue(pinchApplicationCodeList);
				if(null!=pinchApplicationCode && !pinchApplicationCode.equals("")) cro.setPinchApplicationCode(pinchApplicationCode);
	    	    
	    		NodeList featuredGameAdImpressionIDList = firstElement.getElementsByTagName("FeaturedGameAdImpressionID");
	    		String featuredGameAdImpressionID =TJCXmlUtility.getNodeTrimValue(featuredGameAdImpressionIDList);
				// Both impression IDs and the challenge count are parsed as int, with the same
				// uncaught NumberFormatException on bad text.
				if(null!=featuredGameAdImpressionID && !featuredGameAdImpressionID.equals("")) cro.setFeaturedGameAdImpressionID(Integer.parseInt(featuredGameAdImpressionID));
	    	    
	    		NodeList featuredSweepstakeAdImpressionIDList = firstElement.getElementsByTagName("FeaturedSweepstakeAdImpressionID");
	    		String featuredSweepstakeAdImpressionID =TJCXmlUtility.getNodeTrimValue(featuredSweepstakeAdImpressionIDList);
				if(null!=featuredSweepstakeAdImpressionID && !featuredSweepstakeAdImpressionID.equals("")) cro.setFeaturedSweepstakeAdImpressionID(Integer.parseInt(featuredSweepstakeAdImpressionID));
	    	    
				NodeList unacceptedFriendChallengesList = firstElement.getElementsByTagName("UnacceptedFriendChallenges");
	    		String unacceptedFriendChallenges =TJCXmlUtility.getNodeTrimValue(unacceptedFriendChallengesList);
				if(null!=unacceptedFriendChallenges && !unacceptedFriendChallenges.equals("")) cro.setUnacceptedFriendChallenges(Integer.parseInt(unacceptedFriendChallenges));
	    		
		        list.add(cro);
	      }
		}
	   	// An empty list, not null, is returned when the document parses but holds neither element
	   	// type.
	   	return list;
	   	

		} catch (ParserConfigurationException e) {
			// Parser setup errors and malformed XML share one message; an I/O error has its own.
			Log.e("Tapjoy", "Connect Handler fail to parse invalid xml.");
		} catch (SAXException e) {
			Log.e("Tapjoy", "Connect Handler fail to parse invalid xml.");
		} catch (IOException e) {
			Log.e("Tapjoy", "Connect Handler fails.");
		}
		// Reached only after a caught exception.
		return null;
	
	}

}
