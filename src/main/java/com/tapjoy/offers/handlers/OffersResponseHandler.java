/*
 * Parses an offers or apps XML reply into a list of TJCOffersResponse objects and records paging
 * and message data in static fields of TJCOffersResponse. parseOffers builds a DOM from the
 * stream, hands each OfferReturnClass element to parseNodeForOfferReturns, then reads the
 * document-wide MoreDataAvailable and Message values. The offersType argument picks which pair of
 * static fields those two values go to, so apps results and offers results are kept apart. The
 * count is replaced on every call with type 0 or 1, while a message is replaced only when a
 * non-empty one arrives.
 */
package com.tapjoy.offers.handlers;

import com.tapjoy.common.error.TJCException;
import com.tapjoy.common.utility.TJCXmlUtility;
import com.tapjoy.offers.TJCOffersResponse;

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
 * Class to handle the parsing of xml response into an Offer objects.
 */
public class OffersResponseHandler {

	/**
	 * Parse the input stream to get the response for apps/offers.
	 * 
	 * @param inputStream
	 *            the input stream to parse.
	 * @param offersType
	 *            whether we want to parse apps (1) or offers (0).
	 * @return the list of {@link TJCOffersResponse} objects parsed from
	 *         inputStream param
	 * @throws TJCException
	 *             if the stream could not be parsed
	 */
	public static ArrayList<TJCOffersResponse> parseOffers(InputStream inputStream, int offersType) throws TJCException {

		// Returned empty when the document holds no OfferReturnClass elements.
		ArrayList<TJCOffersResponse> offersArray = new ArrayList<TJCOffersResponse>();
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
			// Any parse or read failure jumps to the catch blocks below, so no partial list is
			// returned.
			Document doc = db.parse(inputStream);

			NodeList nl = doc.getElementsByTagName("OfferReturnClass");
			Node offerNode = null;
			// getElementsByTagName searches the whole document in document order, so the list
			// keeps the reply's order, and offerNode holds the last item after the loop.
			for (int offerIndex = 0; offerIndex < nl.getLength(); offerIndex++) {
				offerNode = nl.item(offerIndex);
				offersArray.add(parseNodeForOfferReturns(offerNode));
			}

			// MoreDataAvailable is looked up across the whole document rather than inside an
			// offer, and defaults to 0 when absent or empty. For example, a value of 2 stores 2,
			// while a missing tag resets the stored count to 0. A non-numeric value throws
			// NumberFormatException, which the catch blocks below do not handle.
			nl = doc.getElementsByTagName("MoreDataAvailable");
			String value = "";
			int moreDataValue = 0;
			if (nl.getLength() > 0) {
				Element el = (Element) offerNode;
				value = TJCXmlUtility.getNodeTrimValue(nl);
				if (value != null && !value.equals(""))
					moreDataValue = Integer.parseInt(value);
			}

			// Only types 1 (apps) and 0 (offers) update a field; any other value still parses the
			// offers but leaves both counts unchanged.
			if (offersType == 1)
				TJCOffersResponse.appMoreDataAvailable = moreDataValue;
			else if (offersType == 0)
				TJCOffersResponse.offersMoreDataAvailable = moreDataValue;

			nl = doc.getElementsByTagName("Message");
			// The message is stored only when at least one offer was parsed and the text is
			// non-empty, so an empty reply keeps the previous message.
			if (nl.getLength() > 0 && offersArray.size() > 0) {
				Element el = (Element) offerNode;
				value = TJCXmlUtility.getNodeTrimValue(nl);
				if (value != null && !value.equals("")) {
					if (offersType == 0)
						TJCOffersResponse.offersMessage = value;
					else if (offersType == 1)
						TJCOffersResponse.appsMessage = value;
				}
			}
		} catch (ParserConfigurationException e) {
			// Each checked failure becomes a TJCException carrying the original message: code 14
			// for builder setup, 15 for malformed XML and 13 for stream errors.
			throw new TJCException(e.getMessage(), 14);
		} catch (SAXException e) {
			throw new TJCException(e.getMessage(), 15);
		} catch (IOException e) {
			throw new TJCException(e.getMessage(), 13);
		}

		return offersArray;
	}

	/*
	 * Helper method to parse nodes from a document
	 * to get all the offers sync response.
	 */
	private static TJCOffersResponse parseNodeForOfferReturns(Node offerNode) {

		// Stays null when the node is null or not an element, and that null is then added to the
		// caller's list as is.
		TJCOffersResponse offers = null;
		if (offerNode != null && offerNode.getNodeType() == Node.ELEMENT_NODE) {

			offers = new TJCOffersResponse();

			Element offerElement = (Element) offerNode;
			// Every field follows one pattern: fetch the tag's trimmed value within this offer and
			// call the setter only when it is non-empty, so absent tags leave the object's
			// defaults.
			NodeList nl = offerElement.getElementsByTagName("Name");
			String value = TJCXmlUtility.getNodeTrimValue(nl);
			if (value != null && !value.equals(""))
				offers.setName(value);

			nl = offerElement.getElementsByTagName("Description");
			value = TJCXmlUtility.getNodeTrimValue(nl);
			if (value != null && !value.equals("")) {
				// The regex removes anything between angle brackets, so "Earn <b>50</b> coins"
				// becomes "Earn 50 coins".
				value = value.replaceAll("\\<(/?[^\\>]+)\\>", "");
				offers.setDescription(value);
			}

			nl = offerElement.getElementsByTagName("Amount");
			value = TJCXmlUtility.getNodeTrimValue(nl);
			if (value != null && !value.equals(""))
				offers.setAmount(Integer.parseInt(value));

			nl = offerElement.getElementsByTagName("Instructions");
			value = TJCXmlUtility.getNodeTrimValue(nl);
			if (value != null && !value.equals("")) {
				value = value.replaceAll("\\<(/?[^\\>]+)\\>", "");
				offers.setInstruction(value);
			}

			nl = offerElement.getElementsByTagName("ImageData");
			value = TJCXmlUtility.getNodeTrimValue(nl);
			if (value != null && !value.equals(""))
				offers.setImageData(value);

			nl = offerElement.getElementsByTagName("ActionURL");
			value = TJCXmlUtility.getNodeTrimValue(nl);
			if (value != null && !value.equals(""))
				offers.setActionURL(value);

			// Boolean.parseBoolean yields true only for "true" in any letter case; any other text
			// gives false.
			nl = offerElement.getElementsByTagName("CreditCardRequired");
			value = TJCXmlUtility.getNodeTrimValue(nl);
			if (value != null && !value.equals(""))
				offers.setCreditCardRequired(Boolean.parseBoolean(value));

			nl = offerElement.getElementsByTagName("TimeDelay");
			value = TJCXmlUtility.getNodeTrimValue(nl);
			if (value != null && !value.equals(""))
				offers.setTimeDelay(value);

			nl = offerElement.getElementsByTagName("Currency");
			value = TJCXmlUtility.getNodeTrimValue(nl);
			if (value != null && !value.equals(""))
				offers.setCurrency(value);

			// Type must be set before the getType() check below, which decides whether the three
			// offer-only tags are read.
			nl = offerElement.getElementsByTagName("Type");
			value = TJCXmlUtility.getNodeTrimValue(nl);
			if (value != null && !value.equals(""))
				offers.setType(Integer.parseInt(value));

			nl = offerElement.getElementsByTagName("Cost");
			value = TJCXmlUtility.getNodeTrimValue(nl);
			if (value != null && !value.equals(""))
				offers.setCost(value);

			nl = offerElement.getElementsByTagName("AdvertiserAppID");
			value = TJCXmlUtility.getNodeTrimValue(nl);
			if (value != null && !value.equals(""))
				offers.setAdvertiserAppID(value);

			nl = offerElement.getElementsByTagName("PublisherUserRecordID");
			value = TJCXmlUtility.getNodeTrimValue(nl);
			if (value != null && !value.equals(""))
				offers.setPublisherUserRecordID(value);

			// Elements read only for a regular offer (type 0):
			// ImageURL, CachedOfferID and EmailURL
			if (offers.getType() == TJCOffersResponse.OFFERS) {
				nl = offerElement.getElementsByTagName("ImageURL");
				value = TJCXmlUtility.getNodeTrimValue(nl);
				if (value != null && !value.equals(""))
					offers.setImageUrl(value);

				nl = offerElement.getElementsByTagName("CachedOfferID");
				value = TJCXmlUtility.getNodeTrimValue(nl);
				if (value != null && !value.equals(""))
					offers.setCachedOfferID(value);

				nl = offerElement.getElementsByTagName("EmailURL");
				value = TJCXmlUtility.getNodeTrimValue(nl);
				if (value != null && !value.equals(""))
					offers.setEmailURL(value);

			}
		}

		return offers;
	}
}
