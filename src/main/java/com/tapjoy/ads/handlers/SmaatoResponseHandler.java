/*
 * Reads the first "response" element of an XML ad reply into a SmaatoAdObject. The image URL comes
 * from a link child, the click URL from the target attribute of an action child, and an OpenIn
 * value is also read. Tag names are matched case-sensitively. Returns null when no response
 * element exists or parsing fails.
 */
package com.tapjoy.ads.handlers;

import android.util.Log;

import com.tapjoy.common.bean.SmaatoAdObject;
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

public class SmaatoResponseHandler {
	public static SmaatoAdObject buildResponse(InputStream in){		
		DocumentBuilderFactory documentBuilderFactory =   TJCFactory.getTapjoyDocumentBuilderFactory();
	 	DocumentBuilder documentBuilder;
	    
		try {
	 		documentBuilder = documentBuilderFactory.newDocumentBuilder();
	    
			Document doc = documentBuilder.parse(in);

			NodeList node = doc.getElementsByTagName("response");
			// Only the first element-type match is used; the return inside the loop ends the scan.
			for (int s = 0; s < node.getLength(); s++)
			{
				Node firstNode = node.item(s);
				if(firstNode.getNodeType() == Node.ELEMENT_NODE)
				{
					SmaatoAdObject response = new SmaatoAdObject();
					Element firstElement = (Element)firstNode;
					NodeList urlList = firstElement.getElementsByTagName("link");
					String url = TJCXmlUtility.getNodeTrimValue(urlList);
					if(null!=url && !url.equals("")) 
						response.setImageURL(url);

					NodeList clickUrlList = firstElement.getElementsByTagName("action");
					// Unlike the other fields, the click URL comes from an attribute, named here
					// as target, not from element text.
					String clickUrl = TJCXmlUtility.getNodeAttributeTrimValue(clickUrlList, "target");
					if(null!=clickUrl && !clickUrl.equals("")) 
						response.setClickURL(clickUrl);

					NodeList openInList = firstElement.getElementsByTagName("OpenIn");
					String openIn = TJCXmlUtility.getNodeTrimValue(openInList);
					if(null!=openIn && !openIn.equals("")) 
						response.setOpenIn(openIn);
					return response;
				}
			}
		} catch (ParserConfigurationException e) {
			Log.e("TapjoyAds", "Smaato Handler fail to parse invalid xml.");
		} catch (SAXException e) {
			Log.e("TapjoyAds", "Smaato Handler fail to parse invalid xml.");
		} catch (IOException e) {
			Log.e("TapjoyAds", "Smaato Handler fails.");			
		}		
		// Also reached when the document parses but has no response element.
		return null;
	}
	
}
