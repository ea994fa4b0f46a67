/*
 * Parses an offers-status XML reply into a list of TJCOffersStatusResponse objects, one per
 * OfferStatusReturnClass element in document order. parseOffersStatus builds the DOM and turns
 * parser and I/O failures into TJCException, while parseNodeForOfferStatus fills each object. The
 * Type value it reads first decides which extra tags are read for that entry. No state is shared
 * between calls.
 */
package com.tapjoy.offers.handlers;

import com.tapjoy.common.error.TJCException;
import com.tapjoy.common.utility.TJCXmlUtility;
import com.tapjoy.offers.TJCOffersStatusResponse;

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

/**
 * Class to handle the parsing of xml response into an OffersStatus objects.
 */
public class OffersStatusHandler {

	/**
	 * Parse the input stream to get the response for apps/offers status.
	 * 
	 * @param inputStream
	 *            the input stream to parse.
	 * @return the list of {@link TJCOffersStatusResponse} objects parsed from
	 *         inputStream param
	 * @throws TJCException
	 *             if the stream could not be parsed
	 */
	public static ArrayList<TJCOffersStatusResponse> parseOffersStatus(InputStream inputStream) throws TJCException {

		// Returned empty when the document holds no OfferStatusReturnClass elements.
		ArrayList<TJCOffersStatusResponse> offersStatusArray = new ArrayList<TJCOffersStatusResponse>();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Keep the parser from loading external entities and DTDs
		try {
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

			// getElementsByTagName matches at every depth, so a status element nested inside
			// another is converted as well.
			NodeList nl = doc.getElementsByTagName("OfferStatusReturnClass");
			Node offerNode;
			for (int offerIndex = 0; offerIndex < nl.getLength(); offerIndex++) {
				offerNode = nl.item(offerIndex);
				offersStatusArray.add(parseNodeForOfferStatus(offerNode));
			}

		} catch (ParserConfigurationException e) {
			// The same wrapping as for offers: codes 14, 15 and 13 for builder setup, malformed
			// XML and read errors, with the original message kept.
			throw new TJCException(e.getMessage(), 14);
		} catch (SAXException e) {
			throw new TJCException(e.getMessage(), 15);
		} catch (IOException e) {
			throw new TJCException(e.getMessage(), 13);
		}

		return offersStatusArray;
	}

	/*
	 * Helper method to parse an Xml Node to get all the offers status response.
	 */
	private static TJCOffersStatusResponse parseNodeForOfferStatus(Node offerNode) {

		// Null is returned, and added to the caller's list, when the node is null or not an
		// element.
		TJCOffersStatusResponse offerStatus = null;
		if (offerNode != null && offerNode.getNodeType() == Node.ELEMENT_NODE) {

			offerStatus = new TJCOffersStatusResponse();

			// Stays -1 when the node has no Type element
			int type = -1;
			Element offerElement = (Element) offerNode;
			NodeList nl = offerElement.getElementsByTagName("Type");
			String value = TJCXmlUtility.getNodeTrimValue(nl);
			if (value != null && !value.equals("")) {
				// A non-numeric Type throws NumberFormatException, which escapes parseOffersStatus
				// because its catch blocks cover only parser and I/O exceptions.
				type = Integer.parseInt(value);
				offerStatus.setType(type);
			}

			// Each tag is read within this element and set only when its trimmed value is
			// non-empty; absent tags leave the object's defaults.
			nl = offerElement.getElementsByTagName("Name");
			value = TJCXmlUtility.getNodeTrimValue(nl);
			if (value != null && !value.equals(""))
				offerStatus.setName(value);

			nl = offerElement.getElementsByTagName("Status");
			value = TJCXmlUtility.getNodeTrimValue(nl);
			if (value != null && !value.equals(""))
				offerStatus.setStatus(value);

			nl = offerElement.getElementsByTagName("DateInitiated");
			value = TJCXmlUtility.getNodeTrimValue(nl);
			if (value != null && !value.equals(""))
				offerStatus.setDateInitiated(value);

			nl = offerElement.getElementsByTagName("UserName");
			value = TJCXmlUtility.getNodeTrimValue(nl);
			if (value != null && !value.equals(""))
				offerStatus.setUserName(value);

			// Type 0 adds six offer fields and type 1 adds Instructions and ActionURL; any other
			// value, including -1 for a missing Type, keeps only the common fields. For example,
			// an entry of type 1 that carries an ID tag leaves the ID unset.
			if (type == 0) {
				nl = offerElement.getElementsByTagName("OfferpalOfferID");
				value = TJCXmlUtility.getNodeTrimValue(nl);
				if (value != null && !value.equals(""))
					offerStatus.setOfferpalOfferID(value);

				nl = offerElement.getElementsByTagName("TimeDelay");
				value = TJCXmlUtility.getNodeTrimValue(nl);
				if (value != null && !value.equals(""))
					offerStatus.setTimeDelay(value);

				nl = offerElement.getElementsByTagName("SupportEmailAddress");
				value = TJCXmlUtility.getNodeTrimValue(nl);
				if (value != null && !value.equals(""))
					offerStatus.setSupportEmailAddress(value);

				nl = offerElement.getElementsByTagName("CanEmail");
				value = TJCXmlUtility.getNodeTrimValue(nl);
				// parseBoolean gives true only for "true" ignoring case, so "yes" or "1" leave
				// CanEmail false.
				if (value != null && !value.equals(""))
					offerStatus.setCanEmail(Boolean.parseBoolean(value));

				nl = offerElement.getElementsByTagName("SNUID");
				value = TJCXmlUtility.getNodeTrimValue(nl);
				// SNUID and ID go through Integer.parseInt, so non-digits or values beyond the int
				// range throw instead of being stored.
				if (value != null && !value.equals(""))
					offerStatus.setSNUID(Integer.parseInt(value));

				nl = offerElement.getElementsByTagName("ID");
				value = TJCXmlUtility.getNodeTrimValue(nl);
				if (value != null && !value.equals(""))
					offerStatus.setID(Integer.parseInt(value));
			} else if (type == 1) {
				nl = offerElement.getElementsByTagName("Instructions");
				value = TJCXmlUtility.getNodeTrimValue(nl);
				if (value != null && !value.equals(""))
					offerStatus.setInstructions(value);

				nl = offerElement.getElementsByTagName("ActionURL");
				value = TJCXmlUtility.getNodeTrimValue(nl);
				if (value != null && !value.equals(""))
					offerStatus.setActionURL(value);
			}
		}

		return offerStatus;
	}
}
