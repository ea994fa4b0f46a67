/*
 * Checks whether an XML reply contains a TapjoyConnectReturnObject element. A parse or I/O failure
 * is logged and also gives true, the same answer as a reply without that element.
 */
package com.tapjoy.ads.handlers;

import android.util.Log;

import com.tapjoy.common.utility.TJCFactory;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RewardMessageShownHandler {
	/**
	 * Returns false if the response holds a TapjoyConnectReturnObject element,
	 * true otherwise.
	 */
	public static boolean buildResponse(InputStream in){
		DocumentBuilderFactory documentBuilderFactory =   TJCFactory.getTapjoyDocumentBuilderFactory();
	 	DocumentBuilder documentBuilder;
	    
		try {
	 		documentBuilder = documentBuilderFactory.newDocumentBuilder();
	    
			Document doc = documentBuilder.parse(in);

			NodeList node = doc.getElementsByTagName("TapjoyConnectReturnObject");
			
			// The else belongs to this if: with no matching element the method returns true at
			// once; otherwise the first element-type match returns false.
			if(node.getLength() > 0)
				for (int s = 0; s < node.getLength(); s++)
				{
					Node firstNode = node.item(s);
					if(firstNode.getNodeType() == Node.ELEMENT_NODE)
						return false;
				}
			else
				return true;
		} catch (ParserConfigurationException e) {
			Log.e("TapjoyAds", "RewardMessageShown Handler fail to parse invalid xml.");
		} catch (SAXException e) {
			Log.e("TapjoyAds", "RewardMessageShown Handler fail to parse invalid xml.");
		} catch (IOException e) {
			Log.e("TapjoyAds", "RewardMessageShown Handler fails.");			
		}		
		// Reached after a caught exception, or when matches exist but none is an element node.
		return true;
	}
	
}
