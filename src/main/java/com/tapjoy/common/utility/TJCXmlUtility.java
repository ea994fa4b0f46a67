package com.tapjoy.common.utility;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static helpers that read text and attributes from DOM nodes.
 */
public class TJCXmlUtility {
	
	/**
	 * NodeList pass to this method and this method will return text value inside node.
	 * Will return null if node is empty.
	 * 
	 * @param nodeList
	 * @return
	 */
	public static String getNodeTrimValue(NodeList nodeList){
		// Only the first element of the list is read. For an empty list, item(0) is null and the
		// method returns null.
		Element nElement = (Element)nodeList.item(0);
		String nodeValue = "";
		if(nElement!=null){
			NodeList textNL = nElement.getChildNodes();
			/*
			 * concatenate all child nodes, as the text may be split into several nodes
			 */
			
			int l = textNL.getLength();
			for(int i=0;i<l;i++){
				//sometimes nodelist return null value. A nested element has no value of its own.
				Node node = textNL.item(i);
				if(node != null && node.getNodeValue() != null){
					nodeValue = nodeValue + node.getNodeValue();
				}
				
			}
			// Emptiness is tested before trimming, so whitespace-only content returns "" rather
			// than null.
			if(nodeValue != null && !nodeValue.equals("")){
				return nodeValue.trim();
			}else {
				return null;
			}
			
		}else {
			return null;
		}
		
	}
	
	
	/**
	 * Node pass to this method and this method will return trimmed text value of its first child.
	 * Will return null if node is empty.
	 * 
	 * @param nd
	 * @return
	 */
	public static String getNodeTrimValue(Node nd){
		String toReturn = null;
		Element nElement = (Element)nd;
		if(nElement!=null){
			NodeList textNL = nElement.getChildNodes();
			// Only the first child is read, so text split across several nodes is cut short.
			Node node = textNL.item(0);
			if(node != null && node.getNodeValue() != null)
			toReturn =  node.getNodeValue().trim();
			
			if(toReturn != null && !toReturn.equals("")){
				return toReturn;
			}else {
				return null;
			}
			
		}else {
			return null;
		}
		
	}
	
	/**
	 * NodeList pass to this method and this method will return text value inside node.
	 * Will return null if node is empty.
	 * 
	 * @param nodeList
	 * @return
	 */
	public static String getNodeValue(NodeList nodeList){
		String toReturn = null;
		Element nElement = (Element)nodeList.item(0);
		if(nElement!=null){
			NodeList textNL = nElement.getChildNodes();
		
			// Unlike getNodeTrimValue, this returns the first child's text untrimmed.
			Node node = textNL.item(0);
			if(node != null) {
				toReturn = node.getNodeValue();
			if(toReturn!= null && !toReturn.equals("")){
				return toReturn;
			} 
				
			}
			
		} 
		return null;
		
	}
	

	public static String getNodeAttributeTrimValue(NodeList nodeList, String attributeName){
		String toReturn = null;
		Element nElement = (Element)nodeList.item(0);
		if(nElement != null){
			// getAttribute returns "" for an absent attribute, so absent and blank attributes both
			// give null.
			toReturn = nElement.getAttribute(attributeName);
			if(toReturn != null && !toReturn.trim().equals("")){
				return toReturn.trim();
			}else {
				return null;
			}
		}else {
			return null;
		}
		
	}

}
