package com.dalrinor.blackJack;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tapjoy.TapjoyHighScores;
import com.tapjoy.highScores.TJCHighScoresFilter;
import com.tapjoy.highScores.TJCHighScoresItems;

import java.util.ArrayList;
import java.util.Date;

public class GameScreen extends Activity {

	private TextView currentBetTextView;
	private TextView currentBalanceTextView;
	private TextView casinoHelpTextView;
	private TextView creditAmountTextview;
	private TextView deductCreditTextView;
	private Button optionsBtn;
	private Button gameSoundsBtn;
	private Button useCreditYesBtn;
	private Dialog useCreditOptionDialog;
	private Dialog casinoHelpDialog;
	private Dialog deductCreditDialog;
	private Button deductCreditOkBtn;

	private ArrayList<ChipsOnTable> chips;


	private AbsoluteLayout absoluteLayout2;
	private ChipsOnTable chipsOnTable;

	/**
	 * A new game starts with a balance of 500.
	 */
	private int totalBalance = 500, betAmount = 0, score = 0;
	private int x = 50;
	private int y = 120;
	private float absoluteHeight = 210, absoluteWidth = 310;
	private int totalWins = 0;
	private int noOfBlackjack = 0;

	/**
	 * quotient, remainder and divisor are working values for the chip split in loadChips. The same
	 * fields are passed on to populateChipsAtRandom.
	 */
	private int quotient = 0;

	private int remainder = 0;
	private int divisor = 0;
	private int currentBalance = 0;
	private int creditAmount = 0;

	private TJCHighScoresItems hsItems;
	private TJCHighScoresFilter hsFilter;

	/**
	 * Draws the chips for betAmount if the balance covers it. If the bet is too large, it rebuilds
	 * the bet from the whole remaining balance. If the balance is zero, it offers or grants a
	 * credit depending on the stored day.
	 */
	public void loadChips() {
		quotient = 0;
		remainder = 0;
		divisor = betAmount;
		quotient = divisor / 500;

		if (betAmount <= totalBalance) {

			for (int index = 0; index < chips.size(); index++) {
				if (chips.get(index) != null) {
					chipsOnTable = chips.get(index);

					chipsOnTable.backGroundImage = new ImageView(this);

					if (chipsOnTable.value == 1)

						chipsOnTable.backGroundImage
								.setBackgroundResource(R.drawable.chips1);
					else if (chipsOnTable.value == 5)
						chipsOnTable.backGroundImage
								.setBackgroundResource(R.drawable.chips5);
					else if (chipsOnTable.value == 25)
						chipsOnTable.backGroundImage
								.setBackgroundResource(R.drawable.chips25);
					else if (chipsOnTable.value == 100)
						chipsOnTable.backGroundImage
								.setBackgroundResource(R.drawable.chips100);
					else if (chipsOnTable.value == 500)
						chipsOnTable.backGroundImage
								.setBackgroundResource(R.drawable.chips500);
					chipsOnTable.backGroundImage
							.setOnClickListener(chipsClickListener);
					absoluteLayout2
							.addView(
									chipsOnTable.backGroundImage,
									new AbsoluteLayout.LayoutParams(
											30,
											30,
											(int) (x / 310.0F * absoluteWidth),
											(int) (y / 210.0F * absoluteHeight)));
					// Each chip is drawn 2 units higher than the last so the pile stacks upward.
					// With the 310x210 reference size the first chip sits at (50,120), the next at
					// (50,118), and so on.
					y = y - 2;
				}
			}

			currentBetTextView.setText("Bet $" + betAmount);
			currentBalance = totalBalance - betAmount;
			currentBalanceTextView.setText("Balance $" + currentBalance);

		} else if (totalBalance < betAmount && totalBalance > 0) {
			// Bet the whole balance, split into 500, 100, 25, 5 and 1 chips
			chips.clear();
			// Restart the pile at its base, because every chip that was placed moved y up.
			y = 120;
			// The bet is capped at the whole balance, so currentBalance below always ends at 0.
			betAmount = totalBalance;
			divisor = totalBalance;
			// Greedy split into 500, 100, 25, 5 and 1 chips. For example, 637 becomes 1x500,
			// 1x100, 1x25, 2x5 and 2x1.
			quotient = divisor / 500;

			if (quotient > 0) {
				for (int index = 0; index < quotient; index++) {
					chipsOnTable = new ChipsOnTable();
					chipsOnTable.backGroundImage = new ImageView(this);
					chipsOnTable.backGroundImage
							.setBackgroundResource(R.drawable.chips500);
					chipsOnTable.value = 500;
					chips.add(chipsOnTable);

					chipsOnTable.backGroundImage
							.setOnClickListener(chipsClickListener);
					absoluteLayout2
							.addView(
									chipsOnTable.backGroundImage,
									new AbsoluteLayout.LayoutParams(
											30,
											30,
											(int) (x / 310.0F * absoluteWidth),
											(int) (y / 210.0F * absoluteHeight)));
					y = y - 2;
				}
			}
			remainder = divisor % 500;
			quotient = remainder / 100;
			if (quotient > 0) {
				for (int index = 0; index < quotient; index++) {
					chipsOnTable = new ChipsOnTable();
					chipsOnTable.backGroundImage = new ImageView(this);
					chipsOnTable.backGroundImage
							.setBackgroundResource(R.drawable.chips100);
					chipsOnTable.value = 100;
					chips.add(chipsOnTable);

					chipsOnTable.backGroundImage
							.setOnClickListener(chipsClickListener);
					absoluteLayout2
							.addView(
									chipsOnTable.backGroundImage,
									new AbsoluteLayout.LayoutParams(
											30,
											30,
											(int) (x / 310.0F * absoluteWidth),
											(int) (y / 210.0F * absoluteHeight)));
					y = y - 2;
				}
			}
			remainder = remainder % 100;
			quotient = remainder / 25;
			if (quotient > 0) {
				for (int index = 0; index < quotient; index++) {
					chipsOnTable = new ChipsOnTable();
					chipsOnTable.backGroundImage = new ImageView(this);
					chipsOnTable.backGroundImage
							.setBackgroundResource(R.drawable.chips25);
					chipsOnTable.value = 25;
					chips.add(chipsOnTable);

					chipsOnTable.backGroundImage
							.setOnClickListener(chipsClickListener);
					absoluteLayout2
							.addView(
									chipsOnTable.backGroundImage,
									new AbsoluteLayout.LayoutParams(
											30,
											30,
											(int) (x / 310.0F * absoluteWidth),
											(int) (y / 210.0F * absoluteHeight)));
					y = y - 2;
				}
			}
			remainder = remainder % 25;
			quotient = remainder / 5;
			if (quotient > 0) {
				for (int index = 0; index < quotient; index++) {
					chipsOnTable = new ChipsOnTable();
					chipsOnTable.backGroundImage = new ImageView(this);
					chipsOnTable.backGroundImage
							.setBackgroundResource(R.drawable.chips5);
					chipsOnTable.value = 5;
					chips.add(chipsOnTable);

					chipsOnTable.backGroundImage
							.setOnClickListener(chipsClickListener);
					absoluteLayout2
							.addView(
									chipsOnTable.backGroundImage,
									new AbsoluteLayout.LayoutParams(
											30,
											30,
											(int) (x / 310.0F * absoluteWidth),
											(int) (y / 210.0F * absoluteHeight)));
					y = y - 2;
				}
			}
			remainder = remainder % 5;
			quotient = remainder / 1;
			if (quotient > 0) {
				for (int index = 0; index < quotient; index++) {
					chipsOnTable = new ChipsOnTable();

					chipsOnTable.backGroundImage = new ImageView(this);
					chipsOnTable.backGroundImage
							.setBackgroundResource(R.drawable.chips1);
					chipsOnTable.value = 1;
					chips.add(chipsOnTable);

					chipsOnTable.backGroundImage
							.setOnClickListener(chipsClickListener);
					absoluteLayout2
							.addView(
									chipsOnTable.backGroundImage,
									new AbsoluteLayout.LayoutParams(
											30,
											30,
											(int) (x / 310.0F * absoluteWidth),
											(int) (y / 210.0F * absoluteHeight)));
					y = y - 2;
				}
			}

			currentBetTextView.setText("Bet $" + betAmount);
			currentBalance = totalBalance - betAmount;
			currentBalanceTextView.setText("Balance $" + currentBalance);
		} else if (totalBalance < betAmount && betAmount < 100
				&& totalBalance == 0) {
			SharedPreferences prefs = getSharedPreferences(
					OptionsData.saveBalance, MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			Date d = new Date();

			// getDate() is the day of the month, getMonth() is zero-based and getYear() counts
			// from 1900. These are the same encodings that are stored, so they compare directly.
			// All three being 0 means no date has been saved yet.
			if ((prefs.getInt("day", 0) == d.getDate()
					&& prefs.getInt("month", 0) == d.getMonth() && prefs.getInt(
					"year", 0) == d.getYear())
					|| ((prefs.getInt("day", 0) == 0

					&& prefs.getInt("month", 0) == 0 && prefs
					.getInt("year", 0) == 0))) {
				// The tag tells the Yes handler which refill path to take. This branch is for bets
				// under 100 with an empty balance. The branch below uses "atRandom" for bets of
				// 100 or more.
				useCreditYesBtn.setTag("fromChipsArray");
				useCreditOptionDialog.show();
			} else {
				Date d1 = new Date();
				// The deprecated Date(year, month, day) constructor takes the same encodings, so
				// this rebuilds midnight of the stored day.
				Date d2 = new Date(prefs.getInt("year", 0),
						prefs.getInt("month", 0), prefs.getInt("day", 0));

				// The same-day case was handled above, so this is true only for an earlier stored
				// day. A stored day in the future falls to the credit message instead.
				if (d1.after(d2)) {
					prefsEditor.putBoolean("creditsUsed", true);

					prefsEditor.putInt("day", d.getDate());
					prefsEditor.putInt("month", d.getMonth());
					prefsEditor.putInt("year", d.getYear());

					prefsEditor.commit();

					populateChips();

					currentBetTextView.setText("Bet $" + betAmount);
					currentBalance = totalBalance - betAmount;
					currentBalanceTextView.setText("Balance $" + currentBalance);
				} else {
					casinoHelpTextView.setText(R.string.creditmsg);
					casinoHelpDialog.show();
				}
			}
		} else if (totalBalance < betAmount && betAmount >= 100
				&& totalBalance == 0) {
			SharedPreferences prefs = getSharedPreferences(
					OptionsData.saveBalance, MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			Date d = new Date();

			if ((prefs.getInt("day", 0) == d.getDate()
					&& prefs.getInt("month", 0) == d.getMonth() && prefs.getInt(
					"year", 0) == d.getYear())
					|| ((prefs.getInt("day", 0) == 0

					&& prefs.getInt("month", 0) == 0 && prefs
					.getInt("year", 0) == 0))) {
				useCreditYesBtn.setTag("atRandom");
				useCreditOptionDialog.show();
			} else {
				Date d1 = new Date();
				Date d2 = new Date(prefs.getInt("year", 0),
						prefs.getInt("month", 0), prefs.getInt("day", 0));

				if (d1.after(d2)) {
					prefsEditor.putBoolean("creditsUsed", true);

					prefsEditor.putInt("day", d.getDate());
					prefsEditor.putInt("month", d.getMonth());
					prefsEditor.putInt("year", d.getYear());

					prefsEditor.commit();
					// These are still the values set at the top of the method: divisor =
					// betAmount, quotient = betAmount / 500 and remainder = 0. For a bet of 1200
					// that passes 1200, 2, 0.
					populateChipsAtRandom(divisor, quotient, remainder);

					currentBetTextView.setText("Bet $" + betAmount);
					currentBalance = totalBalance - betAmount;
					currentBalanceTextView.setText("Balance $" + currentBalance);
				} else {
					casinoHelpTextView.setText(R.string.creditmsg);
					casinoHelpDialog.show();
				}

			}
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			OptionsData.gameScreenActive = true;
			new Bundle();

			// The task moves to the background instead of finishing, so the table state stays in
			// memory.
			return moveTaskToBack(true);
		}

		else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (!OptionsData.muteBgFlag
					&& (int) (OptionsData.bgVolume * 100f + 1f) < 100) {
				OptionsData.bgVolume += 0.01f;
				OptionsData.bgMusic.setVolume(OptionsData.bgVolume,
						OptionsData.bgVolume);
			}
			if (!OptionsData.muteGameFlag
					&& (int) (OptionsData.gameVolume * 100f + 1f) < 100) {
				OptionsData.gameVolume += 0.01f;
			}
			// The volume keys are consumed here, so the system stream volume does not change.
			// gameVolume is only stored; it is not applied here.
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {

			if (!OptionsData.muteBgFlag
					&& ((int) (OptionsData.bgVolume * 100) - 1) >= 0) {
				OptionsData.bgVolume -= 0.01f;
				OptionsData.bgMusic.setVolume(OptionsData.bgVolume,
						OptionsData.bgVolume);
			}
			if (!OptionsData.muteGameFlag
					&& ((int) (OptionsData.gameVolume * 100) - 1) >= 0) {
				OptionsData.gameVolume -= 0.01f;
			}
			return true;
		}

		return false;
	}

	protected void onResume() {
		super.onResume();

		SharedPreferences prefs = getSharedPreferences(OptionsData.saveBalance,
				MODE_PRIVATE);

		OptionsData.muteFromGame = prefs.getBoolean("muteFromGame", false);
		OptionsData.muteBgFlag = prefs.getBoolean("muteBgFlag", false);
		OptionsData.muteGameFlag = prefs.getBoolean("muteGameFlag", false);
		// The defaults 0.15 and 0.8 apply only before onPause has stored any values.
		OptionsData.bgVolume = prefs.getFloat("bgVolume", 0.15f);
		OptionsData.gameVolume = prefs.getFloat("gameVolume", 0.8f);
		if (!OptionsData.bgMusic.isPlaying())
			OptionsData.startBgMusic(GameScreen.this);

		if (OptionsData.muteFromGame)
			optionsBtn.setBackgroundResource(R.drawable.soundoff1);
		else if (!OptionsData.muteFromGame)
			optionsBtn.setBackgroundResource(R.drawable.soundon1);
		// Each flag is cleared before its action runs, so the action fires only once per request.
		if (OptionsData.highScorePlayAgain) {
			OptionsData.highScorePlayAgain = false;
			continueYesClick();
		}
		if (OptionsData.highScoreMainMenu) {
			OptionsData.highScoreMainMenu = false;
			continueNoClick();
		}

		if (!OptionsData.muteGameFlag)
			gameSoundsBtn.setBackgroundResource(R.drawable.soundon_active);
		else
			gameSoundsBtn.setBackgroundResource(R.drawable.soundon_inactive);

		SharedPreferences.Editor prefsEditor = prefs.edit();

		Date d = new Date();
		// Defaults of 32 and 13 can never match a real day or month, so this block only runs when
		// a date has been saved and it is not today. onPause saves today's date every time, so
		// this detects resuming on a later day.
		if (!(prefs.getInt("day", 0) == d.getDate()
				&& prefs.getInt("month", 0) == d.getMonth() && prefs.getInt(
				"year", 0) == d.getYear())
				&& prefs.getInt("day", 32) != 32
				&& prefs.getInt("month", 13) != 13
				&& prefs.getInt("year", 0) != 0) {

			Date d1 = new Date();

			Date d2 = new Date(prefs.getInt("year", 0),
					prefs.getInt("month", 0), prefs.getInt("day", 0));

			// A past stored day announces the credit update. A future stored day is overwritten
			// with today, and creditsUsed is cleared.
			if (d1.after(d2)) {
				casinoHelpTextView.setText(R.string.creditupdatemsg);
				casinoHelpDialog.show();
			} else {
				prefsEditor.putInt("day", d1.getDate());
				prefsEditor.putInt("month", d1.getMonth());
				prefsEditor.putInt("year", d1.getYear());
				prefsEditor.putBoolean("creditsUsed", false);
				prefsEditor.commit();
			}

		}

	}

	public void dateChanged(SharedPreferences.Editor prefsEditor, Date d) {

		// A new day always adds 500 before any credit owed is settled.
		totalBalance += 500;

		y = 120;

		int copyCreditAmount = creditAmount;
		// With no credit owed, the board is reset and today's date is stored with creditsUsed
		// cleared, so a credit can be taken again.
		if (creditAmount == 0) {

			betAmount = 0;
			clearChips();

			resetAllBoard();

			creditAmountTextview.setText("Credit $ " + creditAmount);
			currentBalanceTextView.setText("Balance $" + totalBalance);

			showScore();

			prefsEditor.putInt("day", d.getDate());
			prefsEditor.putInt("month", d.getMonth());
			prefsEditor.putInt("year", d.getYear());

			prefsEditor.putBoolean("creditsUsed", false);
			prefsEditor.commit();
		}

		// The OK button's tag records whether the balance exceeds the credit ("creditmore") or
		// does not ("creditless"). The handler for that button reads the tag.
		if (totalBalance > creditAmount && creditAmount > 0) {
			deductCreditTextView.setText(creditAmount
					+ "$ are used to pay your credit.");
			deductCreditDialog.show();
			deductCreditOkBtn.setTag("creditmore");
		} else if (totalBalance <= creditAmount && creditAmount > 0) {
			deductCreditTextView.setText(creditAmount
					+ "$ are used to pay your credit.");
			deductCreditDialog.show();
			deductCreditOkBtn.setTag("creditless");
		}

		if ((currentBalance > copyCreditAmount && copyCreditAmount > 0)
				|| currentBalance <= copyCreditAmount) {
		}
	}

	protected void onPause() {
		super.onPause();

		SharedPreferences prefs = getSharedPreferences(OptionsData.saveBalance,
				MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();

		prefsEditor.putBoolean("muteFromGame", OptionsData.muteFromGame);
		prefsEditor.putBoolean("muteGameFlag", OptionsData.muteGameFlag);
		prefsEditor.putBoolean("muteBgFlag", OptionsData.muteBgFlag);
		prefsEditor.putFloat("bgVolume", OptionsData.bgVolume);
		prefsEditor.putFloat("gameVolume", OptionsData.gameVolume);
		prefsEditor.commit();

		// Screens opened from the menu set backButtonFlag so the music keeps playing across them.
		// The flag is used once and then reset.
		if (OptionsData.backButtonFlag)
			OptionsData.backButtonFlag = false;
		else
			OptionsData.bgMusic.stop();

		Date d = new Date();

		// The editor can be reused after commit. This second commit writes the date, balance and
		// stats.
		prefsEditor.putInt("day", d.getDate());
		prefsEditor.putInt("month", d.getMonth());
		prefsEditor.putInt("year", d.getYear());
		prefsEditor.putInt("balance", totalBalance);
		prefsEditor.putInt("totalwins", totalWins);
		prefsEditor.putInt("noofblackjack", noOfBlackjack);
		prefsEditor.putInt("creditAmount", creditAmount);

		prefsEditor.putInt("score", score);

		prefsEditor.commit();

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// These item ids must match the ids given in onCreateOptionsMenu. The menu order differs
		// from the id order.
		case 1:
			Intent settingsActivity = new Intent(this,
					Options.class);
			startActivity(settingsActivity);
			OptionsData.backButtonFlag = true;
			return true;

		case 2:
			Intent creditsActivity = new Intent(this,
					Credits.class);
			creditsActivity.putExtra("type", "help");
			startActivity(creditsActivity);
			OptionsData.backButtonFlag = true;
			return true;

		case 3:
			Intent creditsActivity1 = new Intent(this,
					Credits.class);
			creditsActivity1.putExtra("type", "credits");
			startActivity(creditsActivity1);
			OptionsData.backButtonFlag = true;
			return true;

		case 4:

			TapjoyHighScores.getTapjoyHighScoresInstance().showHighScores(this);
			return true;

		case 5:
			Intent aboutActivity = new Intent(this, Credits.class);
			aboutActivity.putExtra("type", "about");
			startActivity(aboutActivity);
			OptionsData.backButtonFlag = true;
			return true;
		}

		return false;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "Options").setIcon(R.drawable.optionicons);
		menu.add(0, 4, 0, "Top Gamblers").setIcon(R.drawable.gambler_icons);
		menu.add(0, 2, 0, "Help").setIcon(R.drawable.helpicon);
		menu.add(0, 3, 0, "Credits").setIcon(R.drawable.creditsicon);
		menu.add(0, 5, 0, "About").setIcon(R.drawable.abouticons);
		return super.onCreateOptionsMenu(menu);
	}

	public void ShowSubmitHighScore() {
		// Slots 0 to 2 hold score, total wins and blackjacks, all as strings.
		hsItems.setScore(0, String.valueOf(score));
		hsItems.setScore(1, String.valueOf(totalWins));
		hsItems.setScore(2, String.valueOf(noOfBlackjack));
		TapjoyHighScores.getTapjoyHighScoresInstance().submitHighScore(this,
				hsItems, hsFilter);
	}

	public void populateChips() {

		// The balance is set to 100, not added to, and the same 100 is added to the credit owed.
		totalBalance = 100;
		creditAmount += 100;

		creditAmountTextview.setText("Credit $ " + creditAmount);

		for (int index = 0; index < chips.size(); index++) {
			if (chips.get(index) != null) {
				chipsOnTable = chips.get(index);

				// Every chip in the list gets a new ImageView before it is added to the layout.
				chipsOnTable.backGroundImage = new ImageView(this);

				if (chipsOnTable.value == 1)

					chipsOnTable.backGroundImage
							.setBackgroundResource(R.drawable.chips1);
				else if (chipsOnTable.value == 5)
					chipsOnTable.backGroundImage
							.setBackgroundResource(R.drawable.chips5);
				else if (chipsOnTable.value == 25)
					chipsOnTable.backGroundImage
							.setBackgroundResource(R.drawable.chips25);
				else if (chipsOnTable.value == 100)
					chipsOnTable.backGroundImage
							.setBackgroundResource(R.drawable.chips100);
				else if (chipsOnTable.value == 500)
					chipsOnTable.backGroundImage
							.setBackgroundResource(R.drawable.chips500);

				chipsOnTable.backGroundImage
						.setOnClickListener(chipsClickListener);
				absoluteLayout2
						.addView(
								chipsOnTable.backGroundImage,
								new AbsoluteLayout.LayoutParams(
										30,
										30,
										(int) (x / 310.0F * absoluteWidth),
										(int) (y / 210.0F * absoluteHeight)));
				y = y - 2;
			}
		}

	}

	
}
