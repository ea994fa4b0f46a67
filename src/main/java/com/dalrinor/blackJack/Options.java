/*
 * Options screen where the player sets background-music and game-sound volume, mutes either one,
 * picks how many decks are used and opens the high-score board. All settings live in static fields
 * of OptionsData, which other screens read. onPause writes the volumes and mute flags to the
 * preferences file named by OptionsData.saveBalance, and onResume reads them back and redraws the
 * controls from them. The deck choice goes to its own preferences file and refills the shared Deck
 * at once. OptionsData.bgMusic must already exist before this activity starts, because the
 * seek-bar callback and onResume call it directly.
 */
package com.dalrinor.blackJack;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.tapjoy.TapjoyHighScores;

public class Options extends Activity implements
		SeekBar.OnSeekBarChangeListener {

	private  static float previousProgress = 0f;
	public SeekBar bgVolumeBar;
	private SeekBar gameVolume;
	private Button muteBgVouleBtn;
	private Button muteGameVouleBtn;
	private Button highScoresBtn;
	/**
	 * Counts the deck-group callbacks skipped so far; see deckRadioGroupChangeListener.
	 */
	private int callFillDeck = 0;
	private RadioGroup multiDeckRadioGroup;
	private RadioButton oneDeckRadioButton;
	private RadioButton twoDeckRadioButton;
	private RadioButton threeDeckRadioButton;
	private Drawable dr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.optionsscreen);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		bgVolumeBar = (SeekBar) findViewById(R.id.BgVolumeBar);
		gameVolume = (SeekBar) findViewById(R.id.GameVolumeBar);
		muteBgVouleBtn = (Button) findViewById(R.id.MuteBgVolumeBtn);
		muteGameVouleBtn = (Button) findViewById(R.id.MuteGameVolumeBtn);
		highScoresBtn=(Button)findViewById(R.id.HighScoreBtn);
		multiDeckRadioGroup = (RadioGroup) findViewById(R.id.RadioGroup01);
		oneDeckRadioButton = (RadioButton) findViewById(R.id.RadioButton01);
		twoDeckRadioButton = (RadioButton) findViewById(R.id.RadioButton02);
		threeDeckRadioButton = (RadioButton) findViewById(R.id.RadioButton03);
		
		multiDeckRadioGroup
		.setOnCheckedChangeListener(deckRadioGroupChangeListener);		
		highScoresBtn.setOnClickListener(viewHighScoresClickListener);
		bgVolumeBar.setOnSeekBarChangeListener(this);
		gameVolume.setOnSeekBarChangeListener(this);
		muteBgVouleBtn.setOnClickListener(muteBgClickListener);
		muteGameVouleBtn.setOnClickListener(muteGameClickListener);
		// setProgress also fires onProgressChanged when the value changes, which writes the same
		// volume back and, if not muted, sets the player's volume.
		bgVolumeBar.setProgress((int) (OptionsData.bgVolume * 100));
		gameVolume.setProgress((int) (OptionsData.gameVolume * 100));
		// The background button and bar follow muteFromGame, not muteBgFlag; the mute handler
		// always sets the two together.
		if (OptionsData.muteFromGame == true) {
			muteBgVouleBtn.setBackgroundResource(R.drawable.soundoff);
			bgVolumeBar.setEnabled(false);
		} else if (OptionsData.muteFromGame == false) {
			muteBgVouleBtn.setBackgroundResource(R.drawable.soundon);
			bgVolumeBar.setEnabled(true);
		}
	}

	/**
	 * Maps the three buttons to 1, 3 and 5 decks; highlightSelectedDeckBtn uses the reverse
	 * mapping, so both must change together.
	 */
	RadioGroup.OnCheckedChangeListener deckRadioGroupChangeListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The first two callbacks of this activity instance only raise the counter. Selections
			// made in code, such as the check() in highlightSelectedDeckBtn during the first
			// onResume, therefore neither rewrite the saved count nor refill the deck. Every
			// callback after that is acted on.
			if (callFillDeck == 2) {
				SharedPreferences deckprefs = getSharedPreferences(
						OptionsData.decks, MODE_PRIVATE);
				SharedPreferences.Editor deckPreferences = deckprefs.edit();
				switch (checkedId) {
				case R.id.RadioButton01:
					deckPreferences.putInt("noOfDecks", 1);
					// commit() writes synchronously, so the stored count is already updated when
					// fillDeck runs.
					deckPreferences.commit();
					Deck.getDeckinstance().fillDeck(Options.this);
					break;
				case R.id.RadioButton02:
					deckPreferences.putInt("noOfDecks", 3);
					deckPreferences.commit();
					Deck.getDeckinstance().fillDeck(Options.this);
					break;
				case R.id.RadioButton03:
					deckPreferences.putInt("noOfDecks", 5);
					deckPreferences.commit();
					Deck.getDeckinstance().fillDeck(Options.this);
					break;
				default:
					break;
				}
			}
			else
			{
				++callFillDeck;
			}
		}
	};

	/**
	 * Toggles background mute. Muting zeroes only the player volume and keeps bgVolume, so
	 * unmuting restores the level last set, e.g. 0.15.
	 */
	View.OnClickListener muteBgClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (OptionsData.muteBgFlag == false) {
				OptionsData.muteBgFlag = true;
				OptionsData.muteFromGame = true;
				muteBgVouleBtn.setBackgroundResource(R.drawable.soundoff);
				OptionsData.bgMusic.setVolume(0.00f, 0.00f);
				bgVolumeBar.setEnabled(false);
			} else {
				OptionsData.muteBgFlag = false;
				OptionsData.muteFromGame = false;
				muteBgVouleBtn.setBackgroundResource(R.drawable.soundon);
				OptionsData.bgMusic.setVolume(OptionsData.bgVolume,
						OptionsData.bgVolume);
				bgVolumeBar.setEnabled(true);
			}
		}
	};
	
	View.OnClickListener viewHighScoresClickListener = new View.OnClickListener() {
	
		public void onClick(View v) {
			TapjoyHighScores.getTapjoyHighScoresInstance().showHighScores(Options.this);
		}
	};

	/**
	 * Game-sound mute only flips muteGameFlag and the button state. gameVolume keeps its value,
	 * and onProgressChanged and onKeyDown leave it alone while the flag is set.
	 */
	View.OnClickListener muteGameClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (OptionsData.muteGameFlag == false) {
				OptionsData.muteGameFlag = true;
				previousProgress = OptionsData.gameVolume;
				muteGameVouleBtn.setBackgroundResource(R.drawable.soundoff);
				gameVolume.setEnabled(false);
			} else {
				OptionsData.muteGameFlag = false;
				muteGameVouleBtn.setBackgroundResource(R.drawable.soundon);
				gameVolume.setEnabled(true);

			}
		}
	};

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Both bars share this listener and are told apart by their view tags, so each bar needs
		// its tag set in the layout. Progress maps to volume as progress / 100, e.g. 15 → 0.15.
		if ((seekBar.getTag().equals("BgVolumeBar")) == true) {
			// While muted, the bar's value is ignored, so the stored volume survives the mute.
			if (OptionsData.muteBgFlag == false) {
				OptionsData.bgVolume = (float) progress / 100;
				OptionsData.bgMusic.setVolume((float) progress / 100,
						(float) progress / 100);
			}

		} else if ((seekBar.getTag().equals("GameVolumeBar")) == true) {
			if (OptionsData.muteGameFlag == false) {
				OptionsData.gameVolume = (float) progress / 100;
				previousProgress = OptionsData.gameVolume;
			}
		}

	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences musicPrefs = getSharedPreferences(
				OptionsData.saveBalance, MODE_PRIVATE);
		SharedPreferences.Editor sendPrefMusic = musicPrefs.edit();
		sendPrefMusic.putBoolean("muteFromGame", OptionsData.muteFromGame);
		sendPrefMusic.putBoolean("muteGameFlag", OptionsData.muteGameFlag);
		sendPrefMusic.putBoolean("muteBgFlag", OptionsData.muteBgFlag);
		sendPrefMusic.putFloat("bgVolume", OptionsData.bgVolume);
		sendPrefMusic.putFloat("gameVolume", OptionsData.gameVolume);
		sendPrefMusic.commit();
		// When backButtonFlag is set, the music keeps playing and the flag is cleared, so it
		// applies to one pause only. Otherwise the music stops, and the next onResume starts a new
		// player.
		if (OptionsData.backButtonFlag == true) {
			OptionsData.backButtonFlag = false;
		} else {
			OptionsData.bgMusic.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences musicprefs = getSharedPreferences(
				OptionsData.saveBalance, MODE_PRIVATE);
		OptionsData.muteFromGame = musicprefs.getBoolean("muteFromGame",
				false);
		OptionsData.muteBgFlag = musicprefs.getBoolean("muteBgFlag", false);
		OptionsData.muteGameFlag = musicprefs.getBoolean("muteGameFlag", false);
		// Fallbacks match the initial values in OptionsData, 0.15 and 0.8.
		OptionsData.bgVolume = musicprefs.getFloat("bgVolume", 0.15f);
		OptionsData.gameVolume = musicprefs.getFloat("gameVolume", 0.8f);
		// gameInProgress is only read here; below, it decides whether the deck count may change.
		OptionsData.gameInProgress = musicprefs.getBoolean("gameInProgress",
				false);
		// After stop() in onPause the player is not playing, so startBgMusic creates a fresh one.
		if (OptionsData.bgMusic.isPlaying() == false) {
			OptionsData.startBgMusic(this);
		}
		bgVolumeBar.setProgress((int) (OptionsData.bgVolume * 100));
		gameVolume.setProgress((int) (OptionsData.gameVolume * 100));
		if (OptionsData.muteFromGame == true) {
			muteBgVouleBtn.setBackgroundResource(R.drawable.soundoff);
			bgVolumeBar.setEnabled(false);
		} else if (OptionsData.muteFromGame == false) {
			muteBgVouleBtn.setBackgroundResource(R.drawable.soundon);
			bgVolumeBar.setEnabled(true);
		}
		if (OptionsData.muteGameFlag == true) {
			muteGameVouleBtn.setBackgroundResource(R.drawable.soundoff);
			gameVolume.setEnabled(false);
		} else {
			muteGameVouleBtn.setBackgroundResource(R.drawable.soundon);
			gameVolume.setEnabled(true);
		}

		// While a game is running, the deck buttons are disabled so the deck cannot be refilled
		// mid-game.
		if (OptionsData.gameInProgress == true) {
			oneDeckRadioButton.setEnabled(false);
			twoDeckRadioButton.setEnabled(false);
			threeDeckRadioButton.setEnabled(false);
		} else if (OptionsData.gameInProgress == false) {
			oneDeckRadioButton.setEnabled(true);
			twoDeckRadioButton.setEnabled(true);
			threeDeckRadioButton.setEnabled(true);
		}
		
		highlightSelectedDeckBtn();
	
	}

	// This is to highlight which Radio button is selected when the user goes
	// back to the options menu
	public void highlightSelectedDeckBtn() {
		SharedPreferences deckprefs = this.getSharedPreferences(
				OptionsData.decks, MODE_PRIVATE);
		// The default of 3 selects the middle button; a stored value other than 1, 3 or 5 leaves
		// the group as it is.
		int decks = deckprefs.getInt("noOfDecks", 3);
		if (decks == 1) {
			multiDeckRadioGroup.check(R.id.RadioButton01);
		} else if (decks == 3) {
			multiDeckRadioGroup.check(R.id.RadioButton02);
		} else if (decks == 5) {
			multiDeckRadioGroup.check(R.id.RadioButton03);
		}
	}

	// This method take care of hardware buttons and key
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnVal = false;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (OptionsData.muteBgFlag == false) {
				// Steps up by 0.01 only while the truncated percent plus one is under 100, e.g.
				// 0.50 → 0.51. setProgress then runs onProgressChanged when the percent changes,
				// which resets bgVolume to progress / 100.
				if ((int) ((OptionsData.bgVolume * 100) + 1) < 100) {
					OptionsData.bgVolume += 0.01f;
					bgVolumeBar.setProgress((int) (OptionsData.bgVolume * 100));
					OptionsData.bgMusic.setVolume(OptionsData.bgVolume,
							OptionsData.bgVolume);
				}
			}
			if (OptionsData.muteGameFlag == false) {
				// Same step and snapping as the background volume, for game sounds.
				if ((int) ((OptionsData.gameVolume * 100) + 1) < 100) {
					OptionsData.gameVolume += 0.01f;
					gameVolume
							.setProgress((int) (OptionsData.gameVolume * 100));
					previousProgress = OptionsData.gameVolume;
				}

			}
			returnVal = true;

		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (OptionsData.muteBgFlag == false) {
				// Steps down by 0.01 only while the truncated percent is at least 1, e.g. 0.01 →
				// about 0.0, after which the key does nothing.
				if ((int) (OptionsData.bgVolume * 100) - 1 >= 0) {
					OptionsData.bgVolume -= 0.01f;
					bgVolumeBar.setProgress((int) (OptionsData.bgVolume * 100));
					OptionsData.bgMusic.setVolume(OptionsData.bgVolume,
							OptionsData.bgVolume);
				}

			}
			if (OptionsData.muteGameFlag == false) {
				if ((int) (OptionsData.gameVolume * 100) - 1 >= 0) {
					OptionsData.gameVolume -= 0.01f;
					gameVolume
							.setProgress((int) (OptionsData.gameVolume * 100));
					previousProgress = OptionsData.gameVolume;
				}

			}
			returnVal = true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Menu is consumed with no action; call returns false so the system handles it.
			returnVal = true;
		} else if (keyCode == KeyEvent.KEYCODE_CALL) {
			returnVal = false;
		} else {
			// Any other key, BACK included, sends the task to the background
			returnVal = moveTaskToBack(true);
		}
		return returnVal;
	}
}
