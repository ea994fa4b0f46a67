/*
 * Static settings and audio handles shared by every screen: volumes, mute flags, screen and
 * game-state flags, the looping background MediaPlayer and one SoundManager per sound effect. It
 * is never instantiated. Options reads and writes these fields and saves them to the preferences
 * file named by saveBalance. startBgMusic must run before code touches bgMusic, and
 * initializeGameSounds before the sound managers are used.
 */
package com.dalrinor.blackJack;

import android.content.Context;
import android.media.MediaPlayer;

public final class OptionsData {

	/**
	 * These starting values match the fallbacks Options.onResume uses when nothing is saved.
	 */
	public static float bgVolume = 0.15f;
	public static float gameVolume = 0.8f;
	public static boolean gameScreenActive = false;
	public static boolean backButtonFlag = false;
	public static boolean muteBgFlag = false;
	public static boolean muteGameFlag = false;
	public static boolean muteFromGame = false;
	public  static SoundManager mSoundManager;
	public  static SoundManager mButtonSoundManager;
	public static SoundManager mWinSoundManager;
	public static SoundManager mLossSoundManager;
	public static SoundManager mDeckReshuffeledSound;
	public static SoundManager mCardMovementManager;
	public static SoundManager mCardAnimSound;
    public static MediaPlayer bgMusic;
	/**
	 * Preferences file for the music settings and the gameInProgress flag read by Options.
	 */
	public static String saveBalance = "state";
	public static boolean highScorePlayAgain = false;
	public static boolean highScoreMainMenu = false;

	// Number of decks in play; defaults to 3.
	public static int noOfDecks=3;
	/**
	 * Separate preferences file for the key noOfDecks, written as 1, 3 or 5 by Options.
	 */
	public static String decks = "deckcount";
	public static boolean gameInProgress = false;

	private OptionsData() {
	}

	
	/**
	 * Each call assigns a new player to bgMusic and starts it looping, at volume 0 when muteBgFlag
	 * is set and at bgVolume otherwise.
	 */
	public static void startBgMusic(final Context context) {
		bgMusic = MediaPlayer.create(context, R.raw.bgmusic);
		if (muteBgFlag == true) {
			bgMusic.setVolume(0, 0);
		} else {
			bgMusic.setVolume(OptionsData.bgVolume, OptionsData.bgVolume);
		}

		bgMusic.setLooping(true);
		bgMusic.start();
	}

	/**
	 * Every effect gets its own SoundManager with its clip under id 1, so callers play id 1 on the
	 * manager for the effect they want. Card movement and reshuffle load the same clip.
	 */
	public static void initializeGameSounds(final Context context)
	{
		mSoundManager = new SoundManager();
		mSoundManager.initSounds(context);
		mSoundManager.addSound(1, R.raw.coinsound);
		
		mButtonSoundManager = new SoundManager();
		mButtonSoundManager.initSounds(context);
		mButtonSoundManager.addSound(1, R.raw.buttonclicksound);
		
		mButtonSoundManager = new SoundManager();
		mButtonSoundManager.initSounds(context);
		mButtonSoundManager.addSound(1, R.raw.buttonclicksound);
		
		mCardMovementManager = new SoundManager();
		mCardMovementManager.initSounds(context);
		mCardMovementManager.addSound(1, R.raw.cardsmove);

		mWinSoundManager = new SoundManager();
		mWinSoundManager.initSounds(context);
		mWinSoundManager.addSound(1, R.raw.youwonsound);

		mLossSoundManager = new SoundManager();
		mLossSoundManager.initSounds(context);
		mLossSoundManager.addSound(1, R.raw.gameover);

		mDeckReshuffeledSound = new SoundManager();
		mDeckReshuffeledSound.initSounds(context);
		mDeckReshuffeledSound.addSound(1, R.raw.cardsmove);
		
		mCardAnimSound = new SoundManager();
		mCardAnimSound.initSounds(context);
		mCardAnimSound.addSound(1, R.raw.cards2);

	}
}
