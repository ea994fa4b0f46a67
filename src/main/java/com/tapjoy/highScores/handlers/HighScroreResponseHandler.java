/*
 * Turns the XML reply of a high-score request into a list of score items, in the order the reply
 * gives them. The first parse after the static personalScoreAlreadyFetched flag is false puts the
 * user's best score at the front, and later parses skip it. Every HighScoreClass element is then
 * added through the node parser. The static moreDataAvailable count is set from the reply, and
 * parser failures are rethrown as TJCException with codes 14, 15 or 13.
 */
package com.tapjoy.highScores.handlers;

import com.tapjoy.common.error.TJCException;
import com.tapjoy.common.utility.TJCXmlUtility;
import com.tapjoy.highScores.TJCHighScoresItems;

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
 * Handles parsing the web service response for high scores requests.
 */
public class HighScroreResponseHandler {	
	/**
	 * For example, a first call on a reply with UsersBestScore and three HighScoreClass elements
	 * returns four entries with the user's at index 0; a later call on the same reply returns
	 * three.
	 */
	public static ArrayList<TJCHighScoresItems> parseHighScoreResponse(InputStream is) throws TJCException {
		ArrayList<TJCHighScoresItems> highScoresArray = new ArrayList<TJCHighScoresItems>();
		
		// Get the Factory
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// Use the DocumentBuilder to get a parser here
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(is);
			
			Node node = null;
			NodeList nodelist;
			
			// The flag is set before parsing, so the best-score entry is added only once until
			// other code resets it.
			if(TJCHighScoresItems.personalScoreAlreadyFetched == false){ //Parse first item for mine score
				TJCHighScoresItems.personalScoreAlreadyFetched =true;
				nodelist = doc.getElementsByTagName("UsersBestScore");
				
				if(nodelist.getLength() > 0) {
					node = nodelist.item(0);
					highScoresArray.add(parseNodeForHighScore(node));
					TJCHighScoresItems.personalScoreAlreadyFetched =true;
				} else {
					// There is no data for this user match so add an empty score
					highScoresArray.add(parseNodeForHighScore(null));
				}
			} 
			
			nodelist = doc.getElementsByTagName("HighScoreClass");			
			
			if(nodelist.getLength() > 0) {
				for(int nodeIndex = 0; nodeIndex < nodelist.getLength(); nodeIndex++) {
					node= nodelist.item(nodeIndex);
					highScoresArray.add(parseNodeForHighScore(node));
				}
			}

			nodelist = doc.getElementsByTagName("MoreDataAvailable");
			
			// Reset on every parse so a reply without the element means no further data.
			TJCHighScoresItems.moreDataAvailable = 0;
			if(nodelist.getLength() > 0) {
				Element personElement = (Element) node;
			
				String moreDataString = TJCXmlUtility.getNodeTrimValue(nodelist);
				if (moreDataString != null && !moreDataString.equals("")) {
					// Non-numeric text raises a NumberFormatException, which is not wrapped in
					// TJCException.
					TJCHighScoresItems.moreDataAvailable = Integer.parseInt(moreDataString);
				}
			}
			
		} catch (ParserConfigurationException e) {
			// Configuration failures map to 14, malformed XML to 15 and read failures to 13.
			throw new TJCException(e.getMessage(), 14);
		} catch (SAXException e) {
			throw new TJCException(e.getMessage(), 15);
		} catch (IOException e) {
			throw new TJCException(e.getMessage(), 13);
		}
		
		return highScoresArray;
	}
	
	// parse a high score node and generate a TJCHighScoresItems object
	private static TJCHighScoresItems parseNodeForHighScore(Node node) {
		Element personElement;
		TJCHighScoresItems highScores = null;

		if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
			highScores = new TJCHighScoresItems();
			personElement = (Element) node;

			String gameVersionNew = TJCXmlUtility.getNodeTrimValue(personElement.getElementsByTagName("GameVersion"));
			if (gameVersionNew != null && !gameVersionNew.equals("")) {
				highScores.setGameVersion(gameVersionNew);
			}
	
			String playerNameString = TJCXmlUtility.getNodeTrimValue(personElement.getElementsByTagName("PlayerName"));
			if (playerNameString != null && !playerNameString.equals("")) {
				highScores.setPlayerName(playerNameString);
			}

			String date = TJCXmlUtility.getNodeTrimValue(personElement.getElementsByTagName("ScoreDate"));
			if (date != null && !date.equals("")) {
				highScores.setScoreDate(date);
			}

			String highScoreId = TJCXmlUtility.getNodeTrimValue(personElement.getElementsByTagName("HighScoreID"));
			if (highScoreId != null && !highScoreId.equals("")) {
				highScores.setHighScoreID(highScoreId);
			}

			String newScore;
			// Score1 through Score7 map to score indices 0 through 6.
			newScore = TJCXmlUtility.getNodeTrimValue(personElement.getElementsByTagName("Score1"));
			if (newScore != null && !newScore.equals("")) {
				highScores.setScore(0, newScore);
			}

			newScore = TJCXmlUtility.getNodeTrimValue(personElement.getElementsByTagName("Score2"));
			if (newScore != null && !newScore.equals("")) {
				highScores.setScore(1, newScore);
			}

			newScore = TJCXmlUtility.getNodeTrimValue(personElement.getElementsByTagName("Score3"));
			if (newScore != null && !newScore.equals("")) {
				highScores.setScore(2, newScore);
			}

			newScore = TJCXmlUtility.getNodeTrimValue(personElement.getElementsByTagName("Score4"));
			if (newScore != null && !newScore.equals("")) {
				highScores.setScore(3, newScore);
			}

			newScore = TJCXmlUtility.getNodeTrimValue(personElement.getElementsByTagName("Score5"));
			if (newScore != null && !newScore.equals("")) {
				highScores.setScore(4, newScore);
			}

			newScore = TJCXmlUtility.getNodeTrimValue(personElement.getElementsByTagName("Score6"));
			if (newScore != null && !newScore.equals("")) {
				highScores.setScore(5, newScore);
			}

			newScore = TJCXmlUtility.getNodeTrimValue(personElement.getElementsByTagName("Score7"));
			if (newScore != null && !newScore.equals("")) {
				highScores.setScore(6, newScore);
			}

			String myScoreString = TJCXmlUtility.getNodeTrimValue(personElement.getElementsByTagName("MyScore"));
			if (myScoreString != null && !myScoreString.equals("")) {
				// parseBoolean is true only for "true" in any case; any other text gives false.
				boolean myScoreBoolean = Boolean.parseBoolean(myScoreString);
				highScores.setMyScore(myScoreBoolean);
			}

			String rankStr = TJCXmlUtility.getNodeTrimValue(personElement.getElementsByTagName("Rank"));
			if (rankStr != null && !rankStr.equals("")) {
				// A non-numeric Rank throws NumberFormatException out of the whole parse.
				int rank = Integer.parseInt(rankStr);					
				highScores.setRank(rank);
			}
		}
				
		return highScores;
	}
	
}
