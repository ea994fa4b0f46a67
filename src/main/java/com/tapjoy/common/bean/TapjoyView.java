/*
 * An image view that opens its click URL when tapped. Clicks go to an in-app TapjoyWebView
 * activity or to a system ACTION_VIEW intent, depending on openIn. The constructors and
 * setAdParams set the URL and the opening mode, and onClick reads them later on a new thread.
 */
package com.tapjoy.common.bean;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.tapjoy.ads.TapjoyWebView;

public class TapjoyView extends ImageView implements View.OnClickListener{
	
	private String clickURL;
	/**
	 * Default mode; any value except exactly "Webview" opens the system viewer.
	 */
	private String openIn = "Safari";
	private Context context = null;

	public TapjoyView(Context context) {
		super(context);
		this.context = context;
		// Registers the view as its own listener so that taps reach onClick.
		this.setOnClickListener(this);
	}
	
	public TapjoyView(Context context, String url, String openIn) {
		super(context);
		this.context = context;
		clickURL = url;
		// A null or empty mode keeps the "Safari" default.
		if(openIn != null && openIn.length() > 0) 
			this.openIn = openIn;
		this.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
        // Starts a new thread on every click; the URL and mode are read when that thread runs.
        Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (clickURL == null || clickURL.length() <=0) {
					Log.e("Tapjoy", "Image URL is null or empty.");
					return;
				}
				
				// The match is case-sensitive, so "webview" goes to the browser branch.
				if (openIn.equals("Webview")) {
					Log.i("TapjoyAds", "Loading ad in webview.");
					Intent intent = new Intent(context, TapjoyWebView.class);
					// TapjoyWebView receives the URL under the extra key "CLICK_URL".
					intent.putExtra("CLICK_URL", clickURL);
					context.startActivity(intent);
				} else {
					Log.i("TapjoyAds", "Loading ad in defualt browser.");
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(clickURL));
					context.startActivity(intent);
				}
			}
		});
        t.start();
	}
	
	/**
	 * @return the clickURL
	 */
	public String getClickURL() {
		return clickURL;
	}

	/**
	 * The URL is always replaced, even with null, but the mode changes only when openIn is
	 * non-empty. With a null URL, a later click just logs an error.
	 */
	public void setAdParams(Drawable d, String linkURL, String openIn){
		if (openIn != null && openIn.length() > 0)
			this.openIn = openIn;
		
		clickURL = linkURL;
		this.setImageDrawable(d);
	}
}
