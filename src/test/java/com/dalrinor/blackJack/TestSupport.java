/*
 * Shared test setup: setUp must run first in each test, before any activity is built, because it
 * resets static state that would otherwise carry from one test to the next in the same JVM. It
 * fixes media and AsyncTask behaviour, gives the device a phone-state permission and a device id,
 * clears the Tapjoy singletons and resets the OptionsData volumes and flags. It returns a started
 * WebServiceStandIn, which the caller must stop. The other helpers look up view ids, reach the
 * connectivity service and run the main looper.
 */
package com.dalrinor.blackJack;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.tapjoy.TapjoyAds;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyHighScores;
import com.tapjoy.common.utility.TJCConfig;
import com.tapjoy.highScores.TJCHighScoresFilter;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.WebServiceStandIn;

/** What each test needs: the device's media, the web-service stand-in and fresh singletons. */
final class TestSupport {

	private TestSupport() {
	}

	static WebServiceStandIn setUp() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// AsyncTask work runs at once on the calling thread, so its results are there when the
		// test checks them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Application app = RuntimeEnvironment.getApplication();
		// With the permission granted and a device id set, code that reads the phone's id gets a
		// fixed value instead of being refused.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
		// Each SDK singleton is dropped so its next use builds a new one against this test's
		// application.
		TJCConfig.releaseTJCConfigInstance();
		clear(TapjoyConnect.class, "tapjoyConnectInstance");
		clear(TapjoyAds.class, "tapjoyAdsInstance");
		clear(TapjoyHighScores.class, "tapjoyHighScoresInstance");
		clear(TJCHighScoresFilter.class, "sharedInstance");
		OptionsData.muteBgFlag = false;
		OptionsData.muteGameFlag = false;
		OptionsData.muteFromGame = false;
		OptionsData.backButtonFlag = false;
		// 0.15 and 0.8 are the values the tests expect at start, shown by the volume sliders as 15
		// and 80.
		OptionsData.bgVolume = 0.15f;
		OptionsData.gameVolume = 0.8f;
		return WebServiceStandIn.start();
	}

	/**
	 * Sets a static field to null by reflection; the field must be static, since set with a null
	 * target fails on an instance field.
	 */
	static void clear(Class<?> type, String field) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** The id of a view that the SDK looks up by name. */
	static int id(String name) {
		// getIdentifier returns 0 when the app has no id of that name.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.dalrinor.blackJack");
	}

	static ConnectivityManager network() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** Runs the main looper for the given time, so animations and posted work finish. */
	static void idle(long millis) {
		// Advances the paused main looper's clock, running every task that comes due within that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
