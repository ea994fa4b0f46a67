package com.tapjoy;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;

import com.tapjoy.ads.TapjoyAdView;
import com.tapjoy.ads.TapjoyCustomAdListener;
import com.tapjoy.ads.handlers.GetAdOrderHandler;
import com.tapjoy.common.bean.AdOrderData;
import com.tapjoy.common.error.TJCException;
import com.tapjoy.common.utility.TJCConfig;
import com.tapjoy.common.utility.TJCWebServiceConnection;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the ad order, from the server or from the cached copy, in the shared config. Also keeps a
 * queue of ad views preloaded ahead of display.
 */
public final class TapjoyAds {

	private static TapjoyAds tapjoyAdsInstance = null;

	private TJCConfig config = TJCConfig.getTJCConfig();

	private Handler handler = new Handler();

	private Context ctx = null;

	private int adRotationDuration = 0;

	private List fetchedAdsList = new ArrayList();

	/**
	 * Lazily creates the single shared instance, so every caller shares the same preload queue and
	 * rotation setting.
	 */
	public static TapjoyAds getTapjoyAdsInstance() {
		if (tapjoyAdsInstance == null) {
			tapjoyAdsInstance = new TapjoyAds();
		}
		return tapjoyAdsInstance;
	}

	/**
	 * The context is stored before the task starts because the background task and both cache
	 * helpers use it for the connection and file access.
	 */
	public void getAdOrder(Context context) {

		// set context
		this.ctx = context;

		// execute task
		AdOrderTask obj = new AdOrderTask();
		obj.execute();

	}

	/**
	 * Fetches an ad for the event now and queues the view for showAdBox. The rotation value is
	 * multiplied by 1000, e.g. 45 becomes 45000, and stays 0 until an ad order is loaded.
	 */
	public void preloadAds(Context ctx, int eventId) {

		TapjoyAdView adView = new TapjoyAdView(ctx, config,
				adRotationDuration * 1000);
		adView.fetchAd(eventId);
		if (fetchedAdsList == null){
			fetchedAdsList = new ArrayList();
		}
		fetchedAdsList.add(adView);
		Log.i("TapjoyAds", "Hey, we are showing an ad soon.");
	}

	/**
	 * Hands out the oldest preloaded view and removes it from the queue so each view is shown
	 * once. With an empty queue a fresh view is built. Either way getAd runs with the caller's
	 * listener and event.
	 */
	public RelativeLayout showAdBox(Context ctx,
			TapjoyCustomAdListener customAdListener, int eventId) {
		TapjoyAdView adView = null;
		if (fetchedAdsList != null && fetchedAdsList.size() > 0) {
			adView = (TapjoyAdView) fetchedAdsList.get(0);
			fetchedAdsList.remove(adView);
			adView.getAd(ctx, customAdListener, eventId);
		} else {
			Log.i("TapjoyAds", "Fetching ads without preloadAds.");
			adView = new TapjoyAdView(ctx, config, adRotationDuration * 1000);
			adView.getAd(ctx, customAdListener, eventId);
		}
		return adView;
	}

	/**
	 * Writes the raw ad order response to getAdOrder.xml in app-private storage, replacing any
	 * earlier copy, so loadNetworksInfo has data when the server gives none.
	 */
	private void saveNetworksInfo() {
		InputStream is = null;
		try {

			// connect to server
			String defaultParams = config.getParameters();
			String params = "&Latitude=0.0&Longitude=0.0&HasLocation=0";
			is = TJCWebServiceConnection.connect(ctx, config
					.getTapjoyWebServiceURL(), "/GetAdOrder?", defaultParams
					+ params);

			// save networks info at device
			if (is != null) {
				FileOutputStream fileoutputstream = null;
				try {
					// write in 1kb chunks
					fileoutputstream = ctx.openFileOutput("getAdOrder.xml",
							Context.MODE_PRIVATE);
					byte[] buf = new byte[0x400];
					int n;
					// read returns -1 only at end of stream, so a zero-length read loops again and
					// writes nothing.
					while ((n = is.read(buf, 0, buf.length)) > -1) {
						fileoutputstream.write(buf, 0, n);
					}
					fileoutputstream.close();
					is.close();
					Log
							.i("TapjoyAds",
									"Ads network information saved successfully at device.");
				} catch (FileNotFoundException e) {
					Log
							.i("TapjoyAds",
									"Network information retrieved but fail to save ads network information at device");
				} catch (IOException e) {
					Log.i("TapjoyAds",
							"Fail to save ads network information at device.");
				}
			}
		} catch (TJCException e) {
			Log.i("TapjoyAds",
					"Fail to save ads network information at device.");
		}

	}

	/**
	 * Fallback that applies the cached response with the same rules as the live path. If there is
	 * no cache file, config and rotation keep their current values.
	 */
	private void loadNetworksInfo() {

		Log.i("TapjoyAds", "Loading networks information from cache.");

		// load saved networks info
		FileInputStream is = null;
		try {
			is = ctx.openFileInput("getAdOrder.xml");
			if (is != null) {

				List lst = GetAdOrderHandler.buildResponse(is);

				// so, we have two object in list one is network array list and
				// another is adorder data.
				if (lst != null && lst.size() > 1) {

					// set network array list
					config.setNetworkArrayList((List) lst.get(0));

					// set ad order info
					AdOrderData obj = (AdOrderData) lst.get(1);
					config.setAdOrderData(obj);

					// check if rotation should be enable or disable
					if (obj != null) {

						// a non-zero time means ad rotation is enable
						String durationStr = obj.getRotationTime();
						// Blank or non-numeric rotation text falls back to 0, which means rotation
						// is off; "45" gives 45.
						if (durationStr == null
								|| durationStr.trim().equals("")) {
							this.adRotationDuration = 0;
							Log
									.i("TapjoyAds",
											"Ad rotation is disable [" + this.adRotationDuration + "]");
						} else {
							try {
								this.adRotationDuration = Integer
										.parseInt(durationStr);

								// if set to zero then it means no ad rotation
								if (this.adRotationDuration == 0) {
									Log
											.i("TapjoyAds",
													"Ad rotation is disable [" + this.adRotationDuration + "]");
								} else {
									Log
											.i("TapjoyAds",
													"Ad rotation is enable [" + this.adRotationDuration + "]");
								}
							} catch (NumberFormatException e) {
								this.adRotationDuration = 0;
								Log
										.i("TapjoyAds",
												"Ad rotation is disable (" + this.adRotationDuration + ")");
							}
						}
					}

				}

			}

		} catch (FileNotFoundException e) {
			Log.i("TapjoyAds", "Networks information cache is empty.");
		}
	}

	/**
	 * Runs the ad order request off the UI thread. A thrown error, a null stream or a short
	 * response all fall back to the cache. The result is always null.
	 */
	public class AdOrderTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {

			InputStream is = null;
			try {

				String defaultParams = config.getParameters();
				String parameters = "&Latitude=0.0&Longitude=0.0&HasLocation=0";

				// connect to server
				is = TJCWebServiceConnection.connect(ctx, config
						.getTapjoyWebServiceURL(), "/GetAdOrder?",
						defaultParams + parameters);
				if (is != null) {

					// A usable response has at least two entries, the network list first and the
					// ad order data second. Anything shorter is handled like a failed request.
					List lst = GetAdOrderHandler.buildResponse(is);

					// so, we have two object in list one is network array list
					// and another is adorder data.
					if (lst != null && lst.size() > 1) {

						// save networks info at device
						saveNetworksInfo();

						// set network array list
						config.setNetworkArrayList((List) lst.get(0));

						// set ad order info
						AdOrderData obj = (AdOrderData) lst.get(1);
						config.setAdOrderData(obj);

						// check if rotation should be enable or disable
						if (obj != null) {

							// a non-zero time means ad rotation is enable
							String durationStr = obj.getRotationTime();
							// Same rotation rule as loadNetworksInfo: blank, zero or non-numeric
							// text leaves rotation at 0.
							if (durationStr == null
									|| durationStr.trim().equals("")) {
								adRotationDuration = 0;
								Log.i("TapjoyAds", "Ad rotation is disable ["
										+ adRotationDuration + "]");
							} else {
								try {
									adRotationDuration = Integer
											.parseInt(durationStr);

									// if set to zero then it means no ad
									// rotation
									if (adRotationDuration == 0) {
										Log
												.i("TapjoyAds",
														"Ad rotation is disable ("
																+ adRotationDuration
																+ ")");
									} else {
										Log.i("TapjoyAds",
												"Ad rotation is enable ("
														+ adRotationDuration
														+ ")");
									}
								} catch (NumberFormatException e) {
									adRotationDuration = 0;
									Log
											.i("TapjoyAds",
													"Ad rotation is disable ("
															+ adRotationDuration
															+ ")");
								}
							}
						}

					} else {

						// load ads info from cache
						loadNetworksInfo();
					}
				} else {

					// load ads info from cache
					loadNetworksInfo();
				}
			} catch (TJCException e) {
				Log.e("TapjoyAds", "Fail to get ad networks information.");

				// load ads info from cache
				loadNetworksInfo();
			}
			// do nothing just return null
			return null;
		}
	}
}
