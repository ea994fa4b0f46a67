/*
 * Checks MainScreen, the game's start menu, on Robolectric against the WebServiceStandIn service:
 * its layout, music, connect call, sound toggles, volume keys and the screens it starts. open()
 * builds the activity and idles long enough for the connect answer to be stored in TJCConfig.
 * Sound state lives in static OptionsData fields, which the tests read and write directly. One
 * test changes the screen qualifiers between two opens to check how the layout scales.
 */
package com.dalrinor.blackJack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import com.tapjoy.common.utility.TJCConfig;
import com.tapjoy.highScores.TJCHighScores;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import standin.WebServiceStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class MainScreenTest {

	private WebServiceStandIn service;
	private ActivityController<MainScreen> controller;
	private MainScreen screen;

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh service and builds the screen itself, so a test can change the
		// network or the qualifiers before open().
		service = TestSupport.setUp();
	}

	@After
	public void tearDown() {
		service.stop();
	}

	private void open() {
		// setup() runs the activity through create, start and resume; the idle that follows gives
		// the connect request time to be answered.
		controller = Robolectric.buildActivity(MainScreen.class).setup();
		screen = controller.get();
		TestSupport.idle(3000);
	}

	private Button button(int id) {
		return (Button) screen.findViewById(id);
	}

	@Test
	public void startShowsTheMenuPlaysMusicAndStoresTheConnectAnswer() {
		open();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
		for (int id : new int[] { R.id.PlayBtn, R.id.MoreGamesBtn, R.id.Button02, R.id.GameVolumeBtn1 })
			assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
		assertTrue(OptionsData.bgMusic.isPlaying());
		// The background music starts at a left volume of 0.15.
		assertEquals(0.15f, shadowOf(OptionsData.bgMusic).getLeftVolume(), 0.001f);
		TJCConfig config = TJCConfig.getTJCConfig();
		assertEquals(250, config.getUserAccountObject().getTapPoints());
		assertEquals("Chips", config.getUserAccountObject().getCurrancyName());
		assertEquals("Welcome to Blackjack", config.getConnectReturnObject().getWelcomeMessage());
		// The connect answer fills TJCConfig with 250 tap points and the currency name "Chips",
		// and the first request the service sees is the Connect call with the device tag.
		assertTrue(service.requests.get(0).startsWith("/Service1.asmx/Connect?DeviceTag="));
	}

	@Test
	@Config(qualifiers = "w320dp-h470dp-port-mdpi")
	public void tallerScreensPlaceTheMenuInProportion() {
		open();
		// The card at (150, 80) on the 480x320 design.
		AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) screen.findViewById(R.id.ImageView02).getLayoutParams();
		assertEquals(100, p.x);
		assertEquals(117, p.y);
		RuntimeEnvironment.setQualifiers("w800dp-h480dp-land-mdpi");
		open();
		p = (AbsoluteLayout.LayoutParams) screen.findViewById(R.id.ImageView02).getLayoutParams();
		// On 800 by 480 the same card moves to 150 * 800 / 480 = 250 and 80 * 480 / 320 = 120.
		assertEquals(250, p.x);
		assertEquals(120, p.y);
	}

	@Test
	public void withoutNetworkTheConnectFailsWithCodeElevenAndTheStartCompletes() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, no request is sent, no user account is stored and the log
		// reports "Connect failed (11)", but the menu still shows.
		shadowOf(cm).setActiveNetworkInfo(null);
		open();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.PlayBtn).getVisibility());
		assertEquals(null, TJCConfig.getTJCConfig().getUserAccountObject());
		assertTrue(service.requests.isEmpty());
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TapjoyConnect"))
			logged |= item.msg.startsWith("Connect failed (11)");
		assertTrue(logged);
	}

	@Test
	public void musicAndSoundButtonsToggleAndAreSavedOnPause() {
		open();
		// Button02 mutes the music: the flag is set, the volume drops to 0 and the button shows
		// soundoff1.
		button(R.id.Button02).performClick();
		assertTrue(OptionsData.muteBgFlag);
		assertEquals(0f, shadowOf(OptionsData.bgMusic).getLeftVolume(), 0.001f);
		assertEquals(R.drawable.soundoff1, shadowOf(button(R.id.Button02).getBackground()).getCreatedFromResId());
		button(R.id.GameVolumeBtn1).performClick();
		assertTrue(OptionsData.muteGameFlag);
		assertEquals(R.drawable.soundon_inactive, shadowOf(button(R.id.GameVolumeBtn1).getBackground()).getCreatedFromResId());
		// The flags are cleared between pause and resume, so finding them true again proves they
		// were saved on pause and read back on resume.
		controller.pause();
		OptionsData.muteBgFlag = false;
		OptionsData.muteGameFlag = false;
		controller.resume();
		assertTrue(OptionsData.muteBgFlag);
		assertTrue(OptionsData.muteGameFlag);
		// Unmuting restores the 0.15 volume and the soundon1 background.
		button(R.id.Button02).performClick();
		assertFalse(OptionsData.muteBgFlag);
		assertEquals(0.15f, shadowOf(OptionsData.bgMusic).getLeftVolume(), 0.001f);
		assertEquals(R.drawable.soundon1, shadowOf(button(R.id.Button02).getBackground()).getCreatedFromResId());
		button(R.id.GameVolumeBtn1).performClick();
		assertFalse(OptionsData.muteGameFlag);
	}

	@Test
	public void moreGamesOpensTheMarketSearch() {
		open();
		button(R.id.MoreGamesBtn).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// More Games opens a VIEW intent on a market search.
		assertEquals("market://search?q=com.dalrinor", intent.getDataString());
		// Without a store app the menu stays.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		button(R.id.MoreGamesBtn).performClick();
		assertFalse(screen.isFinishing());
	}

	@Test
	public void volumeKeysStepUnmutedVolumesAndBackFinishes() {
		open();
		// Volume up is consumed and steps each unmuted volume by 0.01: music goes from 0.15 to
		// 0.16, and the game volume reaches 0.81.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		assertEquals(0.16f, OptionsData.bgVolume, 0.001f);
		assertEquals(0.81f, OptionsData.gameVolume, 0.001f);
		button(R.id.GameVolumeBtn1).performClick();
		// With the game sound muted, volume down moves only the music, back to 0.15, and leaves
		// the game at 0.81.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
		assertEquals(0.15f, OptionsData.bgVolume, 0.001f);
		assertEquals(0.81f, OptionsData.gameVolume, 0.001f);
		OptionsData.bgVolume = 0.995f;
		// A step from 0.995 would pass 1, so the volume stays at 0.995.
		screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
		assertEquals(0.995f, OptionsData.bgVolume, 0.0001f);
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void playAndTheMenuItemsStartTheirScreens() {
		open();
		// Play starts GameScreen and sets OptionsData.backButtonFlag.
		button(R.id.PlayBtn).performClick();
		assertEquals(GameScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(OptionsData.backButtonFlag);
		// Indexed by menu item: item 1 opens Options, item 4 opens TJCHighScores, and items 2, 3
		// and 5 open Credits with "help", "credits" and "about" as the type extra; index 0 is
		// never used.
		String[] types = { null, null, "help", "credits", null, "about" };
		for (int item = 1; item <= 5; item++) {
			assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(item)));
			Intent intent = shadowOf(screen).getNextStartedActivity();
			Class<?> expected = item == 1 ? Options.class : item == 4 ? TJCHighScores.class : Credits.class;
			assertEquals(expected.getName(), intent.getComponent().getClassName());
			if (types[item] != null)
				assertEquals(types[item], intent.getStringExtra("type"));
		}
	}
}
