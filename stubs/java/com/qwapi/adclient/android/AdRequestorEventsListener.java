/*
 * Stand-in for the Quattro ad network SDK, which no package registry serves: only what the
 * project calls. No ad network is contacted.
 */
package com.qwapi.adclient.android;

import android.content.Context;

import com.qwapi.adclient.android.data.Ad;
import com.qwapi.adclient.android.data.Status;
import com.qwapi.adclient.android.requestparams.AdRequestParams;

/**
 * Told how an ad request of a QWAdView ended. The base methods do nothing.
 */
public class AdRequestorEventsListener {
	public void onAdRequestFailed(Context context, AdRequestParams params, Status status) {
	}

	public void onAdRequestSuccessful(Context context, AdRequestParams params, Ad ad) {
	}
}
