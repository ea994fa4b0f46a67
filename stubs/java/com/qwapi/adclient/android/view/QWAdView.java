/*
 * Stand-in for the Quattro ad network SDK, which no package registry serves: only what the
 * project calls. No ad network is contacted.
 */
package com.qwapi.adclient.android.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qwapi.adclient.android.AdRequestorEventsListener;
import com.qwapi.adclient.android.data.Ad;
import com.qwapi.adclient.android.data.Status;
import com.qwapi.adclient.android.requestparams.AdRequestParams;
import com.qwapi.adclient.android.requestparams.AnimationType;
import com.qwapi.adclient.android.requestparams.DisplayMode;
import com.qwapi.adclient.android.requestparams.MediaType;
import com.qwapi.adclient.android.requestparams.Placement;

/**
 * A banner view that requests its ad once it is built. The stand-in serves a plain banner to any
 * request that names a site and a publisher and fails the others; the listener hears the outcome
 * on the main thread.
 */
public class QWAdView extends View {

	private boolean testMode = false;

	public QWAdView(final Context context, String siteId, String publisherId, MediaType mediaType,
			Placement placement, DisplayMode displayMode, int refreshInterval, AnimationType animationType,
			final AdRequestorEventsListener listener, boolean autoStart) {
		super(context);
		setMinimumHeight(50);
		final AdRequestParams params = new AdRequestParams(siteId, publisherId, mediaType);
		final boolean served = siteId != null && siteId.length() > 0 && publisherId != null && publisherId.length() > 0;
		if (served)
			setBackgroundColor(Color.rgb(40, 90, 160));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (served)
					listener.onAdRequestSuccessful(context, params, new Ad());
				else
					listener.onAdRequestFailed(context, params, new Status());
			}
		});
	}

	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}
}
