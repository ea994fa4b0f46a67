package com.tapjoy.common.bean;

import android.graphics.drawable.Drawable;

/**
 * This object is used to store information about a game ad.
 * 
 */

public class Ad {
	String linkURL;
	Drawable drawable = null;
	String openIn;

	/**
	 * Leaves every field null; the openIn default from the two-argument constructor does not apply
	 * here.
	 */
	public Ad() {

	}

	public Ad(Drawable image, String linkURL, String openIn) {
		this.linkURL = linkURL;
		drawable = image;
		this.openIn = openIn;

	}

	public Ad(Drawable image, String linkURL) {
		// Defaults to "Browser". TapjoyView treats any value other than "Webview" as a browser
		// open.
		this(image, linkURL, "Browser");
	}

	/**
	 * @return the linkURL
	 */
	public String getLinkURL() {
		return linkURL;
	}

	/**
	 * @param linkURL
	 *            the linkURL to set
	 */
	public void setLinkURL(String linkURL) {
		this.linkURL = linkURL;
	}

	/**
	 * @return the image
	 */
	public Drawable getDrawable() {
		return drawable;
	}

	/**
	 * @param image
	 *            the image to set
	 */
	public void setDrawable(Drawable image) {
		this.drawable = image;
	}

	/**
	 * @return the openIn
	 */
	public String getOpenIn() {
		return openIn;
	}

	/**
	 * @param openIn
	 *            the openIn to set
	 */
	public void setOpenIn(String openIn) {
		this.openIn = openIn;
	}

}
