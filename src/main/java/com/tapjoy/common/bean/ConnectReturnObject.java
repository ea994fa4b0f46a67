/*
 * Plain holder for the connect answer, with one getter and one setter per field and no checks;
 * TapjoyConnect's ConnectTask stores it in TJCConfig.
 */
package com.tapjoy.common.bean;

/**
 * Settings returned by the connect call.
 */
public class ConnectReturnObject {

	private String welcomeMessage;

	private String rewardMessage;

	/**
	 * Stays false unless the answer sets it.
	 */
	private boolean promptForCode = false;

	/**
	 * The int fields read 0 when they are never set, and the String fields stay null.
	 */
	private int primaryColor;

	private String pinchApplicationCode;

	private int featuredGameAdImpressionID;

	private int featuredSweepstakeAdImpressionID;

	private int unacceptedFriendChallenges;

	public String getWelcomeMessage() {
		return welcomeMessage;
	}

	public void setWelcomeMessage(String welcomeMessage) {
		this.welcomeMessage = welcomeMessage;
	}

	public String getRewardMessage() {
		return rewardMessage;
	}

	public void setRewardMessage(String rewardMessage) {
		this.rewardMessage = rewardMessage;
	}

	public boolean isPromptForCode() {
		return promptForCode;
	}

	public void setPromptForCode(boolean promptForCode) {
		this.promptForCode = promptForCode;
	}

	public int getPrimaryColor() {
		return primaryColor;
	}

	public void setPrimaryColor(int primaryColor) {
		this.primaryColor = primaryColor;
	}

	public String getPinchApplicationCode() {
		return pinchApplicationCode;
	}

	public void setPinchApplicationCode(String pinchApplicationCode) {
		this.pinchApplicationCode = pinchApplicationCode;
	}

	public int getFeaturedGameAdImpressionID() {
		return featuredGameAdImpressionID;
	}

	public void setFeaturedGameAdImpressionID(int featuredGameAdImpressionID) {
		this.featuredGameAdImpressionID = featuredGameAdImpressionID;
	}

	public int getFeaturedSweepstakeAdImpressionID() {
		return featuredSweepstakeAdImpressionID;
	}

	public void setFeaturedSweepstakeAdImpressionID(int featuredSweepstakeAdImpressionID) {
		this.featuredSweepstakeAdImpressionID = featuredSweepstakeAdImpressionID;
	}

	public int getUnacceptedFriendChallenges() {
		return unacceptedFriendChallenges;
	}

	public void setUnacceptedFriendChallenges(int unacceptedFriendChallenges) {
		this.unacceptedFriendChallenges = unacceptedFriendChallenges;
	}
}
