package com.dalrinor.blackJack;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GameScreen extends Activity {

	// global variables and objects
	public static Deck gameDeck;
	private ArrayList<ChipsOnTable> chips;
	private ChipsOnTable chipsOnTable;
	private Players[] players;

	// textviews and buttons
	private TextView betMoreText;
	private TextView gameStatusTextView;
	private TextView dealerTextView;
	private TextView gameStats;
	private TextView gameStatsText;

	private Button hitButton;
	private Button standButton;
	private Button doubleButton;
	private Button splitButton;
	private Button dealBtn;
	private Button pushButton;
	private Button resetScoreBtn;

	private TextView player1TextView;
	private TextView player1ScoreText;
	private TextView player1SecondHandScoreText;
	private TextView currentBetTextView;
	private TextView currentBalanceTextView;
	private TextView creditAmountTextview;
	private TextView secondHandTextView;
	private Button conYesButton;
	private Button conNoButton;
	private Button submitHighScoreBtn;

	private int totalBalance = 500;
	private int betAmount = 0;
	private int x = 50;
	private int y = 120;
	private int dealerCardsx = 125;
	private int playerCardsx = 125;
	private int splitCard1x = 120;
	private int splitCard2x = 200;
	private int firstSplitHitCount = 0;
	private int secondSplitHitCount = 0;
	private boolean isBlackJackOnFirstSplit = false;
	private boolean isBlackJackOnSecondSplit = false;
	private boolean clearLayout = false; // clear absolute layout
	private boolean deal = false; // deal
	private boolean dealBtnFlag = true; // signals when the deal button can be
										// clicked
	private int currentBalance = 0; // current balance for player
	private float absoluteHeight = 210;
	private float absoluteWidth = 310;
	private int creditAmount = 0;
	private AbsoluteLayout absoluteLayout2;

	/**
	 * Breaks totalBalance into chips greedily from 500 down to 1 and stacks them at one x, each 2
	 * units above the last. For example, 637 gives one 500, one 100, one 25, two 5s and two 1s:
	 * nine chips rising from y 120 to 104. The three parameters are not read.
	 */
	public void populateChipsAtRandom(int divisor, int quotient, int remainder) {
		chips.clear();
		// Restarts the stack at its base, so repeated calls draw from the same height.
		y = 120;

		// if no more chips are left then a chance for more
		if (totalBalance <= 0) {
			totalBalance = 100;
			creditAmount = creditAmount + 100;
			creditAmountTextview.setText("Credit $ " + creditAmount);

		}
		// The whole balance becomes the bet.
		betAmount = totalBalance;
		// split the balance into chips of each value, largest first;
		// positions are scaled from a 310x210 design size to the layout size
		int remainingBalance = totalBalance;
		int proc1 = remainingBalance / 500;
		if (proc1 > 0) {
			for (int i = 0; i < proc1; i++) {
				chipsOnTable = new ChipsOnTable();
				chipsOnTable.backGroundImage = new ImageView(GameScreen.this);
				chipsOnTable.backGroundImage
						.setBackgroundResource(R.drawable.chips500);
				chipsOnTable.value = 500;
				chips.add(chipsOnTable);
				chipsOnTable.backGroundImage
						.setOnClickListener(chipsClickListener);
				// Chip size stays fixed at 30x30 and only the position scales. With a 620-wide
				// layout, x 50 lands at 100.
				absoluteLayout2
						.addView(chipsOnTable.backGroundImage,
								new AbsoluteLayout.LayoutParams(30, 30,
										(int) (x / 310.0F * absoluteWidth),
										(int) (y / 210.0F * absoluteHeight)));
				// A lower y is higher on screen, so the stack grows upward by 2 per chip.
				y = y - 2;

			}

		}
		// Each remainder keeps only what the larger chips could not cover, so the chip values
		// always add back up to the balance.
		remainingBalance = remainingBalance % 500;
		int proc2 = remainingBalance / 100;
		if (proc2 > 0) {
			for (int i = 0; i < proc2; i++) {

				chipsOnTable = new ChipsOnTable();
				chipsOnTable.backGroundImage = new ImageView(GameScreen.this);
				chipsOnTable.backGroundImage
						.setBackgroundResource(R.drawable.chips100);
				chipsOnTable.value = 100;
				chips.add(chipsOnTable);
				chipsOnTable.backGroundImage
						.setOnClickListener(chipsClickListener);
				absoluteLayout2
						.addView(chipsOnTable.backGroundImage,
								new AbsoluteLayout.LayoutParams(30, 30,
										(int) (x / 310.0F * absoluteWidth),
										(int) (y / 210.0F * absoluteHeight)));
				y = y - 2;

			}

		}
		remainingBalance = remainingBalance % 100;
		int proc3 = remainingBalance / 25;
		if (proc3 > 0) {
			for (int i = 0; i < proc3; i++) {

				chipsOnTable = new ChipsOnTable();
				chipsOnTable.backGroundImage = new ImageView(GameScreen.this);
				chipsOnTable.backGroundImage
						.setBackgroundResource(R.drawable.chips25);
				chipsOnTable.value = 25;
				chips.add(chipsOnTable);
				chipsOnTable.backGroundImage
						.setOnClickListener(chipsClickListener);
				absoluteLayout2
						.addView(chipsOnTable.backGroundImage,
								new AbsoluteLayout.LayoutParams(30, 30,
										(int) (x / 310.0F * absoluteWidth),
										(int) (y / 210.0F * absoluteHeight)));
				y = y - 2;

			}

		}
		remainingBalance = remainingBalance % 25;
		int proc4 = remainingBalance / 5;
		if (proc4 > 0) {
			for (int i = 0; i < proc4; i++) {

				chipsOnTable = new ChipsOnTable();
				chipsOnTable.backGroundImage = new ImageView(GameScreen.this);
				chipsOnTable.backGroundImage
						.setBackgroundResource(R.drawable.chips5);
				chipsOnTable.value = 5;
				chips.add(chipsOnTable);
				chipsOnTable.backGroundImage
						.setOnClickListener(chipsClickListener);
				absoluteLayout2
						.addView(chipsOnTable.backGroundImage,
								new AbsoluteLayout.LayoutParams(30, 30,
										(int) (x / 310.0F * absoluteWidth),
										(int) (y / 210.0F * absoluteHeight)));
				y = y - 2;

			}

		}
		remainingBalance = remainingBalance % 5;
		// Dividing by 1 turns the final remainder, 0 to 4, straight into the count of 1-value
		// chips.
		int proc5 = remainingBalance / 1;
		if (proc5 > 0) {
			for (int i = 0; i < proc5; i++) {

				chipsOnTable = new ChipsOnTable();
				chipsOnTable.backGroundImage = new ImageView(GameScreen.this);
				chipsOnTable.backGroundImage
						.setBackgroundResource(R.drawable.chips1);
				chipsOnTable.value = 1;
				chips.add(chipsOnTable);
				chipsOnTable.backGroundImage
						.setOnClickListener(chipsClickListener);
				absoluteLayout2
						.addView(chipsOnTable.backGroundImage,
								new AbsoluteLayout.LayoutParams(30, 30,
										(int) (x / 310.0F * absoluteWidth),
										(int) (y / 210.0F * absoluteHeight)));
				y = y - 2;

			}

		}

	}

	/**
	 * Returns the table to its pre-deal state by clearing the split flags, card positions, scores
	 * and table views, and shows the deal button again.
	 */
	public void resetAllBoard() {

		isBlackJackOnFirstSplit = false;
		isBlackJackOnSecondSplit = false;
		firstSplitHitCount = 0;
		secondSplitHitCount = 0;
		secondHandTextView.setTextColor(Color.WHITE);
		// This is set true just before the check below, so that block always runs and leaves it
		// false again.
		clearLayout = true;

		dealerCardsx = 125;
		playerCardsx = 125;
		splitCard1x = 120;
		splitCard2x = 200;
		dealBtn.setBackgroundResource(R.drawable.btndeal);
		pushButton.setVisibility(View.GONE);
		currentBetTextView.setText("Bet $");

		currentBalanceTextView.setText("Balance $" + totalBalance);
		// currentBalance restarts from the full balance for the next round.
		currentBalance = totalBalance;
		for (int i = 0; i < players.length; i++) {
			players[i].clearScores();
		}
		// gameStatsText and gameStats are assigned only when a ContinueDialog is built, so both
		// are null before the first one.
		if (gameStatsText != null) {
			gameStats.setPadding(0, 0, 0, 0);
			gameStatsText.setVisibility(View.VISIBLE);

			// Must run before the status background is cleared below, or the copy would be empty.
			gameStatsText.setBackgroundDrawable(gameStatusTextView
					.getBackground());
		}
		gameStatusTextView.setBackgroundResource(0);
		submitHighScoreBtn.setVisibility(View.VISIBLE);
		resetScoreBtn.setVisibility(View.VISIBLE);
		hitButton.setVisibility(View.GONE);
		standButton.setVisibility(View.GONE);
		doubleButton.setVisibility(View.GONE);
		splitButton.setVisibility(View.GONE);
		dealBtn.setVisibility(View.VISIBLE);
		if (clearLayout) {
			betMoreText.setVisibility(View.GONE);
			conYesButton.setVisibility(View.GONE);
			conNoButton.setVisibility(View.GONE);
			deal = false;
			dealBtnFlag = true;
			clearLayout = false;
			// Removes every chip and card view from the table layout. The chips list itself is
			// left as is.
			absoluteLayout2.removeAllViews();
			dealerTextView.setText("");
			player1TextView.setText("Player");
			player1ScoreText.setText("");
			secondHandTextView.setText("");
			player1TextView.setBackgroundResource(0);
			secondHandTextView.setBackgroundResource(0);
			player1SecondHandScoreText.setText("");
			gameStatusTextView.setBackgroundResource(0);
			gameStatusTextView.clearAnimation();
			gameStatusTextView.setVisibility(View.GONE);

		}
	}

	View.OnClickListener submitHighScoreClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ShowSubmitHighScore();

		}
	};
	View.OnClickListener continueYesClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			continueYesClick();

		}
	};
	View.OnClickListener continueNoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			continueNoClick();

		}
	};

	public Deck getGameDeck() {
		return gameDeck;
	}

	/**
	 * The deck is static, so setting it here changes it for every GameScreen instance.
	 */
	public void setGameDeck(Deck gameDeck) {
		GameScreen.gameDeck = gameDeck;
	}

	/**
	 * Each build rebinds the activity's gameStatsText and gameStats to this dialog's views, so
	 * resetAllBoard updates the latest dialog. Its own submitHighScoreBtn hides the activity field
	 * of that name.
	 */
	private class ContinueDialog extends Dialog {

		private Button yesBtn;
		private Button noBtn;
		private Button submitHighScoreBtn;

		public ContinueDialog(Context context, int theme) {
			super(context, theme);
			setContentView(R.layout.continuedialog);
			yesBtn = (Button) findViewById(R.id.ContinueYesBtn);
			noBtn = (Button) findViewById(R.id.ContinueNoBtn);
			submitHighScoreBtn = (Button) findViewById(R.id.SubmitHighScoreBtn);
			gameStatsText = (TextView) findViewById(R.id.GameStatsText);
			gameStats = (TextView) findViewById(R.id.GameStatus);
			yesBtn.setOnClickListener(continueYesClickListener);
			noBtn.setOnClickListener(continueNoClickListener);
			submitHighScoreBtn.setOnClickListener(submitHighScoreClickListener);

		}

		/**
		 * Same setup as above, with the Transparent style as the theme.
		 */
		public ContinueDialog(Context context) {
			super(context, R.style.Transparent);
			setContentView(R.layout.continuedialog);
			yesBtn = (Button) findViewById(R.id.ContinueYesBtn);
			noBtn = (Button) findViewById(R.id.ContinueNoBtn);
			submitHighScoreBtn = (Button) findViewById(R.id.SubmitHighScoreBtn);
			gameStatsText = (TextView) findViewById(R.id.GameStatsText);
			gameStats = (TextView) findViewById(R.id.GameStatus);
			yesBtn.setOnClickListener(continueYesClickListener);
			noBtn.setOnClickListener(continueNoClickListener);
			submitHighScoreBtn.setOnClickListener(submitHighScoreClickListener);

		}

	}

}
