/*
 * Stand-in for the Quattro ad network SDK, which no package registry serves: only what the
 * project calls. No ad network is contacted.
 */
package com.qwapi.adclient.android.requestparams;

/**
 * What a view asked for: site, publisher and the kind of ad.
 */
public class AdRequestParams {
	public final String siteId;
	public final String publisherId;
	public final MediaType mediaType;

	public AdRequestParams(String siteId, String publisherId, MediaType mediaType) {
		this.siteId = siteId;
		this.publisherId = publisherId;
		this.mediaType = mediaType;
	}
}
