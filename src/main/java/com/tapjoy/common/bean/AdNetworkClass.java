/*
 * Holds one ad network's settings as a plain mutable record: library name, campaign id, a
 * per-device display cap, a shown-event flag, five event intervals, three network ids, an ad
 * format and a custom-ad flag. Each field has a getter and setter that read or store it directly,
 * with no checks and no links between fields. Until a setter runs, ints read 0, booleans false and
 * strings null.
 */
package com.tapjoy.common.bean;

public class AdNetworkClass {
	

	// Name of ad network library
	private String adLibraryName;
	// Ad campaign id
	private String adCampaignId;

	// Maximum times this ad network will be shown on this device
	private int maxTimesToShowAdOnDevice;

	// provider shown event
	private boolean callAdShown;

	/**
	 * Five separate interval slots, each with its own getter and setter; nothing here ties them
	 * together, orders them or checks their range.
	 */
	private int eventInterval1;
	private int eventInterval2;
	private int eventInterval3;
	private int eventInterval4;
	private int eventInterval5;

	// Id 1 used by ad network
	private String adNetworkGameID1;
	// Id 2 used by ad network
	private String adNetworkGameID2;
	// id 3
	private String adNetworkGameID3;
	// Ad format
	private String adFormat;
	// if ads is custom.
	private boolean customAd;
	
	public String getAdLibraryName() {
		return adLibraryName;
	}
	public void setAdLibraryName(String adLibraryName) {
		this.adLibraryName = adLibraryName;
	}
	public String getAdCampaignId() {
		return adCampaignId;
	}
	public void setAdCampaignId(String adCampaignId) {
		this.adCampaignId = adCampaignId;
	}
	/**
	 * Returns 0 until set, so callers cannot tell "never set" apart from an explicit cap of zero.
	 */
	public int getMaxTimesToShowAdOnDevice() {
		return maxTimesToShowAdOnDevice;
	}
	
	/**
	 * Stored as given; zero or negative values are accepted without checks.
	 */
	public void setMaxTimesToShowAdOnDevice(int maxTimesToShowAdOnDevice) {
		this.maxTimesToShowAdOnDevice = maxTimesToShowAdOnDevice;
	}

	
	/**
	 * False until setCallAdShown(true) is called.
	 */
	public boolean isCallAdShown() {
		return callAdShown;
	}
	public void setCallAdShown(boolean callAdShown) {
		this.callAdShown = callAdShown;
	}
	public int getEventInterval1() {
		return eventInterval1;
	}
	public void setEventInterval1(int eventInterval1) {
		this.eventInterval1 = eventInterval1;
	}
	public int getEventInterval2() {
		return eventInterval2;
	}
	public void setEventInterval2(int eventInterval2) {
		this.eventInterval2 = eventInterval2;
	}
	public int getEventInterval3() {
		return eventInterval3;
	}
	public void setEventInterval3(int eventInterval3) {
		this.eventInterval3 = eventInterval3;
	}
	public int getEventInterval4() {
		return eventInterval4;
	}
	public void setEventInterval4(int eventInterval4) {
		this.eventInterval4 = eventInterval4;
	}
	public int getEventInterval5() {
		return eventInterval5;
	}
	public void setEventInterval5(int eventInterval5) {
		this.eventInterval5 = eventInterval5;
	}
	/**
	 * Each of the three network ids stays null until its own setter is called.
	 */
	public String getAdNetworkGameID1() {
		return adNetworkGameID1;
	}
	public void setAdNetworkGameID1(String adNetworkGameID1) {
		this.adNetworkGameID1 = adNetworkGameID1;
	}
	public String getAdNetworkGameID2() {
		return adNetworkGameID2;
	}
	public void setAdNetworkGameID2(String adNetworkGameID2) {
		this.adNetworkGameID2 = adNetworkGameID2;
	}
	public String getAdNetworkGameID3() {
		return adNetworkGameID3;
	}
	public void setAdNetworkGameID3(String adNetworkGameID3) {
		this.adNetworkGameID3 = adNetworkGameID3;
	}
	public String getAdFormat() {
		return adFormat;
	}
	public void setAdFormat(String adFormat) {
		this.adFormat = adFormat;
	}
	/**
	 * False unless setCustomAd(true) has been called.
	 */
	public boolean isCustomAd() {
		return customAd;
	}
	public void setCustomAd(boolean customAd) {
		this.customAd = customAd;
	}

	
}
