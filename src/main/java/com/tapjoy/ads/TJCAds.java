/*
 * Fetches a Tapjoy ad for the Ads interface. It calls GetTapjoyAd on the Tapjoy web service with
 * parameters from TJCConfig and lets TapjoyAdObjectHandler parse the reply. It turns the image
 * stream carried in that reply into a 320x50 drawable, wrapped in an Ad with the click URL and
 * open-in value. A null stream, a reply without an image, or a TJCException is logged and gives
 * null.
 */
package com.tapjoy.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.tapjoy.ads.handlers.TapjoyAdObjectHandler;
import com.tapjoy.common.bean.Ad;
import com.tapjoy.common.bean.TapjoyAdObject;
import com.tapjoy.common.error.TJCException;
import com.tapjoy.common.utility.TJCConfig;
import com.tapjoy.common.utility.TJCWebServiceConnection;

import java.io.InputStream;

public class TJCAds implements Ads {
	
	private TJCConfig config = null;

	public TJCAds(TJCConfig config) {		
		this.config = config;
	}
	public Object fetchAd(Context ctx) {
		InputStream is = null;
		try {
			String params = config
					.getTapjoyAdObjectParameters();
			
			is = TJCWebServiceConnection.connect(ctx, config
						.getTapjoyWebServiceURL(),
						"/GetTapjoyAd", "?" + params);
			//parse Tapjoy ad stream
			if(is != null){
				TapjoyAdObject obj = TapjoyAdObjectHandler.buildResponse(is);
				
				
				// Only the image stream is checked; the click URL may be null and is passed on to
				// the Ad unchanged.
				if(obj != null && obj.getImageStream() != null){
					//To show floating Ad box, java objects need to be mapped with view properly
					Ad ad = null;
					// ctx must be an Activity, since it is cast to one here, and a
					// ClassCastException is not caught by this method.
					DisplayMetrics m = new DisplayMetrics();
		    		((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(m);
			    	BitmapDrawable t=new BitmapDrawable(obj.getImageStream());
			    	Bitmap bitmapOrig = t.getBitmap();							 
			    	int width = 320;
			    	int height = 50;
			    	// Any source size becomes exactly 320x50, so a 480x75 image keeps its shape
			    	// while a square one is stretched flat.
			    	Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmapOrig, width, height, true);
			    	BitmapDrawable s=new BitmapDrawable(resizedBitmap);
			    	// An image already 320x50 comes back as the same bitmap, which the ad still shows.
			    	if (resizedBitmap != bitmapOrig)
			    		bitmapOrig.recycle();
			    	s.setAntiAlias(true);
			    	s.setDither(true);
			    	ad = new Ad(s, obj.getClickURL(), obj.getOpenIn());
			    	Log.i("TapjoyAds", "Tapjoy ad retrieved successfully");
					return ad;
				}
				Log.i("TapjoyAds", "Fail to get tapjoy ad.");
			}			
		} catch (TJCException e) {
			Log.i("TapjoyAds", "Fail to get tapjoy ad.");
		}
		return null;
	}
}
