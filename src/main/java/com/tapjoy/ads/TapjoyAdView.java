package com.tapjoy.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qwapi.adclient.android.view.QWAdView;
import com.tapjoy.common.bean.Ad;
import com.tapjoy.common.bean.AdNetworkClass;
import com.tapjoy.common.bean.CustomAdEvent;
import com.tapjoy.common.bean.TapjoyView;
import com.tapjoy.common.error.TJCException;
import com.tapjoy.common.utility.TJCConfig;
import com.tapjoy.common.utility.TJCConstants;
import com.tapjoy.common.utility.TJCFactory;
import com.tapjoy.common.utility.TJCUtility;
import com.tapjoy.common.utility.TJCWebServiceConnection;

/**
 *
 * This class is used to show TapjoyAds. It shows TapjoyAd and manage ad rotation.<br>
 * This class refresh the ad according to the given refresh period.
 *
 */
public class TapjoyAdView extends RelativeLayout {

	/**
	 * Instance of TJCConfig.
	 */
	private TJCConfig config = null;

	/**
	 * This variable is used to set child view of TapjoyAdView.
	 */
	private View view = null;

	/**
	 * Instance of ViewGroup (This is TapjoyAdView's own reference).
	 */
	private ViewGroup container = null;

	/**
	 * Data as per the format of an ad by various providers.
	 */
	private Object response = null;

	/**
	 * Instance of Handler class.
	 */
	private Handler handler = new Handler();

	/**
	 * Instance of Context.
	 */
	private Context context = null;

	/**
	 * This variable contains ad refresh time.
	 */
	private int intervalInMilliSecs = 0;

	/**
	 * Instance of Handler class.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Instance of AdRotationTask class.
	 */
	private AdRotationTask rotationTimeTask = null;

	/**
	 * Reference to TapjoyCustomAd.
	 */
	private TapjoyCustomAdListener customAdListener = null;

	/**
	 * Instance of CustomAdEndTask class.
	 */
	private CustomAdEndTask customAdEndTask = null;

	/**
	 * Instance of CustomAdStartTask class.
	 */
	private CustomAdStartTask customAdStartTask = null;

	/**
	 * Instance of CustomAdInitTask class.
	 */
	private CustomAdInitTask customAdInitTask = null;

	/**
	 * Instance of AnimationTask class.
	 */
	private AnimationTask animationTask = null;

	/**
	 * This flag decides whether to show Custom Ad or Tapjoy Ads.
	 */
	private boolean isCustomAd = false;

	/**
	 * Reference to AdNetworkClass which holds current ad network parameters.
	 */
	private AdNetworkClass customAdNetworkInfo = null;

	/**
	 * This value (in seconds) is used to decide for how much time the custom ad should be shown.
	 */
	private int showCustomAdForTime = 40;

	/**
	 * This flag decided whether to refresh ad when TapjoyAdView is visible.
	 */
	private boolean refreshAdAtVisibility = false;

	/**
	 * This flag decided whether getAd() is called OR not.
	 */
	private boolean isShowAdCalled = false;

	/**
	 * This flag decides whether "fetchAd()" method is called or not.
	 */
	private boolean preLoadCalled = false;

	/**
	 * This flag decides whether other condition is fulfilled and the TapjoyAdView is ready for showing CustomAd.
	 */
	private boolean customAdShown = false;

	/**
	 * Action id passed to config.nextNetwork() when walking the networks. It is set by fetchAd()
	 * or getAd().
	 */
	private int eventId;

	/**
	 * This is public/default constructor class.
	 * @param ct Needs context of application where ad is to be fetched.
	 * @param config Needs Instance of TJCConfig.
	 * @param intervalInMilliSecs This needs refresh time for ads.
	 */
	public TapjoyAdView(Context ct, TJCConfig config, int intervalInMilliSecs)
	{
		// The layout takes the full parent width and wraps its height. The ad view is centered.
		super(ct);
		int width = LayoutParams.FILL_PARENT;
		int height = LayoutParams.WRAP_CONTENT;
		TextView tv1;

		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width,height);
		setLayoutParams(ll);
		setGravity(Gravity.CENTER);

		// The empty TextView is a placeholder child until the first ad arrives. removeAllViews()
		// in updateAd() replaces it.
		tv1 = new TextView(ct);
		addView(tv1);
		container = this;

		this.context = ct;
		this.config = config;
		this.intervalInMilliSecs = intervalInMilliSecs;

	}

	/**
	 * This function is for pre-loading the ad.
	 */
	public void fetchAd(int actionId)
	{
		// Set before the thread starts, so a later getAd()/downloadAd() takes the post-load branch
		// and reuses this result.
		preLoadCalled = true;
		eventId = actionId;
		Thread thread = new Thread(new Runnable(){
			public void run() {
				// Gives this worker thread a Looper so a Handler can be created on it. loop() is
				// never called here.
				Looper.prepare();

				// Restart from the first configured network on every fetch.
				config.resetNetworkIndex();

				while(config.nextNetwork(eventId)){
					AdNetworkClass adNetworkClass = config.fetchCurrentNetworkProvider();
					// if the custom Ad have to be shown
					if(adNetworkClass.isCustomAd()){
						isCustomAd = true;
						// In pre-load mode the custom ad is only recorded here. downloadAd()
						// starts it once getAd() is called.
						customAdShown = false;
						customAdNetworkInfo = adNetworkClass;
						break;
					}
					else{
						isCustomAd = false;
						customAdNetworkInfo = null;
					}
					// A null result means no implementation for this network, so the next network
					// is tried.
					Ads tjcAds = TJCFactory.getTapjoyAd(config);

					if(tjcAds == null){
						continue;
					}
					// Cleared so a response from an earlier network is never shown for this one.
					response = null;

					if(tjcAds instanceof QuattroAds){
						QuattroAds quattroAds = (QuattroAds) tjcAds;
						response = quattroAds.fetchAd(context);
						// The Quattro fetch completes asynchronously. This blocks this worker
						// thread until it answers or times out.
						waitFor3rdPartyAdsResponse(tjcAds);
						if(response == null){
							tjcAds = null;
						}
					} else {
						response = tjcAds.fetchAd(context);
					}

					if(response != null) {
						final Ads tpAds = tjcAds;
						// updateAd() touches views, so it runs on the thread that constructed this
						// view (the Handler's thread). It reads the response field when it runs.
						handler.post( new Runnable() {
							public void run() {
								updateAd(tpAds);
							}
						});
						break;
					}
				}
			}});
		thread.start();
	}
	
	/**
	 * getResponse() == -1 means still pending. Polling lasts at most 150 x 100 ms = 15 s. A result
	 * of 0 or less after the wait clears response, so the caller moves on.
	 */
	private void waitFor3rdPartyAdsResponse(final Ads tjcAds) {
		if(tjcAds instanceof QuattroAds) {
			QuattroAds quattroAds = (QuattroAds) tjcAds;
			int time = 0;
			// poll every 100 ms, for at most 150 attempts
			while(quattroAds.getResponse() == -1 && time < 150){
				++time;
				try {
					// An interrupt only logs and keeps polling.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if(quattroAds.getResponse() <= 0){
				response = null;
				Log.e("TapjoyAds", "Time out. Fail to get Quattro ads.");
			}
		}
	}

	/**
	 * This function is for downloading the ad whenever required.
	 * This way user can download data when needed according to customization.
	 */
	public void downloadAd(){

		// pre-load
		if(!preLoadCalled)
		{
			Thread thread = new Thread(new Runnable(){
				public void run()
				{
					Looper.prepare();

					config.resetNetworkIndex();

					// Same network walk as fetchAd(). Here a custom ad is started as soon as it is
					// reached.
					while(config.nextNetwork(eventId)){
						
						AdNetworkClass adNetworkClass = config.fetchCurrentNetworkProvider();
						// if the custom Ad have to be shown
						if(adNetworkClass.isCustomAd()){
							isCustomAd = true;
							if(customAdListener != null){
								customAdNetworkInfo = adNetworkClass;
								
								if(customAdInitTask == null){
									customAdInitTask = new CustomAdInitTask();
								}

								// Removing first keeps at most one init task pending.
								mHandler.removeCallbacks(customAdInitTask);
								mHandler.postDelayed(customAdInitTask, 500);

								Log.i("TapjoyAds", "Custom Ad called.");
							}
							else{
								Log.i("TapjoyAds", "Custom Ad listner is null.");
							}
							break;
						} else{
							isCustomAd = false;
							customAdNetworkInfo = null;
						}
						Ads tjcAds = TJCFactory.getTapjoyAd(config);

						if(tjcAds == null) {
							continue;
						}
						response = null;

						if(tjcAds instanceof QuattroAds){
							QuattroAds quattroAds = (QuattroAds) tjcAds;
							response = quattroAds.fetchAd(context);
							waitFor3rdPartyAdsResponse(tjcAds);
							if(response == null){
								tjcAds = null;
							}
						} else {
							response = tjcAds.fetchAd(context);
						}

						if(response != null) {
							final Ads tpAds = tjcAds;
							handler.post( new Runnable() {
								public void run() {
									updateAd(tpAds);
								}
							});
							break;
						}
					}
				}});
			thread.start();
		}
		// post-load
		else
		{
			// The ad was already fetched and shown by fetchAd(). Only the custom ad or the
			// rotation is started here.
			if(isCustomAd){
				customAdShown = true;
				if(customAdListener != null){
					if(customAdInitTask == null){
						customAdInitTask = new CustomAdInitTask();
					}

					mHandler.removeCallbacks(customAdInitTask);
					mHandler.postDelayed(customAdInitTask, 500);

				}
				else{
					Log.i("TapjoyAds", "Custom Ad listner is null.");
				}
			}
			else if (intervalInMilliSecs > 0){

				if(rotationTimeTask == null) {
					rotationTimeTask = new AdRotationTask();
				}

				mHandler.removeCallbacks(rotationTimeTask);
				// updateAd() skips scheduling in pre-load mode, so rotation begins here.
				mHandler.postDelayed(rotationTimeTask, intervalInMilliSecs);
			}
		}
	}

	/**
	 * This Handler is for handle ad.
	 * @param tpAds Reference to Current ad network.
	 */
	public void updateAd(Ads tpAds)
	{
		// Stays empty when tpAds is none of the three known types. The empty value is still sent
		// in the AdShown report.
		String campaignID = "";
		if(response instanceof Ad){

			if(tpAds instanceof TJCAds){
				campaignID = config.getCampaignIDForTapjoyAds();
			}
			else if(tpAds instanceof SmaatoAds){
				campaignID = config.getCampaignIdForSmaato();
			}
			else if(tpAds instanceof QuattroAds){
				campaignID = config.getCampaignIDForQuattro();
			}

			Ad ad = (Ad)response;
			Drawable dr = ad.getDrawable();
			TapjoyView layout = new TapjoyView(context);
			layout.setAdParams(dr, ad.getLinkURL(), ad.getOpenIn());
			view = (View)layout;

		}

		else if(response instanceof QWAdView){
			view = (QWAdView) response;
			campaignID = config.getCampaignIDForQuattro();
		}

		// connect for ad show, on a thread of its own, as the UI thread may make no network call
		final String shownCampaignID = campaignID;
		new Thread(new Runnable(){
			public void run() {
				try {
					// The impression is reported as the view is swapped. A connection failure is only
					// logged and the ad is still displayed.
					TJCWebServiceConnection.connect(context,
							config.getTapjoyWebServiceURL(),
							"/AdShown?",
							(config.getParameters())+ "&CampaignID=" + shownCampaignID);
				} catch (TJCException e) {
					Log.e("TapjoyAds", "AdShow : Fail to connect.");
					e.printStackTrace();
				}
			}
		}).start();


		removeAllViews();
		// Add this view to the layout
		if(view != null) {
			addView(view);
		}
		// no pre-load
		if(!preLoadCalled){
			if (intervalInMilliSecs > 0){
				if(rotationTimeTask == null) {
					rotationTimeTask = new AdRotationTask();
				}

				mHandler.removeCallbacks(rotationTimeTask);
				mHandler.postDelayed(rotationTimeTask, intervalInMilliSecs);
			}

		}
	}

	/**
	 * This function is used to fetch new ad and display it automatically after every time period.
	 */
	public void getAd(Context context, TapjoyCustomAdListener customAdListener, int actionId)
	{
		// When pre-loaded, the context used by fetchAd() is kept.
		if(!preLoadCalled){
			this.context = context;
		}

		this.customAdListener = customAdListener;
		eventId = actionId;

		downloadAd();

		// Set after downloadAd(). refreshAd() does nothing until this is true.
		isShowAdCalled = true;
	}

	/**
	 * function which is actually used to refresh the ad.
	 */
	public void refreshAd()
	{
		if(intervalInMilliSecs > 0 && isShowAdCalled)
		{
			Thread thread = new Thread(new Runnable(){
				public void run() {

					Looper.prepare();

					config.resetNetworkIndex();
					boolean adPosted = false;

					while(config.nextNetwork(eventId)){
						
						AdNetworkClass adNetworkClass = config.fetchCurrentNetworkProvider();
						
						// if the custom Ad have to be shown
						if(adNetworkClass.isCustomAd()){
							isCustomAd = true;
							
							// Rotation stops while a custom ad is showing. CustomAdEndTask
							// restarts it.
							mHandler.removeCallbacks(rotationTimeTask);
							if(customAdListener != null){
								adPosted = true;
								customAdNetworkInfo = adNetworkClass;
								
								if(customAdInitTask == null){
									customAdInitTask = new CustomAdInitTask();
								}

								mHandler.removeCallbacks(customAdInitTask);
								mHandler.postDelayed(customAdInitTask, 0);

								Log.i("TapjoyAds", "Custom Ad called.");
							}
							else{
								Log.i("TapjoyAds", "Custom Ad listner is null.");
							}
							break;
						}
						else{
							isCustomAd = false;
							customAdNetworkInfo = null;
						}
						Ads tjcAds = TJCFactory.getTapjoyAd(config);

						if(tjcAds == null){
							continue;
						}
						response = null;

						if(tjcAds instanceof QuattroAds){
							QuattroAds quattroAds = (QuattroAds) tjcAds;
							response = quattroAds.fetchAd(context);
							waitFor3rdPartyAdsResponse(tjcAds);
							if(response == null){
								tjcAds = null;
							}
						} else {
							response = tjcAds.fetchAd(context);
						}

						if(response != null) {
							final Ads tpAds = tjcAds;
							handler.post( new Runnable() {
								public void run() {
									updateAdForRefresh(tpAds);
								}
							});
							adPosted = true;
							break;
						}
					}
					// With no ad this time, the current one stays and rotation tries again later.
					if(!adPosted){
						if(rotationTimeTask == null)
							rotationTimeTask = new AdRotationTask();
						mHandler.removeCallbacks(rotationTimeTask);
						mHandler.postDelayed(rotationTimeTask, intervalInMilliSecs);
					}
				}});
			thread.start();
		}
	}

	/**
	 * This Handler is for handle ad for refresh functionality.
	 * @param tpAds Reference to Current ad network.
	 */
	public void updateAdForRefresh(Ads tpAds)
	{
		// A null response leaves the current ad in place and no rotation is rescheduled.
		String campaignID = "";

		if(response !=null){
			if(response instanceof Ad){

				if(tpAds instanceof TJCAds){
					campaignID = config.getCampaignIDForTapjoyAds();
				}
				else if(tpAds instanceof SmaatoAds){
					campaignID = config.getCampaignIdForSmaato();
				}
				else if(tpAds instanceof QuattroAds){
					campaignID = config.getCampaignIDForQuattro();
				}

				Ad ad = (Ad)response;
				Drawable dr = ad.getDrawable();
				TapjoyView layout = new TapjoyView(context);
				layout.setAdParams(dr, ad.getLinkURL(), ad.getOpenIn());
				view = (View)layout;

			}

			else if(response instanceof QWAdView){
				view = (QWAdView) response;
				campaignID = config.getCampaignIDForQuattro();
			}

			// do connectivity, on a thread of its own, as the UI thread may make no network call
			final String shownCampaignID = campaignID;
			new Thread(new Runnable(){
				public void run() {
					try {
						TJCWebServiceConnection.connect(context,
								config.getTapjoyWebServiceURL(),
								"/AdShown?",
								(config.getParameters())+ "&CampaignID=" + shownCampaignID);
					} catch (TJCException e) {
						Log.e("TapjoyAds", "AdShow : Fail to connect.");
						e.printStackTrace();
					}
				}
			}).start();
			

			// The 2000 ms end animation plays first. AnimationTask swaps in the new view at 2500
			// ms, 500 ms after it finishes.
			container.clearAnimation();
			Animation animationEnd = TJCUtility.getTapjoyAdEndAnimation(TJCConstants.ALPHA_ANIMATION, 2000);
			container.setAnimation(animationEnd);

			if(animationTask == null)
				animationTask = new AnimationTask();

			mHandler.removeCallbacks(animationTask);
			mHandler.postDelayed(animationTask, 2500);
		}
	}


	/**
	 * Getter for "customAd" reference.
	 * @return customAd.
	 */
	public TapjoyCustomAdListener getCustomAd() {
		return customAdListener;
	}

	/**
	 * Setter for "customAd" reference.
	 * @param customAdListener reference to TapjoyCustomAd.
	 */
	public void setCustomAd(TapjoyCustomAdListener customAdListener) {
		this.customAdListener = customAdListener;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {

		// The first VISIBLE only arms the flag, because getAd() handles the initial load. Later
		// visibility changes refresh immediately or stop rotation.
		if(refreshAdAtVisibility) {

			if(visibility == VISIBLE && intervalInMilliSecs > 0){
				refreshAd();
			}
			else if(visibility == INVISIBLE || visibility == GONE){
				if(rotationTimeTask != null)
					mHandler.removeCallbacks(rotationTimeTask);
			}
		}

		if(visibility == VISIBLE){
			refreshAdAtVisibility = true;
		}

		super.onWindowVisibilityChanged(visibility);
	}

	class AdRotationTask implements Runnable{

		public AdRotationTask() {
		}

		public void run() {
			// A refresh happens only while the current ad is on screen. Otherwise rotation stops
			// until the window becomes visible again.
			if(getChildCount() > 0){
				View v = getChildAt(0);
				if(v!=null){
					if(v.isShown() && v.getVisibility() == View.VISIBLE){
						refreshAd();
					}
				}
			}
		}
	}

	/**
	 * This Handler is for set or remove animation.
	 */
	class AnimationTask implements Runnable{

		public AnimationTask() {
		}
		public void run() {
			container.removeAllViews();
			// Add this view to the layout
			if(view != null) {
				container.addView(view);
				view.invalidate();
			}
			else{
				Log.i("View", "Null");
			}

			container.clearAnimation();
			Animation animationStart = TJCUtility.getTapjoyAdStartAnimation(TJCConstants.ALPHA_ANIMATION, 2000);
			container.setAnimation(animationStart);

			if (intervalInMilliSecs > 0){

				if(rotationTimeTask == null) {
					rotationTimeTask = new AdRotationTask();
				}

				mHandler.removeCallbacks(rotationTimeTask);
				// The extra 2500 ms covers the end animation and the swap delay. For example, a
				// 30000 ms interval gives the next rotation after 32500 ms.
				mHandler.postDelayed(rotationTimeTask, intervalInMilliSecs + 2500);
			}
		}
	}

	/**
	 * This Handler is for handle Custom Ad initialize.
	 */
	class CustomAdInitTask implements Runnable{

		public CustomAdInitTask() {
		}
		public void run() {
			// Uses the 40 s display time: 40 * 1000 + 500 = 40500 ms after start the end task
			// fires.
			mHandler.removeCallbacks(customAdInitTask);
			if(customAdListener != null){
				
				CustomAdEvent customAdEvent = new CustomAdEvent();
				customAdEvent.setSourceView(container);
				customAdEvent.setCustomAdTimeElapsed(false);
				if(customAdNetworkInfo!=null){
					customAdEvent.setAdProvider(customAdNetworkInfo.getAdLibraryName());
				}
				else
					customAdEvent.setAdProvider("");
				
				// The end task is built once and is handed the event of each custom ad shown.
				if(customAdEndTask == null){
					customAdEndTask = new CustomAdEndTask(customAdEvent);
				}
				customAdEndTask.customAdEvent = customAdEvent;
				mHandler.removeCallbacks(customAdEndTask);
				mHandler.postDelayed(customAdEndTask, showCustomAdForTime * 1000 + 500);

				customAdStartTask = new CustomAdStartTask(customAdEvent);
				mHandler.removeCallbacks(customAdStartTask);
				mHandler.postDelayed(customAdStartTask, 0);
			}
		}
	}

	/**
	 * This Handler will be called once the custom ad is removed.
	 */
	class CustomAdEndTask implements Runnable{
		CustomAdEvent customAdEvent = null;

		public CustomAdEndTask(CustomAdEvent customAdEvent) {
			this.customAdEvent = customAdEvent;
		}
		public void run() {

			if(customAdListener != null) {
				mHandler.removeCallbacks(customAdEndTask);
				// Marked elapsed before the listener is told, so showCustomAdEnd() sees true.
				customAdEvent.setCustomAdTimeElapsed(true);
				customAdListener.showCustomAdEnd(customAdEvent);
				customAdShown = true;
				handler.post( new Runnable() {
					public void run() {
						// If the window had become visible, the end animation plays and the next
						// ad is fetched after 2500 ms. Otherwise the fetch is immediate.
						if(refreshAdAtVisibility && intervalInMilliSecs > 0){
							// clear anim
							container.clearAnimation();
							Animation animationEnd = TJCUtility.getTapjoyAdEndAnimation(TJCConstants.ALPHA_ANIMATION, 2000);
							container.setAnimation(animationEnd);
							
							if(rotationTimeTask == null){
								rotationTimeTask = new AdRotationTask();
							}
							mHandler.removeCallbacks(rotationTimeTask);
							mHandler.postDelayed(rotationTimeTask, 2500);
							
						} else if(intervalInMilliSecs > 0){
							if(rotationTimeTask == null)
								rotationTimeTask = new AdRotationTask();

							mHandler.removeCallbacks(rotationTimeTask);
							mHandler.postDelayed(rotationTimeTask, 0);
						}
					}
				});
			}
		}

	}

	/**
	 * This Handler will be called when custom ad have to be shown.
	 */
	class CustomAdStartTask implements Runnable{

		CustomAdEvent customAdEvent = null;

		public CustomAdStartTask(CustomAdEvent customAdEvent) {
			this.customAdEvent = customAdEvent;
		}
		public void run() {
			mHandler.removeCallbacks(customAdStartTask);

			// showCustomAd() runs on a new background thread, and the animation is set back on the
			// UI thread. The listener is not checked for null again here.
			Thread t = new Thread(new Runnable(){
				public void run() {
					customAdListener.showCustomAd(customAdEvent);

					handler.post( new Runnable() {
						public void run() {
							container.clearAnimation();
							Animation animationStart = TJCUtility.getTapjoyAdStartAnimation(TJCConstants.ALPHA_ANIMATION, 2000);
							container.setAnimation(animationStart);
						}
					});
				}
			});
			t.start();
		}

	}

	public boolean isPreLoadCalled() {
		return preLoadCalled;
	}

	/**
	 * Changing this switches which branch downloadAd() takes.
	 */
	public void setPreLoadCalled(boolean preLoadCalled) {
		this.preLoadCalled = preLoadCalled;
	}
}
