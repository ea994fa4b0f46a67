/*
 * Reads a bundled XML asset that names up to six filters with their allowed values and up to seven
 * scores. The results go into static arrays on the filter and items classes. Parse and read errors
 * are only printed, so the static state keeps whatever was written before the failure.
 */
package com.tapjoy.highScores.handlers;

import android.content.Context;
import android.content.res.AssetManager;
import android.widget.Toast;

import com.tapjoy.common.utility.TJCXmlUtility;
import com.tapjoy.highScores.TJCHighScoresFilter;
import com.tapjoy.highScores.TJCHighScoresItems;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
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

/**
 * Handles parsing the score and filter info from the TapjoyConnectInfo.xml
 * file.
 */
public class ScoreAndFilterInfoHandler {
	private final static String fileName = "TapjoyConnectInfo.xml";

	/**
	 * Any failure to open the asset shows a toast and becomes a FileNotFoundException, which the
	 * caller's IOException handler catches.
	 */
	private static InputStream readAssets(Context appContext) throws FileNotFoundException {
		try {
			AssetManager mg = appContext.getAssets();
			InputStream is = mg.open(fileName);
			return new BufferedInputStream(is);

		} catch (Exception e) {
			Toast.makeText(appContext, "TapjoyConnectInfo.xmlDoes not exist",Toast.LENGTH_SHORT).show(); 
			throw new FileNotFoundException("TapjoyConnectInfo.xmlDoes not exist");
		}
	}

	/**
	 * Reads the TapjoyConnectInfo.xml asset to retrieve filter and score names
	 * and fills the arrays containing the information.
	 */
	public static void parseScoreAndFilterInfo(Context appContext) {
		// Get the Factory
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		InputStream is = null;
		try {
			// Use the DocumentBuilder to get a parser here
			DocumentBuilder builder = factory.newDocumentBuilder();
			is = readAssets(appContext);
			Document doc = builder.parse(is);

			NodeList nodelist;
			NodeList childList;
			Node node;
			Element personElement;
			String childNodes;
			int valueSize = 0;
			
			// Filters
			TJCHighScoresFilter.filterSize = 0;
			// FilterName1 through FilterName6 fill indices 0 through 5.
			for (int i=0; i<6; i++) {
				nodelist = doc.getElementsByTagName("FilterName" + (i +1));
				if(nodelist.getLength() > 0) {
					childNodes = TJCXmlUtility.getNodeTrimValue(nodelist);
					if ( childNodes != null  && !childNodes.equals("")) {
						TJCHighScoresFilter.filterNames[i] = childNodes;
					}					
					TJCHighScoresFilter.filterSize++;
				}
			
				nodelist = doc.getElementsByTagName("FilterValues" + (i +1));
				if (nodelist.getLength() > 0) {
					node= nodelist.item(0);
					personElement = (Element) node;
					childList = personElement.getElementsByTagName("FilterValue");
					valueSize = childList.getLength();
					if (valueSize > 0) {
						// A fresh array is sized to the number of FilterValue children; entries
						// whose text is empty stay null.
						TJCHighScoresFilter.filtersValues[i] = new String[valueSize];
						for(int j=0; j<valueSize; j++) {
							// Takes the text of each FilterValue's second child node, not the
							// element's own text.
							childNodes = TJCXmlUtility.getNodeTrimValue(childList.item(j).getChildNodes().item(1));
							if ( childNodes != null  && !childNodes.equals("")) {
								TJCHighScoresFilter.filtersValues[i][j] = childNodes;
							}	
						}
					}				
				}				
			}

			// Scores
			int scoreSize = 0;
			for(int i=0; i<7; i++) {
				nodelist = doc.getElementsByTagName("ScoreName" + (i +1));				
				if(nodelist.getLength() > 0) {
					childNodes = TJCXmlUtility.getNodeTrimValue(nodelist);
					if ( childNodes != null  && !childNodes.equals("")) {
						TJCHighScoresItems.ScoreNames[i] = childNodes;
						// Only non-empty names are counted, but each is stored at its own index,
						// so ScoreName1 and ScoreName3 give a size of 2 with names at 0 and 2.
						scoreSize++;
					}
				}
			}
			// The submit screen copies this many scores from its intent extras.
			TJCHighScoresItems.highScoreItemSize = scoreSize;
			
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The asset stream is closed on success and failure alike.
			if (is != null)
				try { is.close(); } catch (IOException e) {}
		}
	}

}
