/*
 * A holder with no logic: imageURL, clickURL and openIn stay null until the answer parser sets
 * them, and each getter returns exactly what was set.
 */
package com.tapjoy.common.bean;

/**
 * An ad as its network describes it: the image to show and where a click leads.
 */
public class SmaatoAdObject {

	private String imageURL;

	private String clickURL;

	private String openIn;

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getClickURL() {
		return clickURL;
	}

	public void setClickURL(String clickURL) {
		this.clickURL = clickURL;
	}

	public String getOpenIn() {
		return openIn;
	}

	public void setOpenIn(String openIn) {
		this.openIn = openIn;
	}
}
