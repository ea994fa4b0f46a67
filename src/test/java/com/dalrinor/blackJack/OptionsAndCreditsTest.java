/*
 * Checks the Options and Credits screens as they are reached from the main menu's option items, on
 * a 480x320 landscape screen. Each test starts from TestSupport.setUp, builds MainScreen and picks
 * an item through fromMenu, which pauses the menu and builds the screen it started. The tests then
 * check the shared OptionsData statics, the saved preferences, the Deck singleton and the shadowed
 * sound pool, media player and web view. The menu's controller is kept so that one test can resume
 * the menu after Credits closes.
 */
package com.dalrinor.blackJack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.tapjoy.highScores.TJCHighScores;

import java.io.InputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowSoundPool;

import standin.WebServiceStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class OptionsAndCreditsTest {

	private WebServiceStandIn service;
	/**
	 * Kept for the whole test so fromMenu can pause the menu and a test can resume it later.
	 */
	private ActivityController<MainScreen> menuController;
	private MainScreen menu;

	@Before
	public void setUp() throws Exception {
		// Runs before MainScreen is built, so every test starts with the same volumes, mute flags
		// and fresh SDK singletons.
		service = TestSupport.setUp();
		menuController = Robolectric.buildActivity(MainScreen.class).setup();
		menu = menuController.get();
		// Lets the menu's intro work finish before any item is picked.
		TestSupport.idle(3000);
	}

	@After
	public void tearDown() {
		service.stop();
	}

	/** Picks the menu item on the main screen and opens the screen it starts. */
	private <T extends Activity> ActivityController<T> fromMenu(int item, Class<T> type) {
		menu.onOptionsItemSelected(new RoboMenuItem(item));
		Intent intent = shadowOf(menu).getNextStartedActivity();
		// Fails here if a menu item number starts a different screen than the test expects.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Pauses the menu before the new screen comes up, in the same order as a real hand-over,
		// because the menu decides about the music in its pause path.
		menuController.pause();
		return Robolectric.buildActivity(type, intent).setup();
	}

	@Test
	public void slidersAndMuteButtonsSetTheVolumesAndAreSavedOnPause() {
		ActivityController<Options> c = fromMenu(1, Options.class);
		Options options = c.get();
		SeekBar bg = (SeekBar) options.findViewById(R.id.BgVolumeBar);
		SeekBar game = (SeekBar) options.findViewById(R.id.GameVolumeBar);
		// Slider progress is the volume in hundredths: the reset volume 0.15 shows as 15, and
		// progress 40 gives 0.4.
		assertEquals(15, bg.getProgress());
		bg.setProgress(40);
		game.setProgress(60);
		assertEquals(0.4f, OptionsData.bgVolume, 0.001f);
		assertEquals(0.4f, shadowOf(OptionsData.bgMusic).getLeftVolume(), 0.001f);
		assertEquals(0.6f, OptionsData.gameVolume, 0.001f);
		options.findViewById(R.id.MuteBgVolumeBtn).performClick();
		options.findViewById(R.id.MuteGameVolumeBtn).performClick();
		assertEquals(0f, shadowOf(OptionsData.bgMusic).getLeftVolume(), 0.001f);
		assertFalse(bg.isEnabled());
		assertFalse(game.isEnabled());
		// The game slider is disabled by mute, so this move must leave gameVolume at 0.6.
		game.setProgress(10);
		assertEquals(0.6f, OptionsData.gameVolume, 0.001f);
		c.pause().stop();
		// The static is overwritten between stop and restart, so the 40 read back below can only
		// come from what the screen saved on pause.
		OptionsData.bgVolume = 0.15f;
		c.restart().resume();
		assertEquals(40, bg.getProgress());
		assertFalse(bg.isEnabled());
		assertTrue(OptionsData.muteGameFlag);
		options.findViewById(R.id.MuteBgVolumeBtn).performClick();
		options.findViewById(R.id.MuteGameVolumeBtn).performClick();
		assertTrue(bg.isEnabled());
		assertEquals(0.4f, shadowOf(OptionsData.bgMusic).getLeftVolume(), 0.001f);
		// Volume-up is consumed (true) and raises both sliders one step: 40 to 41 and 60 to 61.
		assertTrue(options.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		assertEquals(41, bg.getProgress());
		assertEquals(61, game.getProgress());
	}

	@Test
	public void eachSoundPlaysUnderItsOwnIndexAndAMutedLoopIsSilent() throws Exception {
		SoundManager sounds = new SoundManager();
		sounds.initSounds(menu);
		sounds.addSound(1, R.raw.coinsound);
		sounds.addSound(2, R.raw.cards2);
		// The pool is private, so it is read by reflection to reach its shadow.
		Field pool = SoundManager.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		ShadowSoundPool played = shadowOf((SoundPool) pool.get(sounds));
		sounds.playSound(2);
		assertTrue(played.wasResourcePlayed(R.raw.cards2));
		OptionsData.muteGameFlag = true;
		sounds.playLoopedSound(1);
		ShadowSoundPool.Playback loop = played.getResourcePlaybacks(R.raw.coinsound).get(0);
		// A loop count of -1 asks SoundPool to repeat without end.
		assertEquals(-1, loop.loop);
		// With muteGameFlag set, the loop is started at volume 0 rather than skipped.
		assertEquals(0f, loop.leftVolume, 0f);
	}

	@Test
	public void theFirstDeckPickIsStoredAndRefillsTheShoe() {
		ActivityController<Options> c = fromMenu(1, Options.class);
		Options options = c.get();
		RadioGroup group = (RadioGroup) options.findViewById(R.id.RadioGroup01);
		// RadioButton02 is the pick shown before the player chooses any.
		assertEquals(R.id.RadioButton02, group.getCheckedRadioButtonId());
		options.findViewById(R.id.RadioButton01).performClick();
		// The 3 is only getInt's fallback; the stored value must be 1.
		assertEquals(1, GameScreenTest.prefs(OptionsData.decks).getInt("noOfDecks", 3));
		assertEquals(52, Deck.getDeckinstance().cards.length);
		options.findViewById(R.id.RadioButton03).performClick();
		// 260 cards is five 52-card decks, so the shoe is rebuilt at once for the new pick.
		assertEquals(260, Deck.getDeckinstance().cards.length);
		c.pause().stop().destroy();
		// With a game marked in progress, the reopened screen shows the stored pick and locks the
		// other choices.
		GameScreenTest.prefs(OptionsData.saveBalance).edit().putBoolean("gameInProgress", true).commit();
		options = fromMenu(1, Options.class).get();
		assertEquals(R.id.RadioButton03, ((RadioGroup) options.findViewById(R.id.RadioGroup01)).getCheckedRadioButtonId());
		assertFalse(options.findViewById(R.id.RadioButton01).isEnabled());
	}

	@Test
	public void theHighScoresButtonOpensTheHighScores() {
		Options options = fromMenu(1, Options.class).get();
		options.findViewById(R.id.HighScoreBtn).performClick();
		assertEquals(TJCHighScores.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void creditsAboutAndHelpShowTheirContent() throws Exception {
		Credits credits = fromMenu(3, Credits.class).get();
		View root = credits.findViewById(R.id.LinearLayout01);
		// Menu item 3 shows the credits picture and hides the feedback button; item 5 (below)
		// shows the about picture with the button.
		assertEquals(R.drawable.credits, shadowOf(root.getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, credits.findViewById(R.id.SendFeedbackBtn).getVisibility());
		Credits about = fromMenu(5, Credits.class).get();
		assertEquals(R.drawable.aboutscreen, shadowOf(about.findViewById(R.id.LinearLayout01).getBackground()).getCreatedFromResId());
		about.findViewById(R.id.SendFeedbackBtn).performClick();
		Intent chooser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real mail intent, which carries the type, recipient and subject
		// checked next.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("feedback-bj-android Build 6.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		Credits help = fromMenu(2, Credits.class).get();
		WebView web = (WebView) help.findViewById(R.id.webView);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("file:///android_asset/Blackjack.htm", shadowOf(web).getLastLoadedUrl());
		// The shadow WebView only records the URL, so the packaged page is read directly to show
		// that it exists and has content.
		try (InputStream page = help.getAssets().open("Blackjack.htm")) {
			assertTrue(new String(page.readAllBytes()).contains("17"));
		}
	}

	@Test
	public void creditsKeysAndMusicAcrossTheMenuScreens() {
		ActivityController<Credits> c = fromMenu(3, Credits.class);
		Credits credits = c.get();
		assertTrue(credits.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
		// Volume-down on Credits lowers both volumes one step of 0.01: 0.15 to 0.14 and 0.8 to
		// 0.79.
		assertEquals(0.14f, OptionsData.bgVolume, 0.001f);
		assertEquals(0.79f, OptionsData.gameVolume, 0.001f);
		// The menu set backButtonFlag, so leaving it for Credits kept the music on.
		assertTrue(OptionsData.bgMusic.isPlaying());
		// Back is not consumed (false), yet the screen finishes.
		assertFalse(credits.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertTrue(credits.isFinishing());
		c.pause();
		// Returning to the menu must not stop the music that kept playing while Credits was shown.
		menuController.resume();
		assertTrue(OptionsData.bgMusic.isPlaying());
	}
}
