package com.tapjoy.offers.handlers;

import com.tapjoy.common.utility.TJCFactory;
import com.tapjoy.common.utility.TJCXmlUtility;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Reads the Base64 icon text out of a /GetAppIcon answer.
 */
public class AppIconHandler {

	/**
	 * @return the trimmed text of the Icon element, or null when it is missing or the answer
	 *         cannot be parsed
	 */
	public static String parseAppIcon(InputStream inputStream) {
		try {
			Document doc = TJCFactory.getTapjoyDocumentBuilderFactory().newDocumentBuilder().parse(inputStream);
			return TJCXmlUtility.getNodeTrimValue(doc.getElementsByTagName("Icon"));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
