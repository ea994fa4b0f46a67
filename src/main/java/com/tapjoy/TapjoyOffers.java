/*
 * Opens the offers web view activity through one lazily created instance. finalize resets both
 * more-data counters in TJCOffersResponse to 0 and drops the instance, so the next access creates
 * a new one.
 */
package com.tapjoy;

import android.content.Context;
import android.content.Intent;

import com.tapjoy.offers.TJCOffersResponse;
import com.tapjoy.offers.TJCOffersWebView;

public final class TapjoyOffers
{
	private static TapjoyOffers tapjoyOffersInstance = null;

	public static TapjoyOffers getTapjoyOffersInstance ()
	{		
		if ( tapjoyOffersInstance == null )
		{
			tapjoyOffersInstance = new TapjoyOffers();
		}
		return tapjoyOffersInstance;
	}

	private TapjoyOffers()
	{}

	public void showOffers ( Context ctx )
	{
		Intent offersIntent = new Intent(ctx, TJCOffersWebView.class);		
		ctx.startActivity(offersIntent);
	}
	
	public void finalize()
	{
		TJCOffersResponse.appMoreDataAvailable = 0;
		TJCOffersResponse.offersMoreDataAvailable = 0;
		tapjoyOffersInstance = null;
	}
}
