/*
 * Reuses the app details parser, since the icon answer has the same form, and keeps only the icon
 * text; a failed parse becomes null.
 */
package com.tapjoy.offers.handlers;

import com.tapjoy.offers.TJCOfferDetailResponse;

import java.io.InputStream;

/**
 * Reads the Base64 icon text out of a /GetAppIcon answer, whose Icon element has the form of the
 * app details answer.
 */
public class AppIconHandler {

	/**
	 * @return the Icon text, "" when the answer has none, or null when it cannot be parsed
	 */
	public static String parseAppIcon(InputStream inputStream) {
		TJCOfferDetailResponse detail = OffersAppDetailHandler.parseOfferDetail(inputStream);
		return detail == null ? null : detail.getIcon();
	}
}
