package com.tapjoy.common.bean;

import java.io.InputStream;

/**
 * Ids are kept as Strings here, unlike the int ids in TapjoyAd. openIn has no default, so it stays
 * null until set.
 */
public class TapjoyAdObject {
	
	//Tapjoy Ad ID.
	private String adId;
	
	// Ad impression id 
	private String adImpressionId;
	
	// Game id for end user.
	private String gameId;
	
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
	
	// Set if ad should open in a web view or in the browser.
	private String openIn;
	
	// Stream of image
	private InputStream imageStream = null; 
	

	
	 public String getGameId() {
		return gameId;
	}

	 public void setGameId(String gameId) {
		this.gameId = gameId;
	}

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

	public int getTicketsForConverting() {
		return ticketsForConverting;
	}

	public void setTicketsForConverting(int ticketsForConverting) {
		this.ticketsForConverting = ticketsForConverting;
	}


	public boolean isCanBeShownOffline() {
		return canBeShownOffline;
	}

	public void setCanBeShownOffline(boolean canBeShownOffline) {
		this.canBeShownOffline = canBeShownOffline;
	}


	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getAdImpressionId() {
		return adImpressionId;
	}

	public void setAdImpressionId(String adImpressionId) {
		this.adImpressionId = adImpressionId;
	}

	public InputStream getImageStream() {
		return imageStream;
	}

	public void setImageStream(InputStream imageStream) {
		this.imageStream = imageStream;
	}

	/**
	 * Stored as given. TapjoyView later ignores a null or empty value and keeps its own default.
	 */
	public void setOpenIn(String openIn) {
		this.openIn = openIn;
	}

	public String getOpenIn() {
		return openIn;
	}


	
	
}
