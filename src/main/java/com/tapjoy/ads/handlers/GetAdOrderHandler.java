/*
 * Parses an ad-order XML response into a list of ad network beans and one rotation settings bean.
 * Any response that carries an error element is rejected first. The document is then searched in
 * turn for ErrorMessage, for AdNetworkClass and for AdOrderData elements. Each bean field is set
 * from the trimmed text of a named child element only when that text is non-empty, so absent
 * fields keep the bean defaults. Parser and I/O failures are logged and give null. Bad integer
 * text throws NumberFormatException past the catch blocks.
 */
package com.tapjoy.ads.handlers;

import android.util.Log;

import com.tapjoy.common.bean.AdNetworkClass;
import com.tapjoy.common.bean.AdOrderData;
import com.tapjoy.common.utility.TJCFactory;
import com.tapjoy.common.utility.TJCXmlUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class GetAdOrderHandler {
	/**
	 * Returns a list of two entries, or null on error:
	 * list.get(0): List of AdNetworkClass
	 * list.get(1): AdOrderData
	 */
	public static List buildResponse(InputStream in){
		// Same factory as the other handlers; a fresh DocumentBuilder is made for each call.
		DocumentBuilderFactory documentBuilderFactory =   TJCFactory.getTapjoyDocumentBuilderFactory();
	 	DocumentBuilder documentBuilder;
	    
	 	boolean errorFound= false;

		try {
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
	
			Document doc = documentBuilder.parse(in);
			    
			// Any ErrorMessage element anywhere in the document, whatever its content, makes the
			// whole result null, the same value a parse failure gives.
			NodeList firstNodeList = doc.getElementsByTagName("ErrorMessage");
		   	// The loop body only sets the flag, so this amounts to checking that the list length
		   	// is above zero.
		   	for (int s = 0; s < firstNodeList.getLength(); s++) 
		   	{	errorFound=true;	} //Error message found.
		   	if(errorFound) return null;	//return null if error message found
			
			
			//------------ AdNetwork xml doc Element 			
			NodeList nodeList = doc.getElementsByTagName("AdNetworkClass");
			// Raw list of AdNetworkClass beans, kept in the document order of their elements.
			List networkArrayList=new ArrayList();
		   	for (int s = 0; s < nodeList.getLength(); s++) {
		   		// Created before the node-type check; a bean is added to the list only inside that
		   		// check.
		   		AdNetworkClass nwClass=new AdNetworkClass();
		   		Node firstNode = nodeList.item(s);
		    	if(firstNode.getNodeType() == Node.ELEMENT_NODE){
			      
		    		Element firstElement = (Element)firstNode;
		    	      
			    	NodeList adLibraryNameList = firstElement.getElementsByTagName("AdLibraryName");
			        String AdLibraryName=TJCXmlUtility.getNodeTrimValue(adLibraryNameList);
			        if(null!=AdLibraryName && !AdLibraryName.equals("")) nwClass.setAdLibraryName(AdLibraryName);
			        
			    	NodeList adCampaignIdList = firstElement.getElementsByTagName("AdCampaignId");
			        String adCampaignId =TJCXmlUtility.getNodeTrimValue(adCampaignIdList);
			        if(null!=adCampaignId && !adCampaignId.equals("")) nwClass.setAdCampaignId(adCampaignId);
			        
			        NodeList maxTimesToShowAdOnDeviceList = firstElement.getElementsByTagName("MaxTimesToShowAdOnDevice");
			        String maxTimesToShowAdOnDevice =TJCXmlUtility.getNodeTrimValue(maxTimesToShowAdOnDeviceList);
			        // MaxTimesToShowAdOnDevice and EventInterval1 to EventInterval5 are parsed as
			        // base-10 ints: "30" works, while "30s" throws NumberFormatException.
			        if(null!=maxTimesToShowAdOnDevice && !maxTimesToShowAdOnDevice.equals("")) 
			        	nwClass.setMaxTimesToShowAdOnDevice(Integer.parseInt(maxTimesToShowAdOnDevice));
			        
			        NodeList callAdShownList = firstElement.getElementsByTagName("CallAdShown");
			        String callAdShown =TJCXmlUtility.getNodeTrimValue(callAdShownList);
			        if(null!=callAdShown && !callAdShown.equals("")){
			        	// Only the exact lower-case "true" sets the flag; "True" or "1" set it
			        	// false, and a missing element leaves the default.
			        	if(callAdShown.equals("true")) nwClass.setCallAdShown(true);
			        	else nwClass.setCallAdShown(false);
			        	}
			        
			        NodeList eventInterval1List = firstElement.getElementsByTagName("EventInterval1");
			        String eventInterval1 =TJCXmlUtility.getNodeTrimValue(eventInterval1List);
			        if(null!=eventInterval1 && !eventInterval1.equals("")) nwClass.setEventInterval1(Integer.parseInt(eventInterval1));
			        
			        NodeList eventInterval2List = firstElement.getElementsByTagName("EventInterval2");
			        String eventInterval2 =TJCXmlUtility.getNodeTrimValue(eventInterval2List);
			        if(null!=eventInterval2 && !eventInterval2.equals("")) nwClass.setEventInterval2(Integer.parseInt(eventInterval2));
			        
			        NodeList eventInterval3List = firstElement.getElementsByTagName("EventInterval3");
			        String eventInterval3 =TJCXmlUtility.getNodeTrimValue(eventInterval3List);
			        if(null!=eventInterval3 && !eventInterval3.equals("")) nwClass.setEventInterval3(Integer.parseInt(eventInterval3));
			        
			        NodeList eventInterval4List = firstElement.getElementsByTagName("EventInterval4");
			        String eventInterval4 =TJCXmlUtility.getNodeTrimValue(eventInterval4List);
			        if(null!=eventInterval4 && !eventInterval4.equals("")) nwClass.setEventInterval4(Integer.parseInt(eventInterval4));
			        
			        NodeList eventInterval5List = firstElement.getElementsByTagName("EventInterval5");
			        String eventInterval5 =TJCXmlUtility.getNodeTrimValue(eventInterval5List);
			        if(null!=eventInterval5 && !eventInterval5.equals("")) nwClass.setEventInterval5(Integer.parseInt(eventInterval5));
			        
			        NodeList adNetworkGameID1List = firstElement.getElementsByTagName("AdNetworkGameID1");
			        String adNetworkGameID1 =TJCXmlUtility.getNodeTrimValue(adNetworkGameID1List);
			        // The three game IDs are stored as strings without parsing, so any non-empty
			        // text is accepted.
			        if(null!=adNetworkGameID1 && !adNetworkGameID1.equals("")) nwClass.setAdNetworkGameID1(adNetworkGameID1);
			        
			        NodeList adNetworkGameID2List = firstElement.getElementsByTagName("AdNetworkGameID2");
			        String adNetworkGameID2 =TJCXmlUtility.getNodeTrimValue(adNetworkGameID2List);
			        if(null!=adNetworkGameID2 && !adNetworkGameID2.equals("")) nwClass.setAdNetworkGameID2(adNetworkGameID2);
			        
			        NodeList adNetworkGameID3List = firstElement.getElementsByTagName("AdNetworkGameID3");
			        String adNetworkGameID3 =TJCXmlUtility.getNodeTrimValue(adNetworkGameID3List);
			        if(null!=adNetworkGameID3 && !adNetworkGameID3.equals("")) nwClass.setAdNetworkGameID3(adNetworkGameID3);
			        			        
			        NodeList adFormatList = firstElement.getElementsByTagName("AdFormat");
			        String adFormat =TJCXmlUtility.getNodeTrimValue(adFormatList);
			        if(null!=adFormat && !adFormat.equals("")) nwClass.setAdFormat(adFormat);

			        NodeList customAdList = firstElement.getElementsByTagName("CustomAd");
			        String customAd =TJCXmlUtility.getNodeTrimValue(customAdList);
			        if(null!=customAd && !customAd.equals("")){
			        	// Same exact "true" rule as CallAdShown.
			        	if(customAd.equals("true")) nwClass.setCustomAd(true);
			        	else nwClass.setCustomAd(false);
			        	}
			        
			        
			        // Added even if none of its children were present, giving a bean with only
			        // defaults.
			        networkArrayList.add(nwClass);
			    }  
		   	}
		   	
//		----------------------------AdOrderData
		   	AdOrderData data=null; 
			// If there is no AdOrderData element, data stays null and the second entry of the
			// result is null.
			NodeList nodeList2 = doc.getElementsByTagName("AdOrderData");
		   	for (int s = 0; s < nodeList2.getLength(); s++) 
		   	{
		   		// A new bean is made on every pass, so with several AdOrderData elements only the
		   		// last one is kept.
		   		data= new AdOrderData();
		   		Node firstNode = nodeList2.item(s);
		    	if(firstNode.getNodeType() == Node.ELEMENT_NODE){
			      
		    		Element firstElement = (Element)firstNode;
		    	      
			    	NodeList rotationTimeList = firstElement.getElementsByTagName("RotationTime");
			        String RotationTime=TJCXmlUtility.getNodeTrimValue(rotationTimeList);
			        // All four order settings are stored as strings; RotationTime is not parsed,
			        // so no number check happens at this point.
			        if(null!=RotationTime && !RotationTime.equals("")) data.setRotationTime(RotationTime);

			    	NodeList rotationDirectionList = firstElement.getElementsByTagName("RotationDirection");
			        String RotationDirection=TJCXmlUtility.getNodeTrimValue(rotationDirectionList);
			        if(null!=RotationDirection && !RotationDirection.equals("")) data.setRotationDirection(RotationDirection);

			    	NodeList hasLocationList = firstElement.getElementsByTagName("HasLocation");
			        String hasLocation=TJCXmlUtility.getNodeTrimValue(hasLocationList);
			        if(null!=hasLocation && !hasLocation.equals("")) data.setHasLocation(hasLocation);

			    	NodeList lastNetworkList = firstElement.getElementsByTagName("LastNetwork");
			        String lastNetwork=TJCXmlUtility.getNodeTrimValue(lastNetworkList);
			        if(null!=lastNetwork && !lastNetwork.equals("")) data.setLastNetwork(lastNetwork);

			    }
		   	}
		   	
		   	// Fixed two-slot shape: index 0 is always the network list, possibly empty, and index
		   	// 1 is the AdOrderData bean or null.
		   	List list=new ArrayList();
		   	list.add(networkArrayList);
		   	list.add(data);
		   	return list;
	    
		} catch (ParserConfigurationException e) {
			Log.e("Tapjoy", "GetAdOrder Handler fail to parse invalid xml.");
		} catch (SAXException e) {
			Log.e("Tapjoy", "GetAdOrder Handler fail to parse invalid xml.");
		} catch (IOException e) {
			Log.e("Tapjoy", "GetAdOrder Handler fails.");
		}
		// Reached only after a caught exception; the error-element path has already returned null
		// earlier.
		return null;
		
   }
}
