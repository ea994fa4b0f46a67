/*
 * Holds one ad's data as a plain mutable record: numeric ad and impression ids, click URL,
 * message, format, a ticket count and an offline flag. Each getter and setter reads or stores one
 * field directly, with no checks.
 */
package com.tapjoy.common.bean;

public class TapjoyAd {
	
	//Tapjoy Ad ID.
	private int adID;
	
	// Ad impression id 
	private int adImpressionId;
	
	// Ad click url .
	private String clickURL;
	
	// Ad message.
	private String adMessage;
	
	// Ad format.
	private String adFormat;
	
	// Currency value ticket
	private int ticketsForConverting;

	// Can show ad offline without connection to tapjoy.
	private boolean canBeShownOffline;

	/**
	 * Null until setClickURL is called.
	 */
	public String getClickURL() {
		return clickURL;
	}

	public void setClickURL(String clickURL) {
		this.clickURL = clickURL;
	}


	public String getAdMessage() {
		return adMessage;
	}

	public void setAdMessage(String adMessage) {
		this.adMessage = adMessage;
	}

	public String getAdFormat() {
		return adFormat;
	}

	public void setAdFormat(String adFormat) {
		this.adFormat = adFormat;
	}

	/**
	 * Returns 0 until set; any int, including a negative one, is kept as given.
	 */
	public int getTicketsForConverting() {
		return ticketsForConverting;
	}

	public void setTicketsForConverting(int ticketsForConverting) {
		this.ticketsForConverting = ticketsForConverting;
	}


	/**
	 * False unless setCanBeShownOffline(true) has been called.
	 */
	public boolean isCanBeShownOffline() {
		return canBeShownOffline;
	}

	public void setCanBeShownOffline(boolean canBeShownOffline) {
		this.canBeShownOffline = canBeShownOffline;
	}


	/**
	 * The id is an int, so a value that is not numeric has to be converted before it reaches
	 * setAdID.
	 */
	public int getAdID() {
		return adID;
	}

	public void setAdID(int adID) {
		this.adID = adID;
	}

	public int getAdImpressionId() {
		return adImpressionId;
	}

	public void setAdImpressionId(int adImpressionId) {
		this.adImpressionId = adImpressionId;
	}


	
	
}
