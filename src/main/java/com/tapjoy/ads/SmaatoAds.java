/*
 * Fetches a Smaato banner for the Ads interface. It calls the Smaato web service with parameters
 * from TJCConfig and parses the reply into a SmaatoAdObject. It then downloads the image at the
 * image URL and scales it into a 320x50 drawable, wrapped in an Ad with the click URL and open-in
 * value. A missing click or image URL, a null stream, a malformed URL, an I/O error or a service
 * exception all end in a null result.
 */
package com.tapjoy.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.tapjoy.ads.handlers.SmaatoResponseHandler;
import com.tapjoy.common.bean.Ad;
import com.tapjoy.common.bean.SmaatoAdObject;
import com.tapjoy.common.error.TJCException;
import com.tapjoy.common.utility.TJCConfig;
import com.tapjoy.common.utility.TJCWebServiceConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class SmaatoAds implements Ads {
	
	private TJCConfig config = null;

	public SmaatoAds(TJCConfig config) {		
		this.config = config;
	}
	public Object fetchAd(Context ctx) {
		InputStream is = null;
		// The path argument is empty, so the query string is appended straight after the Smaato
		// URL as "?" plus these parameters.
		String params = config.getSmaatoParameters();
		try{
			is = TJCWebServiceConnection.connect(ctx, config
					.getSmaatoWebServiceURL(),
					"", "?" + params);
			if(is != null){
				SmaatoAdObject obj = SmaatoResponseHandler.buildResponse(is);
				// An ad needs both URLs: the image to draw the banner and the click URL to act on
				// a tap; lacking either, the method falls through to null.
				if(obj != null && obj.getClickURL() != null && obj.getImageURL() != null){
					//To show floating Ad box, java objects need to be mapped with view properly
					Ad ad = null;
		        	InputStream iss = null;
		        	URL url;
	        		String imageUrl = obj.getImageURL();					
					try {
						url = new URL(imageUrl);
						iss = (InputStream) url.getContent();						
						if(iss != null){
							// ctx must be an Activity, because it is cast to one to read the
							// display metrics, and a ClassCastException here is not caught.
							DisplayMetrics m = new DisplayMetrics();
				    		((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(m);
					    	BitmapDrawable d=new BitmapDrawable(iss);
					    	//To resize ad dimention
					    	Bitmap bitmapOrig = d.getBitmap();							 
					    	int width = 320;
					    	int height = 50;
					    	// Scaling ignores the source aspect ratio: a 640x100 image shrinks
					    	// evenly to 320x50, while a 300x300 image is squashed, with filtering
					    	// smoothing the result.
					    	Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmapOrig, width, height, true);
					    	BitmapDrawable s=new BitmapDrawable(resizedBitmap);
					    	// An image already 320x50 comes back as the same bitmap, which the ad still shows.
					    	if (resizedBitmap != bitmapOrig)
					    		bitmapOrig.recycle();
					    	s.setAntiAlias(true);
					    	s.setDither(true);
					    	ad = new Ad(s, obj.getClickURL(),obj.getOpenIn());
					    	Log.i("TapjoyAds", "SmaatoAds ad retrieved successfully.");
					    	// This is the only successful exit; every other path reaches the null
					    	// at the end.
					    	return ad;
						}
					} catch (MalformedURLException e) {
						Log.e("TapjoyAds", "Fail to get Smaato ad.");
					} catch (IOException e){
						Log.e("TapjoyAds", "Fail to get Smaato ad.");
					}
				}
				
			}else{
				Log.e("TapjoyAds", "Fail to get Smaato ad.");
			}			
		}catch(TJCException e){
			Log.e("TapjoyAds", "Fail to get Smaato ad.");
		}
		return null;
	}

}
