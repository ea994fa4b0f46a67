/*
 * Starts the SDK session. The first call to getTapjoyConnectInstance builds the single instance,
 * which takes the shared TJCConfig and launches ConnectTask. ConnectTask sends the config's
 * parameters to the /Connect? path off the UI thread, parses the answer into a list, and copies
 * each account or settings object into the config on the UI thread.
 */
package com.tapjoy;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.tapjoy.ads.handlers.ConnectReturnObjectHandler;
import com.tapjoy.common.bean.ConnectReturnObject;
import com.tapjoy.common.bean.UserAccountObject;
import com.tapjoy.common.error.TJCException;
import com.tapjoy.common.utility.TJCConfig;
import com.tapjoy.common.utility.TJCWebServiceConnection;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Creates the shared config and runs the start-up connect call, whose user account and connect
 * settings are stored in the config.
 */
public final class TapjoyConnect {

	/**
	 * Kept for the life of the process; only the Context from the first call is ever used.
	 */
	private static TapjoyConnect tapjoyConnectInstance = null;

	private TJCConfig config = null;

	private Context ctx = null;

	public static TapjoyConnect getTapjoyConnectInstance(Context context) {
		if (tapjoyConnectInstance == null) {
			tapjoyConnectInstance = new TapjoyConnect(context);
		}
		return tapjoyConnectInstance;
	}

	private TapjoyConnect(Context context) {
		this.ctx = context;
		config = TJCConfig.getTJCConfigInstance(context);
		// The request is started from the constructor, so it runs once, when the instance is first
		// made.
		new ConnectTask().execute();
	}

	/**
	 * Runs the connect request off the UI thread. A failure is logged and leaves the config as it
	 * is.
	 */
	public class ConnectTask extends AsyncTask<Void, Void, ArrayList> {
		@Override
		protected ArrayList doInBackground(Void... params) {
			try {
				InputStream is = TJCWebServiceConnection.connect(ctx, config.getTapjoyWebServiceURL(), "/Connect?", config.getParameters());
				// A null stream, like a caught TJCException, makes the result null, and
				// onPostExecute then leaves the config unchanged.
				if (is != null)
					return ConnectReturnObjectHandler.buildResponse(is);
			} catch (TJCException e) {
				Log.e("TapjoyConnect", "Connect failed (" + e.getErrorCode() + "): " + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList result) {
			if (result == null)
				return;
			// The account entries come first in the list, then the connect settings.
			for (Object obj : result) {
				// Items of any other type are skipped, and a later object of the same type
				// replaces the earlier one in the config.
				if (obj instanceof UserAccountObject)
					config.setUserAccountObject((UserAccountObject) obj);
				else if (obj instanceof ConnectReturnObject)
					config.setConnectReturnObject((ConnectReturnObject) obj);
			}
		}
	}
}
