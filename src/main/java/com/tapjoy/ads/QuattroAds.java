/*
 * Wraps the Quattro ad client behind the Ads interface. fetchAd builds a top banner QWAdView from
 * the site and publisher IDs in TJCConfig and registers the inner listener on it. That listener
 * records the outcome in response: 1 on success and 0 on failure, while -1 means no callback has
 * arrived yet. Because the result arrives by callback, getResponse read right after fetchAd can
 * still return -1.
 */
package com.tapjoy.ads;

import android.content.Context;
import android.util.Log;

import com.qwapi.adclient.android.AdRequestorEventsListener;
import com.qwapi.adclient.android.data.Ad;
import com.qwapi.adclient.android.data.Status;
import com.qwapi.adclient.android.requestparams.AdRequestParams;
import com.qwapi.adclient.android.requestparams.AnimationType;
import com.qwapi.adclient.android.requestparams.DisplayMode;
import com.qwapi.adclient.android.requestparams.MediaType;
import com.qwapi.adclient.android.requestparams.Placement;
import com.qwapi.adclient.android.view.QWAdView;
import com.tapjoy.common.utility.TJCConfig;

public class QuattroAds implements Ads {

	private TJCConfig config = null;
	/**
	 * Holds -1 until a listener callback sets it to 0 or 1; setResponse lets callers reset it
	 * before another request.
	 */
	private int response = -1;

	public QuattroAds(TJCConfig config) {		
		this.config = config;
	}

	public Object fetchAd(Context ctx) {
		QWAdView ad = new QWAdView(
				ctx, config.getQuattroSiteId(), config.getQuattroPublisherId(), //AD details
				MediaType.banner, Placement.top, //layout details
				DisplayMode.normal, 0, //display details
				AnimationType.slide, new TapjoyEventsListener(), true); 
		if (ad != null) {
			ad.setTestMode(false);
		} else {
			ad = null;
		}
		return ad;
	}

	public int getResponse() {
		return response;
	}

	public void setResponse(int response) {
		this.response = response;
	}
	// Create the events listener implementation
	// and override the methods
	class TapjoyEventsListener extends AdRequestorEventsListener {
		/**
		 * Both callbacks set response before forwarding to the superclass, so the flag is already
		 * updated by the time the parent handling runs.
		 */
		@Override
		public void onAdRequestFailed(Context context, AdRequestParams params,  Status status)
		{   
			// retrieval failed
			response = 0;
			Log.e("TapjoyAds", "Fail to get Quattro ad.");

			// forward to parent
			super.onAdRequestFailed(context, params, status);
		}

		@Override
		public void onAdRequestSuccessful(Context context, AdRequestParams params,  Ad ad)
		{
			// retrieval successful
			response = 1;
			Log.i("TapjoyAds", "Quattro ad retrived successfully.");

			// forward to parent			
			super.onAdRequestSuccessful(context, params, ad);
		}
	}
}
