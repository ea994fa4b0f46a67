/*
 * Holder that OffersAppDetailHandler fills from an app details answer. icon and screenShot start
 * as empty strings rather than null, so an answer without them still gives "" to callers such as
 * AppIconHandler; name and company stay null until set.
 */
package com.tapjoy.offers;

/**
 * The details of an advertised app: Base64 icon and screenshot, rating and company.
 */
public class TJCOfferDetailResponse {

	private String name;

	private String icon = "";

	private String screenShot = "";

	private int rating;

	private String company;

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getScreenShot() {
		return screenShot;
	}

	public void setScreenShot(String screenShot) {
		this.screenShot = screenShot;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
}
