package com.tapjoy.offers.handlers;

import com.tapjoy.common.utility.TJCXmlUtility;
import com.tapjoy.offers.TJCOfferDetailResponse;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Class to handle the parsing of xml response into an Offer Detail objects.
 */
public class OffersAppDetailHandler {

	/**
	 * Parse the input stream to get the response for an offer Detail.
	 * 
	 * @param inputStream
	 *            the input stream to parse.
	 * @return the {@link TJCOfferDetailResponse} parsed from inputStream
	 *         param, or null if the stream could not be parsed
	 */
	public static TJCOfferDetailResponse parseOfferDetail(InputStream inputStream) {

		// Created before parsing so that any element missing from the response leaves its field at
		// the default value.
		TJCOfferDetailResponse offerDetail = new TJCOfferDetailResponse();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Keep the parser from loading external entities and DTDs
		try {
			// If one call throws, the calls after it are skipped and the parser keeps its own
			// defaults for them.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// Parser doesn't support these features
		}
		DocumentBuilder db;
		try {
			db = dbf.newDocumentBuilder();
			Document doc = db.parse(inputStream);

			// A null or empty value leaves the field unset; the same rule applies to every element
			// below.
			NodeList nl = doc.getElementsByTagName("Icon");
			String value = TJCXmlUtility.getNodeTrimValue(nl);
			if (value != null && !value.equals(""))
				offerDetail.setIcon(value);

			nl = doc.getElementsByTagName("Screenshot");
			value = TJCXmlUtility.getNodeTrimValue(nl);
			if (value != null && !value.equals(""))
				offerDetail.setScreenShot(value);

			nl = doc.getElementsByTagName("Rating");
			value = TJCXmlUtility.getNodeTrimValue(nl);
			// A non-numeric Rating throws NumberFormatException, which is not caught here and
			// reaches the caller.
			if (value != null && !value.equals(""))
				offerDetail.setRating(Integer.parseInt(value));

			nl = doc.getElementsByTagName("Company");
			value = TJCXmlUtility.getNodeTrimValue(nl);
			if (value != null && !value.equals(""))
				offerDetail.setCompany(value);

			return offerDetail;
		} catch (ParserConfigurationException e) {
			// Errors are printed and swallowed; the caller sees only a null return.
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
}
