package com.tapjoy.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tapjoy.common.utility.TJCConfig;

/**
 *
 * This is for showing adurl in webview.
 */

public class TapjoyWebView extends Activity {


	/**
	 * Instance of Webview. 
	 */
	private WebView webView = null;
	
	/**
	 * This value holds the click redirect url of adurl.
	 */
	private String clickURL = null;
	
	/**
	 * Instance of TJCConfig class. 
	 */
	TJCConfig config = TJCConfig.getTJCConfig();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is looked up by name in the client package, so the host app must ship
        // "web_view". getIdentifier() returns 0 if it is absent.
        int id = this.getResources().getIdentifier("web_view", "layout", config.getClientPackage());
        setContentView(id);
        
     // get the click_url
     	Bundle extras = this.getIntent().getExtras();
     	
     	if (extras != null) {
     		// clickURL stays null when the intent carries no extras.
     		clickURL = extras.getString("CLICK_URL");
     	}
     	
     // initialize webview
     	
    	id = this.getResources().getIdentifier("webView", "id", config.getClientPackage());
     	webView = (WebView) findViewById(id);
        webView.setWebViewClient(new TapjoyWebViewClient());
        webView.loadUrl(clickURL);
        
    }
    
	/**
	 * This function is called whenever key is press. This will be used to handle back key.
	 */
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
		boolean returnVal;
		
        // Back steps through the page history first, and closes the activity only when no history
        // remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) 
        {
            webView.goBack();
			returnVal = true;
		}
		else
		{
			returnVal = super.onKeyDown(keyCode, event);
		}
		
		return returnVal;
	}
    
    /**
	 * Private Webview client class is used to handle websites within same webview.
	 */
    private class TapjoyWebViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link stays inside this WebView rather than opening an external browser.
            // Returning true marks the load as handled here.
            view.loadUrl(url);
            return true;
        }
    }
}
