/*
 * Converts an XML ad reply into a TapjoyAdObject, reading only the first TapjoyAdObject element.
 * Text fields are copied as strings and the ticket count is parsed as an int. The offline flag is
 * set true only by the exact text "true". The Image child holds Base64 text that is decoded into
 * an in-memory stream. Absent or empty children leave the bean defaults. Parse and I/O failures
 * are logged and return null, while bad ticket text throws NumberFormatException out of the
 * method.
 */
package com.tapjoy.ads.handlers;

import android.util.Log;

import com.tapjoy.common.bean.TapjoyAdObject;
import com.tapjoy.common.utility.TJCFactory;
import com.tapjoy.common.utility.TJCXmlUtility;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TapjoyAdObjectHandler {
	public static TapjoyAdObject buildResponse(InputStream in){		
		DocumentBuilderFactory documentBuilderFactory =   TJCFactory.getTapjoyDocumentBuilderFactory();
	 	DocumentBuilder documentBuilder;
	    
		try {
	 		documentBuilder = documentBuilderFactory.newDocumentBuilder();
	    
			Document doc = documentBuilder.parse(in);

			NodeList node = doc.getElementsByTagName("TapjoyAdObject");
			for (int s = 0; s < node.getLength(); s++)
			{
				Node firstNode = node.item(s);
				if(firstNode.getNodeType() == Node.ELEMENT_NODE)
				{
					Element firstElement = (Element)firstNode;
					TapjoyAdObject response = new TapjoyAdObject();
					NodeList clickUrlList = firstElement.getElementsByTagName("ClickURL");
					String clickUrl =TJCXmlUtility.getNodeTrimValue(clickUrlList);
					if(null!=clickUrl && !clickUrl.equals("")) 
						response.setClickURL(clickUrl);
					
					NodeList imageList = firstElement.getElementsByTagName("Image");
					// Image text is read with getNodeValue instead of the trimming variant used
					// for every other field, so surrounding whitespace is passed on to the Base64
					// decoder.
					String image =TJCXmlUtility.getNodeValue(imageList);
					if(null!=image && !image.equals("")) 
					{
						// The decoded bytes are the image data itself; they are held fully in
						// memory and wrapped in a BufferedInputStream for the bean.
						byte[] arr = Base64.decodeBase64(image.getBytes());
						InputStream imageStream = new BufferedInputStream(new ByteArrayInputStream(arr));
						response.setImageStream(imageStream);
					}

					NodeList adMessageList = firstElement.getElementsByTagName("AdMessage");
					String adMessage =TJCXmlUtility.getNodeTrimValue(adMessageList);
					if(null!=adMessage && !adMessage.equals("")) 
						response.setAdMessage(adMessage);

					NodeList ticketsForConvertingList = firstElement.getElementsByTagName("TicketsForConverting");
					String ticketsForConverting =TJCXmlUtility.getNodeTrimValue(ticketsForConvertingList);
					// Tickets must be base-10 text such as "25"; "25.0" throws
					// NumberFormatException, which no catch block here handles.
					if(null!=ticketsForConverting && !ticketsForConverting.equals("")) 
						response.setTicketsForConverting(Integer.parseInt(ticketsForConverting));

					NodeList canBeShownOfflineList = firstElement.getElementsByTagName("CanBeShownOffline");
					String canBeShownOffline =TJCXmlUtility.getNodeTrimValue(canBeShownOfflineList);
					// The else pairs with the inner if: only "true" sets the flag, other non-empty
					// text such as "1" clears it, and a missing element leaves the default.
					if(null!=canBeShownOffline && !canBeShownOffline.equals("")) 
						if(canBeShownOffline.equals("true"))
							response.setCanBeShownOffline(true);
						else
							response.setCanBeShownOffline(false);

					NodeList gameIDList = firstElement.getElementsByTagName("GameID");
					String gameID =TJCXmlUtility.getNodeTrimValue(gameIDList);
					// The game, ad and impression IDs stay strings; no numeric check is made.
					if(null!=gameID && !gameID.equals("")) 
						response.setGameId(gameID);

					NodeList adIDList = firstElement.getElementsByTagName("AdID");
					String adID =TJCXmlUtility.getNodeTrimValue(adIDList);
					if(null!=adID && !adID.equals("")) 
						response.setAdId(adID);

					NodeList adImpressionIdList = firstElement.getElementsByTagName("AdImpressionId");
					String adImpressionId =TJCXmlUtility.getNodeTrimValue(adImpressionIdList);
					if(null!=adImpressionId && !adImpressionId.equals("")) 
						response.setAdImpressionId(adImpressionId);

					NodeList openInList = firstElement.getElementsByTagName("OpenIn");
					String openIn =TJCXmlUtility.getNodeTrimValue(openInList);
					if(null!=openIn && !openIn.equals("")) 
						response.setOpenIn(openIn);
					
					// Returned even if no child was present, giving a bean with only defaults.
					return response;
				}
			}
		} catch (ParserConfigurationException e) {
			Log.e("TapjoyAds", "TapjoyAd Handler fail to parse invalid xml.");
		} catch (SAXException e) {
			Log.e("TapjoyAds", "TapjoyAd Handler fail to parse invalid xml.");
		} catch (IOException e) {
			Log.e("TapjoyAds", "TapjoyAd Handler fails.");			
		}		
		// Shared exit for caught exceptions and for replies with no TapjoyAdObject element.
		return null;
	}
}
