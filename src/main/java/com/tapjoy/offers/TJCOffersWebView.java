/*
 * Shows the offers page from the config's offers URL in a full-screen WebView. Its client keeps
 * ordinary links inside that WebView and sends any URL containing "market" to the system. The back
 * key walks the WebView history before leaving the activity.
 */
package com.tapjoy.offers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tapjoy.common.utility.TJCConfig;

public class TJCOffersWebView extends Activity
{
	private TJCConfig config;
	private WebView webView = null;
	private String clickURL = null;
	int i = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		config = TJCConfig.getTJCConfig();
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this call comes
		// before the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResources().getIdentifier("offers_web_view", "layout", config.getClientPackage()));
		
		clickURL = config.getTapjoyOffersWebViewURL();
		webView = (WebView) findViewById(getResources().getIdentifier("offersWebView", "id", config.getClientPackage()));
		webView.setWebViewClient(new TapjoyWebViewClient());
		Log.i("Offer launching URL",clickURL);
		webView.loadUrl(clickURL);		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean keyDownResult;
		
		// When there is no page to go back to, or the key is not back, the event falls through to
		// the default Activity handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) 
		{
			webView.goBack();
			keyDownResult = true;
		}
		else
		{
			keyDownResult = super.onKeyDown(keyCode, event);
		}
		
		return keyDownResult;
	}
	
	private class TapjoyWebViewClient extends WebViewClient 
	{
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			// A URL containing "market" anywhere goes to ACTION_VIEW. Returning true stops the
			// WebView from also loading it. Without an app for the link the page stays as it is.
			if(url.indexOf("market") > -1)
			{
				Log.i("Market URL",url);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(intent);	
				} catch (ActivityNotFoundException e) {
					Log.e("Market URL", "No app opens " + url);
				}
			}
			else
			{
				// Other links load in this same WebView, which builds the history that onKeyDown
				// steps back through.
				view.loadUrl(url);
			}
			return true;	
		}
	}	
}
