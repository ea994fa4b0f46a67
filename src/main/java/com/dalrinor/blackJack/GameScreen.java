/*
 * Runs a single-player blackjack table as an Android activity. Chip taps build a bet on a drawing
 * layer. Deal draws two cards each for player and dealer from the shared static deck and plays
 * them in through a chain of four translate animations, and startGameAfterAnimations then settles
 * any blackjack or enables Hit, Stand, Double and Split. Those buttons draw more cards, run the
 * dealer to 17 and settle through CheckScores or checkResultsAfterSplit, which move money with
 * updateBalance and end with playAgain's reset. Boolean fields gate which buttons respond in each
 * phase. Balance, credit, wins, blackjacks, score and a stored calendar day persist in shared
 * preferences, and the stored day drives credit grants.
 */
package com.dalrinor.blackJack;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.tapjoy.TapjoyAds;
import com.tapjoy.TapjoyHighScores;
import com.tapjoy.TapjoyOffers;
import com.tapjoy.common.utility.TJCConfig;
import com.tapjoy.highScores.TJCHighScoresFilter;
import com.tapjoy.highScores.TJCHighScoresItems;

import java.util.ArrayList;
import java.util.Date;

/**
 * Covers the deprecated platform calls used throughout: AbsoluteLayout, Display.getWidth and
 * getHeight, the Date field getters and year-month-day constructor, getDrawable and
 * setBackgroundDrawable.
 */
@SuppressWarnings("deprecation")
public class GameScreen extends Activity {
	/**
	 * One deck shared by every GameScreen through this static field. onCreate obtains it with
	 * getDeckinstance and fills it, and every draw passes the deck together with the Players
	 * object that receives the card.
	 */
	public static Deck gameDeck;

	/**
	 * Display size in pixels, read in onCreate. scaleScreen compares width1 with the 480 design
	 * width to decide whether to enlarge the layout, shrink it or leave it alone.
	 */
	private int width1;
	private int height;
	/**
	 * absoluteLayout holds the fixed table controls that scaleScreen rescales. absoluteLayout2 is
	 * the drawing layer that receives every card and chip ImageView, and calling removeAllViews on
	 * it is how a round's cards and chips are wiped.
	 */
	private AbsoluteLayout absoluteLayout, absoluteLayout2;
	private RelativeLayout adsLayout;

	/**
	 * Chips that make up the bet, in the order they were placed. The last element is the top of
	 * the drawn stack, and it is the one a chip tap removes. The list survives removeAllViews so
	 * that loadChips can redraw the same bet next round.
	 */
	private ArrayList<ChipsOnTable> chips;

	/**
	 * Scratch reference to the chip most recently created or redrawn. Each chip listener and each
	 * chip rebuild loop overwrites it.
	 */
	private ChipsOnTable chipsOnTable;
	/**
	 * Bankroll, not counting the bet now on the table. 500 is only the value before onCreate,
	 * which replaces it with the saved balance; that saved balance also defaults to 500.
	 */
	private int totalBalance = 500;
	/**
	 * Sum of the chips on the table. It stays set after a round so loadChips can place the same
	 * bet again, and every amount updateBalance moves is this value, twice it, half of it or one
	 * and a half times it.
	 */
	private int betAmount = 0;
	/**
	 * Net winnings across rounds. updateBalance changes it in step with totalBalance, showScore
	 * displays it, it is persisted as score and it is submitted as high score slot 0.
	 */
	private int score = 0;
	/**
	 * 0 means no split is in progress. After a split, 1 means the first hand (players[1]) takes
	 * hits and stands, and 2 means the second hand (players[2]) does.
	 */
	private int splitPosition = 0;

	/**
	 * Chip stack position in the 310 by 210 design coordinates; every placement converts them with
	 * x/310 and y/210 times the real layer size. y drops by 2 for each chip so the stack climbs
	 * upward, rises by 2 when a chip is removed, and is reset to 120 to restart at the bottom.
	 */
	private int x = 50;
	private int y = 120;

	/**
	 * Design-space x where the next extra card of the dealer, the player or each split hand is
	 * drawn. Each extra card shifts it right, 9 units for dealer and player and 7 for split hands,
	 * so cards overlap. playAgain and resetAllBoard restore these starting values.
	 */
	private int dealerCardsx = 125;
	private int playerCardsx = 125;
	private int splitCard1x = 120;
	private int splitCard2x = 200;
	/**
	 * Hits taken on each split hand. Only a hand's first hit is tested for blackjack against that
	 * hand's original card.
	 */
	private int firstSplitHitCount = 0;
	private int secondSplitHitCount = 0;
	/**
	 * Chip-breakdown working values. loadChips fills them and passes them on to
	 * populateChipsAtRandom.
	 */
	private int quotient = 0;
	private int remainder = 0;
	private int divisor = 0;

	/**
	 * Time of the last 'insufficient balance' toast. All five chip listeners share it, so repeated
	 * taps show at most one toast per 3 seconds; 0 means no toast has been shown yet.
	 */
	private long lastTrigger1 = 0;
	// for split functionality
	private boolean isBlackJackOnFirstSplit = false;
	/**
	 * This flag and the one above are set when a split hand's original card plus its first hit
	 * form an ace with a ten-value card. checkResultsAfterSplit uses them to treat that hand as a
	 * push against a dealer blackjack, and playAgain and resetAllBoard clear them.
	 */
	private boolean isBlackJackOnSecondSplit = false;

	/**
	 * True from the moment splitFunctionality divides the hand until the second hand is settled.
	 * Hit and Stand choose their branch on it.
	 */
	private boolean splitOccured = false;
	/**
	 * Set by the insurance dialog buttons. While true, every settlement path calls insuranceCheck,
	 * which wins or loses half the bet on top of the main result. playAgain clears it.
	 */
	private boolean insuranceFlag = false;
	/**
	 * Raised by the end-of-round reset. The next continueYesClick or Deal press sees it, wipes the
	 * drawing layer and hand labels, and lowers it again.
	 */
	private boolean clearLayout = false;
	/**
	 * True while a hand is in play. Chip adding and chip removal are ignored until
	 * continueYesClick or resetAllBoard lowers it.
	 */
	private boolean deal = false;

	/**
	 * Gates for the action buttons: each listener does nothing while its flag is false, and each
	 * flag change is paired with a background change so the button looks disabled. dealBtnFlag
	 * starts true so the first Deal works.
	 */
	private boolean hitBtnFlag = false;
	private boolean doubleBtnFlag = false;
	private boolean standBtnFlag = false;
	private boolean dealBtnFlag = true;
	private boolean splitBtnFlag = false;
	/**
	 * Balance shown while a bet is on the table, that is totalBalance minus betAmount. Chip taps
	 * and resets keep it in step.
	 */
	private int currentBalance = 0;
	/**
	 * Result of the last settlement, 1 for a win and 2 for a loss. playAgain's animation picks the
	 * win or loss sound from it.
	 */
	private int winStatus = 0;
	/**
	 * Card size in pixels for a 480 by 320 screen. scaleScreen rescales it to the actual display;
	 * for example, an 800 by 480 screen gives 83 by 82.
	 */
	private int cardWidth = 50;
	private int cardHeight = 55;
	/**
	 * Size of the drawing layer, used to turn design coordinates into pixels. The defaults equal
	 * the 310 by 210 design size, so positions stay in design units unless scaleScreen reads the
	 * real size, which it does for any width other than 480.
	 */
	private float absoluteHeight = 210;
	private float absoluteWidth = 310;
	/**
	 * Lifetime counters. updateBalance increments totalWins on each winning call except insurance,
	 * and noOfBlackjack on each blackjack payout. Both are persisted and submitted as high score
	 * slots.
	 */
	private int totalWins = 0;
	private int noOfBlackjack = 0;
	private boolean creditsUsed = false;
	/**
	 * Money lent to the player. populateChips and populateChipsAtRandom add 100 when they refill
	 * an empty balance, and it is paid back from the balance through payCreditDialog or
	 * deductCreditDialog.
	 */
	private int creditAmount = 0;
	/**
	 * Set by startGameAfterAnimations once a pair is dealt: true only when the balance covers
	 * twice the bet. When it is false the Split button still lights up, but pressing it shows
	 * noSplitDialog.
	 */
	private boolean playerCanSplit = false;

	/**
	 * Index 0 is the dealer, 1 is the player's hand (the first hand after a split) and 2 is the
	 * second split hand. onCreate creates all three, and every reset clears their scores.
	 */
	private Players players[];
	/**
	 * The player's two cards and the dealer's two cards, drawn in start before any animation runs.
	 * secondDealerCard is the face-down card; when the settlement paths reveal it, they draw its
	 * face over the back at the same spot.
	 */
	private Card firstCard;
	private Card secondCard;
	private Card firstDealerCard;
	private Card secondDealerCard;
	private Animation playerFirstCardAnim;
	private Animation playerSecondCardAnim;
	Drawable cardDrawable;
	/**
	 * Views of the player's first two cards, left on the table after the deal animations.
	 * splitFunctionality removes exactly these two before redrawing the cards apart.
	 */
	private ImageView card1ImageView;
	private ImageView card2ImageView;
	/**
	 * Layout views that carry each dealt card in flight. They are shown for the animation and then
	 * hidden, and a fresh ImageView is placed at the final spot because the animations do not keep
	 * their end position.
	 */
	private ImageView cardImage;
	private ImageView cardImage2;
	private Animation dealerFirstCardAnim;

	private Animation dealerSecondCardAnim;
	private TextView currentBalanceTextView;
	private TextView currentBetTextView;
	private TextView secondHandTextView;
	private TextView player1TextView;
	private TextView playerHighScoreTextView;
	private TextView dealerTextView;
	private TextView creditAmountTextview;
	private TextView placeYourBetTextView;
	private Button chip5Btn;
	private Button chip1Btn;
	private Button chip25Btn;
	private Button chip100Btn;
	private Button chip500Btn;
	private Button dealBtn;
	private Button hitButton;
	private Button standButton;
	private Button doubleButton;
	private Button surrButton;
	private Button pushButton;
	private Button splitButton;
	private Button optionsBtn;
	private Button gameSoundsBtn;
	private Button moreChipsOffersBtn;

	/**
	 * Dialogs are built in onCreate with the Transparent style. Their buttons are looked up inside
	 * each dialog's own content view, not in the activity layout.
	 */
	private Dialog insuranceDialog;
	private Button insuranceYesBtn;
	private Button insuranceNoBtn;

	private Dialog noSplitDialog;
	private Button noSplitOkBtn;

	/**
	 * Answered by splitOkBtnClickListener and splitCancelBtnClickListener, which either split the
	 * pair or keep it as one hand.
	 */
	private Dialog splitDialog;
	private Button splitYesBtn;
	private Button splitNoBtn;

	/**
	 * Shown by playAgain when the balance can repay the credit in full. Its message is filled in
	 * just before it is shown.
	 */
	private Dialog payCreditDialog;
	private Button payCreditOkBtn;
	private TextView payCreditTextView;

	/**
	 * Shown by dateChanged after the daily top-up when credit is owed. The OK button's tag tells
	 * its listener whether the balance covers the credit.
	 */
	private Dialog deductCreditDialog;
	private Button deductCreditOkBtn;
	private TextView deductCreditTextView;

	/**
	 * Offers credit when a chip is tapped with an empty balance or when loadChips finds nothing to
	 * bet. The Yes button's tag decides how the chips are rebuilt.
	 */
	private Dialog useCreditOptionDialog;
	private TextView betMoreText;
	private Button useCreditYesBtn;
	private Button useCreditNoBtn;

	private ImageView dealerFirstCardImage;
	private ImageView dealerSecondCardImage;
	private ImageView firsthandActive;
	private ImageView secondhandActive;
	private TextView player1SecondHandScoreText;
	private TextView player1ScoreText;
	private TextView dealerName;
	private TextView gameStatusTextView;
	private TextView gameStats;
	private TextView gameStatsText;
	// highscore
	private SubmitHighScore submitHighScore;
	private Button submitHighScoreBtn;
	/**
	 * Score slots and filter passed to the high score submission in ShowSubmitHighScore.
	 */
	private TJCHighScoresItems hsItems;
	private TJCHighScoresFilter hsFilter;

	/**
	 * The reset button opens resetScoreDialog. Its Yes button zeroes the money state and its No
	 * button only closes the dialog.
	 */
	private Button resetScoreBtn;
	private Dialog resetScoreDialog;
	private Button resetScoreYesBtn;
	private Button resetScoreNoBtn;

	/**
	 * Created once in onCreate. Its constructor also fills gameStatsText and gameStats, which are
	 * null until then.
	 */
	private ContinueDialog continueDialog;
	private Button conYesButton;
	private Button conNoButton;

	/**
	 * One dialog used for two messages: the credit help from loadChips and the daily update notice
	 * from onResume. Its OK button runs dateChanged either way.
	 */
	private Dialog casinoHelpDialog;
	private TextView casinoHelpTextView;
	private Button casinoOkBtn;

	// Tap joy
	private TJCConfig config;

	//----*****    Button listeners defined here           *****------

	//-----------MoreChipsOffersbutton -----------calls tapjoy mobile interface-----------------------------------------//---------
	View.OnClickListener moreOffersBtnClickListener = new View.OnClickListener() {
		// Delegates to the Tapjoy offers singleton, with this activity as the context.
		public void onClick(View v) {
			TapjoyOffers.getTapjoyOffersInstance().showOffers(GameScreen.this);
		}
	};

	/**
	 * Zeroes balance, credit, bet and score, and takes every chip off the table. totalWins and
	 * noOfBlackjack are left as they are. y returns to 120 so the next chip is drawn at the bottom
	 * of the stack.
	 */
	View.OnClickListener resetScoreYesBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			resetScoreDialog.cancel();
			clearChips();
			totalBalance = 0;
			currentBalance = 0;
			creditAmount = 0;
			betAmount = 0;
			score = 0;
			y = 120;
			currentBalanceTextView.setText("Balance $ " + totalBalance);
			currentBetTextView.setText("Bet $ " + betAmount);
			playerHighScoreTextView.setText("Score $ " + score);
			creditAmountTextview.setText("Credit $ " + creditAmount);
		}

	};
	//-----------------------------------Reset Score Button No Clicked ---------------------------****************************//
	View.OnClickListener resetScoreNoBtnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			resetScoreDialog.cancel();
		}
	};
	//-----------------------------------Reset Score Button Clicked ---------------------------****************************//
	View.OnClickListener resetScoreBtnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			resetScoreDialog.show();
		}
	};
	//------------------------------cancel Dialog of No Split------------------------------
	View.OnClickListener noSplitBtnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			noSplitDialog.cancel();

		}
	};

	/**
	 * Grants credit when the player accepts it. The tag was set by whoever showed the dialog:
	 * 'atRandom' rebuilds the bet from a fresh balance through populateChipsAtRandom, and
	 * 'fromChipsArray' keeps the listed chips and redraws them through populateChips. Either way
	 * the shown balance becomes totalBalance minus betAmount.
	 */
	View.OnClickListener useCreditYesBtnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SharedPreferences prefs = getSharedPreferences(OptionsData.saveBalance, MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			// Records today as the day credit was used. Date.getDate, getMonth and getYear return
			// the day of the month, a zero-based month and years since 1900. loadChips and
			// onResume rebuild a Date from the same three values with the matching constructor, so
			// the stored form only has to round-trip.
			Date date = new Date();
			editor.putBoolean("creditsUsed", true);
			editor.putInt("day", date.getDate());
			editor.putInt("month", date.getMonth());
			editor.putInt("year", date.getYear());
			editor.commit();
			// The tag is compared with equals, so a button whose tag was never set would fail here
			// with a null tag.
			if (v.getTag().equals("atRandom")) {
				populateChipsAtRandom(divisor, quotient, remainder);
				currentBetTextView.setText("Bet $" + betAmount);
				currentBalance = totalBalance - betAmount;
				currentBalanceTextView.setText("Balance $" + currentBalance);
			} else if (v.getTag().equals("fromChipsArray")) {
				populateChips();
				currentBetTextView.setText("Bet $" + betAmount);
				currentBalance = totalBalance - betAmount;
				currentBalanceTextView.setText("Balance $" + currentBalance);
			}
			useCreditOptionDialog.dismiss();
		}
	};
	//-----------------Use credit dialog: No button closes the dialog
	View.OnClickListener useCreditNoBtnListener = new View.OnClickListener() {

		public void onClick(View v) {
			useCreditOptionDialog.dismiss();
		}
	};

	/**
	 * OK on the help dialog grants the daily 500 through dateChanged. dateChanged either commits
	 * today's day through this editor or leaves that to the credit repayment dialog.
	 */
	View.OnClickListener casinoHelpClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SharedPreferences prefs = getSharedPreferences(OptionsData.saveBalance, MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			Date date = new Date();
			dateChanged(editor, date);
			casinoHelpDialog.cancel();
		}
	};

	View.OnClickListener insuranceYesClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The player takes insurance. The flag makes the settlement paths call insuranceCheck,
			// which pays or charges half the bet depending on whether the dealer has a blackjack.
			// Dealing then continues exactly as it would without insurance.
			insuranceDialog.cancel();
			if (!secondDealerCard.isJack() && !secondDealerCard.isKing() && !secondDealerCard.isQueen()) {
				insuranceFlag = true;
				startGameAfterAnimations();
			} else {
				insuranceFlag = true;
				startGameAfterAnimations();
			}
		}
	};
	//-----------------------------------called when cancel insurance bet method called-------------------
	View.OnClickListener insuranceNoClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			insuranceDialog.cancel();	
			// Declining leaves the flag off, so no settlement path calls insuranceCheck this
			// round.
			insuranceFlag = false;
			startGameAfterAnimations();

		}
	};
	//-----------------------------------called when split button from split window Yes button-------------------
	View.OnClickListener splitOkBtnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			splitDialog.cancel();
			// Splits just as the Split button does; splitFunctionality itself refuses when
			// playerCanSplit is false.
			splitFunctionality();
		}
	};
	View.OnClickListener splitCancelBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			splitDialog.cancel();
			// Declining the split enables Hit, Stand and Double for the pair played as one hand.
			cancelSplitFunctionality();
		}
	};
	//------------------submits the highscore to Tapjoy
	View.OnClickListener submitHighScoreClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Submits score, total wins and blackjack count as three high score slots.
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

	View.OnClickListener gameVoulmeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Toggles the game-sound mute flag kept in OptionsData. onPause persists it, and
			// onResume restores it along with the matching button image.
			if (OptionsData.muteGameFlag) {
				OptionsData.muteGameFlag = false;
				gameSoundsBtn.setBackgroundResource(R.drawable.soundon_active);
			} else {
				OptionsData.muteGameFlag = true;
				gameSoundsBtn.setBackgroundResource(R.drawable.soundon_inactive);
			}

		}
	};
	View.OnClickListener deductCreditOkBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Settles the credit owed after dateChanged has added the daily 500; dateChanged also
			// chose the tag. 'creditless' means the balance could not cover the credit, so all of
			// it goes to the credit: balance 500 and credit 600 leave 0 and 100. 'creditmore' pays
			// it off: 1000 and 300 leave 700 and 0. Both clear the bet and the board and commit
			// today's day with creditsUsed false.
			SharedPreferences prefs = getSharedPreferences(OptionsData.saveBalance, MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			Date date1 = new Date();
			if (v.getTag().equals("creditless")) {
				int swap = totalBalance;
				totalBalance = 0;
				betAmount = 0;
				currentBetTextView.setText("bet $ " + betAmount);
				clearChips();
				resetAllBoard();
				creditAmount = creditAmount - swap;
				creditAmountTextview.setText("Credit $ " + creditAmount);
				currentBalanceTextView.setText("Balance $" + totalBalance);
				showScore();
				editor.putInt("day", date1.getDate());
				editor.putInt("month", date1.getMonth());
				editor.putInt("year", date1.getYear());
				editor.putBoolean("creditsUsed", false);
				editor.commit();
			} else if (v.getTag().equals("creditmore")) {
				totalBalance = totalBalance - creditAmount;
				creditAmount = 0;
				betAmount = 0;
				clearChips();
				resetAllBoard();
				creditAmountTextview.setText("Credit $ " + creditAmount);
				currentBalanceTextView.setText("Balance $" + totalBalance);
				showScore();
				editor.putInt("day", date1.getDate());
				editor.putInt("month", date1.getMonth());
				editor.putInt("year", date1.getYear());
				editor.putBoolean("creditsUsed", false);
				editor.commit();

			}
			deductCreditDialog.cancel();
		}
	};

	View.OnClickListener gameOptionsBtn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Mutes or restores background music by setting the player's volume to 0 or to the
			// saved bgVolume. muteFromGame records that the mute came from this screen, so
			// onResume shows the matching icon.
			if (OptionsData.muteBgFlag == false) {
				OptionsData.muteBgFlag = true;
				OptionsData.muteFromGame = true;
				optionsBtn.setBackgroundResource(R.drawable.soundoff1);
				OptionsData.bgMusic.setVolume(0, 0);
			} else {
				OptionsData.muteBgFlag = false;
				OptionsData.muteFromGame = false;
				optionsBtn.setBackgroundResource(R.drawable.soundon1);
				OptionsData.bgMusic.setVolume(OptionsData.bgVolume, OptionsData.bgVolume);
			}
		}
	};

	View.OnClickListener dealBtnListener = new View.OnClickListener() {
		// Throttle timestamps private to the Deal button, kept apart from the activity's
		// lastTrigger1 that the chip buttons use.
		private long lastTrigger = 0;
		private long lastTrigger1 = 0;

		public void onClick(View v) {
			// With no money there is nothing to deal, so only the reminder toast is shown, at most
			// once per 3 seconds.
			if (totalBalance == 0) {
				long now = System.currentTimeMillis();
				if ((now - lastTrigger1) > 3000 || lastTrigger1 == 0) {
					Toast.makeText(GameScreen.this, "  Tap chips to bet  ", Toast.LENGTH_SHORT).show();
					// Reset the trigger
					lastTrigger1 = now;
				}
			} else {
				// dealBtnFlag is lowered as a round starts so a second press cannot deal again.
				// continueYesClick and resetAllBoard raise it.
				if (dealBtnFlag) {
					OptionsData.mButtonSoundManager.playSound(1);
					// The chip stack restarts at the bottom, and loadChips redraws the kept bet
					// from this position next round.
					y = 120;
					gameStatusTextView.clearAnimation();
					gameStatusTextView.setVisibility(View.GONE);
					// A bet is required. deal locks the chips, the Deal button is greyed, and
					// start draws the four cards and begins the animation chain.
					if (betAmount > 0) {
						placeYourBetTextView.setVisibility(View.GONE);
						deal = true;
						dealBtn.setBackgroundResource(R.drawable.btn_deal_active);
						dealBtnFlag = false;
						start();
					} else {
						long now = System.currentTimeMillis();

						if ((now - lastTrigger) > 3000 || lastTrigger == 0) {
							Toast.makeText(GameScreen.this, "  Tap chips to bet  ", Toast.LENGTH_SHORT).show();
							// Reset the trigger
							lastTrigger = now;
						}
					}
					// If the previous round left its cleanup pending, the drawing layer and all
					// hand labels are wiped here.
					if (clearLayout) {
						clearLayout = false;
						absoluteLayout2.removeAllViews();
						dealerTextView.setText("");
						player1TextView.setText("");
						player1TextView.setBackgroundResource(0);
						secondHandTextView.setText("");
						player1ScoreText.setText("");
						player1SecondHandScoreText.setText("");
					}
				}
			}
		}
	};

	View.OnClickListener chipsClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Chip taps change the bet only before dealing. Whichever chip image is tapped, the
			// last chip in the list, the top of the stack, is removed: its value goes back to the
			// shown balance and leaves the bet. For example, balance 400 with bet 100 becomes 425
			// and 75 when a 25 is on top.
			if (!deal) {
				OptionsData.mSoundManager.playSound(1);
				int removedChipValue1;
				ChipsOnTable temp = chips.get(chips.size() - 1);
				removedChipValue1 = temp.value;
				// The chip value returns to the balance and leaves the bet, whatever the balance's
				// sign.
				if (removedChipValue1 == 1) {
					if (currentBalance < 0) {
						currentBalance = currentBalance + 1;
					} else {
						currentBalance = currentBalance + 1;
					}
					currentBalanceTextView.setText("Balance $" + currentBalance);
					betAmount = betAmount - 1;
					currentBetTextView.setText("Bet $" + betAmount);
				} else if (removedChipValue1 == 5) {
					if (currentBalance < 0) {
						currentBalance = currentBalance + 5;
					} else {
						currentBalance = currentBalance + 5;
					}
					currentBalanceTextView.setText("Balance $" + currentBalance);
					betAmount = betAmount - 5;
					currentBetTextView.setText("Bet $" + betAmount);
				} else if (removedChipValue1 == 25) {
					if (currentBalance < 0) {
						currentBalance = currentBalance + 25;
					} else {
						currentBalance = currentBalance + 25;
					}
					currentBalanceTextView.setText("Balance $" + currentBalance);
					betAmount = betAmount - 25;
					currentBetTextView.setText("Bet $" + betAmount);
				} else if (removedChipValue1 == 100) {
					if (currentBalance < 0) {
						currentBalance = currentBalance + 100;
					} else {
						currentBalance = currentBalance + 100;
					}
					currentBalanceTextView.setText("Balance $" + currentBalance);
					betAmount = betAmount - 100;
					currentBetTextView.setText("Bet $" + betAmount);
				} else if (removedChipValue1 == 500) {
					if (currentBalance < 0) {
						currentBalance = currentBalance + 500;
					} else {
						currentBalance = currentBalance + 500;
					}
					currentBalanceTextView.setText("Balance $" + currentBalance);
					betAmount = betAmount - 500;
					currentBetTextView.setText("Bet $" + betAmount);
				}
				// The view and the list entry are removed together so the list and the drawn stack
				// stay in step. y then moves back up 2 so the next chip takes the freed slot.
				ImageView tempView = chips.get(chips.size() - 1).backGroundImage;
				absoluteLayout2.removeView(tempView);
				chips.remove(chips.size() - 1);
				y = y + 2;
			}
		}
	};

	/**
	 * Third link of the deal chain. Once the dealer's up card has flown in, it is fixed on the
	 * table and the face-down card's flight starts.
	 */
	Animation.AnimationListener dealerCard1AnimationListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
			OptionsData.mCardMovementManager.playSound(1);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			ImageView imageViewF = new ImageView(GameScreen.this);
			// Card images are drawable resources named by Card.getType and resolved by name at run
			// time.
			imageViewF.setImageResource(getResources().getIdentifier(firstDealerCard.getType(), "drawable", "com.dalrinor.blackJack"));
			// The dealer row sits near the top of the drawing layer. Positions are fractions of
			// the layer size, so a card lands at the same proportional spot on any screen.
			absoluteLayout2.addView(imageViewF, new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, (int) (0.33870967740f * absoluteWidth), (int) (0.023809524f * absoluteHeight)));
			dealerSecondCardAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 10f, Animation.RELATIVE_TO_SELF, 6f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
			dealerSecondCardAnim.setDuration(100);
			dealerSecondCardAnim.setInterpolator(new AccelerateInterpolator());
			dealerSecondCardAnim.setFillAfter(false);
			dealerSecondCardAnim.setAnimationListener(dealerCard2AnimationListener);
			cardImage.setImageResource(getResources().getIdentifier("cardclose", "drawable", "com.dalrinor.blackJack"));
			// The face-down flight reuses cardImage, which now shows the card back.
			cardImage.startAnimation(dealerSecondCardAnim);
		}
	};

	/**
	 * Last link of the chain. The face-down card is fixed in place, then either insurance is
	 * offered or play begins.
	 */
	Animation.AnimationListener dealerCard2AnimationListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
			OptionsData.mCardMovementManager.playSound(1);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// The layout's placeholder for the dealer's second card is hidden once the real
			// face-down view exists.
			dealerSecondCardImage.setVisibility(View.GONE);
			ImageView imageViewS = new ImageView(GameScreen.this);
			imageViewS.setImageResource(getResources().getIdentifier("cardclose", "drawable", "com.dalrinor.blackJack"));
			absoluteLayout2.addView(imageViewS, new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, (int) (0.36774193548f * absoluteWidth), (int) (0.023809524f * absoluteHeight)));

			// Insurance is offered only when the dealer's up card is an ace and the balance left
			// after the bet exceeds half the bet. With balance 100, a bet of 40 leaves 60, more
			// than 20, and asks; a bet of 80 leaves 20, not more than 40, and skips. Otherwise
			// play starts at once.
			if (firstDealerCard.isAnAce() && (totalBalance - betAmount) > (betAmount / 2)) {
				insuranceDialog.show();
			} else {
				startGameAfterAnimations();
			}
		}

	};



	//This is the animation listener of the first card for the player. After the animation is completed we animate the second card for the player.
	Animation.AnimationListener playerCard1AnimationListener=new Animation.AnimationListener() {
		// The fixed card is kept in card1ImageView because splitFunctionality removes it later
		// when the pair is split.
		@Override
		public void onAnimationEnd(Animation animation) {
			cardImage.setVisibility(View.GONE);//After the animation ends, the animated image view becomes invisible.
			card1ImageView=new ImageView(GameScreen.this);//A new Image view is created which is already animated and stays on the table.
			card1ImageView.setImageResource(getResources().getIdentifier(firstCard.getType(), "drawable", "com.dalrinor.blackJack"));
			// The player row sits at 120/210 of the layer height. The same fraction appears as
			// 0.5714286 where extra player cards are placed.
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(cardWidth,cardHeight, (int)((21/62f)*absoluteWidth), (int)((120/210f)*absoluteHeight));
			absoluteLayout2.addView(card1ImageView, params);
			
			playerSecondCardAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,10,TranslateAnimation.RELATIVE_TO_SELF,5.7f,TranslateAnimation.RELATIVE_TO_SELF,0,TranslateAnimation.RELATIVE_TO_SELF,2.1f);
			playerSecondCardAnim.setDuration(100);
			playerSecondCardAnim.setInterpolator(new AccelerateInterpolator());
			playerSecondCardAnim.setFillAfter(false);
			playerSecondCardAnim.setAnimationListener(playerCard2AnimationListener);
			// cardImage2 shows the second card's face during its flight.
			cardImage2.setImageResource(getResources().getIdentifier(secondCard.getType(), "drawable", "com.dalrinor.blackJack"));
			cardImage2.startAnimation(playerSecondCardAnim);
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			// The flying view was hidden at the end of its previous flight, so it is shown again
			// as each animation starts.
			cardImage.setVisibility(View.VISIBLE);
			OptionsData.mCardMovementManager.playSound(1);
		}
	};

	//Animation listener of the second card for the player. After the animation is completed we animate the first card for the dealer.
	Animation.AnimationListener playerCard2AnimationListener=new Animation.AnimationListener() {
		// card2ImageView is kept for splitFunctionality, like card1ImageView. The second card sits
		// at 114/310 of the width, the same fraction (0.36774194) used to draw the dealer's hole
		// card.
		@Override
		public void onAnimationEnd(Animation animation) {
			cardImage2.setVisibility(View.GONE);//After the animation ends, the animated image view becomes invisible.
			card2ImageView=new ImageView(GameScreen.this);//A new Image view is created which is already animated and stays on the table.
			card2ImageView.setImageResource(getResources().getIdentifier(secondCard.getType(), "drawable", "com.dalrinor.blackJack"));
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(cardWidth,cardHeight, (int)((114/310f)*absoluteWidth), (int)((120/210f)*absoluteHeight));
			absoluteLayout2.addView(card2ImageView, params);
			
			dealerFirstCardAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,10,TranslateAnimation.RELATIVE_TO_SELF,5.5f,TranslateAnimation.RELATIVE_TO_SELF,0,TranslateAnimation.RELATIVE_TO_SELF,0);
			dealerFirstCardAnim.setDuration(100);
			dealerFirstCardAnim.setInterpolator(new AccelerateInterpolator());
			dealerFirstCardAnim.setFillAfter(false);
			dealerFirstCardAnim.setAnimationListener(dealerCard1AnimationListener);
			// cardImage is reused for the dealer's up card now that the player's first flight is
			// done.
			cardImage.setImageResource(getResources().getIdentifier(firstDealerCard.getType(), "drawable", "com.dalrinor.blackJack"));
			cardImage.startAnimation(dealerFirstCardAnim);
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			cardImage2.setVisibility(View.VISIBLE);
			OptionsData.mCardMovementManager.playSound(1);
		}
	};

	//When the 500 chip Button is clicked, we place the chip image on the table
	View.OnClickListener chip500BtnListener=new View.OnClickListener() {
		
		// Adds a 500 chip only when the balance covers the bet plus 500. Balance 700 with bet 100
		// accepts it (600 is within 700), but a second 500 is refused (1100). The chip view is
		// drawn at the current stack slot, and tapping it takes the top chip back.
		@Override
		public void onClick(View v) {
			if(!deal){
				if(totalBalance>=(betAmount + 500)){
//					If the user has sufficient balance then the 500 chip is added to the bet and placed on the Table.
					OptionsData.mSoundManager.playSound(1);
					betAmount=betAmount + 500;
					currentBetTextView.setText("Bet $"+betAmount);
					currentBalanceTextView.setText("Balance $"+(totalBalance-betAmount));
					currentBalance=totalBalance-betAmount;
					chipsOnTable = new ChipsOnTable();
					chipsOnTable.backGroundImage = new ImageView(GameScreen.this);
					chipsOnTable.backGroundImage.setBackgroundResource(R.drawable.chips500);
					chipsOnTable.value=500;
					chips.add(chipsOnTable);
					chipsOnTable.backGroundImage.setOnClickListener(chipsClickListener);
					AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(30,30, (int)((x/310f)*absoluteWidth), (int)((y/210f)*absoluteHeight));
					absoluteLayout2.addView(chipsOnTable.backGroundImage, params); 
					y=y-2;
				} else 	{
					// A refusal while money is left only shows a toast, throttled to once per 3
					// seconds by the shared lastTrigger1.
					if(totalBalance!=0){
		//					If the user doesn't have sufficient balance, a message is shown at most once every 3 seconds.
						long currentTrigger1 = System.currentTimeMillis();
						if (currentTrigger1 - lastTrigger1 > 3000 || lastTrigger1 == 0) {
							Toast.makeText(GameScreen.this, "You don't have sufficient balance",Toast.LENGTH_SHORT).show();
							lastTrigger1 = currentTrigger1;
						}
					}

					// With an empty balance the credit offer opens. A bet above 100 tags the Yes
					// button to rebuild chips from the new balance; otherwise the tag says to
					// reuse the listed chips.
					if(totalBalance==0){
//						If the user balance is zero then the player is offered to take credit.
						if(betAmount > 100){
							useCreditYesBtn.setTag("atRandom");
						} else {
							useCreditYesBtn.setTag("fromChipsArray");
						}
						useCreditOptionDialog.show();
					}
				}
			}
		}
	};

	//When the 100 chip Button is clicked, we place the chip image on the table
	View.OnClickListener chip100BtnListener=new View.OnClickListener() {
		
		// Same flow as the 500 chip, for a 100 chip. It is accepted only when totalBalance is at
		// least betAmount + 100, so balance 250 with bet 200 refuses it.
		@Override
		public void onClick(View v) {
			if(!deal){
				if(totalBalance>=(betAmount + 100)){
					OptionsData.mSoundManager.playSound(1);
					betAmount=betAmount + 100;
					currentBetTextView.setText("Bet $"+betAmount);
					currentBalanceTextView.setText("Balance $"+(totalBalance-betAmount));
					currentBalance=totalBalance-betAmount;
					chipsOnTable = new ChipsOnTable();
					chipsOnTable.backGroundImage = new ImageView(GameScreen.this);
		        	chipsOnTable.backGroundImage.setBackgroundResource(R.drawable.chips100);
		        	chipsOnTable.value=100;
		        	chips.add(chipsOnTable);
					chipsOnTable.backGroundImage.setOnClickListener(chipsClickListener);
		        	AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(30, 30, (int)((x/310f)*absoluteWidth), (int)((y/210f)*absoluteHeight));
		        	absoluteLayout2.addView(chipsOnTable.backGroundImage, params);
		        	y=y-2;
				} else {
					if(totalBalance!=0){
						long currentTrigger1 = System.currentTimeMillis();
						if (currentTrigger1 - lastTrigger1 > 3000 || lastTrigger1 == 0) {
							Toast.makeText(GameScreen.this, "You don't have sufficient balance",Toast.LENGTH_SHORT).show();
							lastTrigger1 = currentTrigger1;
						}
					}

					if(totalBalance==0){
						if(betAmount > 100){
							useCreditYesBtn.setTag("atRandom");
						} else {
							useCreditYesBtn.setTag("fromChipsArray");
						}
						useCreditOptionDialog.show();
					}
				}
			}
		}
	};

//	When the 25 chip Button is clicked, we place the chip image on the table
	View.OnClickListener chip25BtnListener=new View.OnClickListener() {
		
		// Same flow for a 25 chip. Balance 120 with bet 100 refuses a 25 (125 is more than 120),
		// while a 5 would still fit.
		@Override
		public void onClick(View v) {
			if(!deal){
				if(totalBalance>=(betAmount + 25)){
					OptionsData.mSoundManager.playSound(1);
					betAmount=betAmount+25;
					currentBetTextView.setText("Bet $"+betAmount);
					currentBalanceTextView.setText("Balance $"+(totalBalance-betAmount));
					currentBalance=totalBalance-betAmount;
					chipsOnTable = new ChipsOnTable();
					chipsOnTable.backGroundImage = new ImageView(GameScreen.this);
		        	chipsOnTable.backGroundImage.setBackgroundResource(R.drawable.chips25);
		        	chipsOnTable.value=25;
		        	chips.add(chipsOnTable);
					chipsOnTable.backGroundImage.setOnClickListener(chipsClickListener);
		        	AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(30,30, (int)((x/310f)*absoluteWidth), (int)((y/210f)*absoluteHeight));
		        	absoluteLayout2.addView(chipsOnTable.backGroundImage, params); 
		        	y=y-2;
				}
				else {
					if(totalBalance!=0){
						long currentTrigger1 = System.currentTimeMillis();
						if (currentTrigger1 - lastTrigger1 > 3000 || lastTrigger1 == 0) {
							Toast.makeText(GameScreen.this, "You don't have sufficient balance",Toast.LENGTH_SHORT).show();
							lastTrigger1 = currentTrigger1;
						}
					}

					if(totalBalance==0){
						if(betAmount > 100){
							useCreditYesBtn.setTag("atRandom");
						}else{
							useCreditYesBtn.setTag("fromChipsArray");
						}
						useCreditOptionDialog.show();	
					}
				}
			}
		}
	};

	//When the 5 chip Button is clicked, we place the chip image on the table
	View.OnClickListener chip5BtnListener=new View.OnClickListener() {
		
		// Same flow for a 5 chip, accepted while at least 5 of the balance is still unbet.
		@Override
		public void onClick(View v) {
			if(!deal){
				if(totalBalance>=(betAmount + 5)){
					OptionsData.mSoundManager.playSound(1);
					betAmount=betAmount + 5;
					currentBetTextView.setText("Bet $"+betAmount);
					currentBalanceTextView.setText("Balance $"+(totalBalance-betAmount));
					currentBalance=totalBalance-betAmount;
					chipsOnTable = new ChipsOnTable();
					chipsOnTable.backGroundImage = new ImageView(GameScreen.this);
		        	chipsOnTable.backGroundImage.setBackgroundResource(R.drawable.chips5);
		        	chipsOnTable.value=5;
		        	chips.add(chipsOnTable);
					chipsOnTable.backGroundImage.setOnClickListener(chipsClickListener);
		        	AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(30, 30, (int)((x/310f)*absoluteWidth), (int)((y/210f)*absoluteHeight));
		        	absoluteLayout2.addView(chipsOnTable.backGroundImage, params); 
		        	y=y-2;
				}
				else {
					if(totalBalance!=0){
						long currentTrigger1 = System.currentTimeMillis();
						if (currentTrigger1 - lastTrigger1 > 3000 || lastTrigger1 == 0) {
							Toast.makeText(GameScreen.this, "You don't have sufficient balance",Toast.LENGTH_SHORT).show();
							lastTrigger1 = currentTrigger1;
						}
					}

					if(totalBalance==0){
						if(betAmount > 100){
							useCreditYesBtn.setTag("atRandom");
						}else{
							useCreditYesBtn.setTag("fromChipsArray");
						}
						useCreditOptionDialog.show();	
					}
				}
			}
		}
	};

	//When the 1 chip Button is clicked, we place the chip image on the table
	View.OnClickListener chip1BtnListener=new View.OnClickListener() {
		
		// Same flow for a 1 chip, the smallest step, so any positive unbet balance can still be
		// added to the bet.
		@Override
		public void onClick(View v) {
			if(!deal){
				if(totalBalance>=(betAmount + 1)){
					OptionsData.mSoundManager.playSound(1);
					betAmount=betAmount + 1;
					currentBetTextView.setText("Bet $"+betAmount);
					currentBalanceTextView.setText("Balance $"+(totalBalance-betAmount));
					currentBalance=totalBalance-betAmount;
					chipsOnTable = new ChipsOnTable();
					chipsOnTable.backGroundImage = new ImageView(GameScreen.this);
		        	chipsOnTable.backGroundImage.setBackgroundResource(R.drawable.chips1);
		        	chipsOnTable.value=1;
		        	chips.add(chipsOnTable);
					chipsOnTable.backGroundImage.setOnClickListener(chipsClickListener);
		        	AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(30, 30, (int)((x/310f)*absoluteWidth), (int)((y/210f)*absoluteHeight));
		        	absoluteLayout2.addView(chipsOnTable.backGroundImage, params); 
		        	y=y-2;
				}
				else {
					if(totalBalance!=0){
						long currentTrigger1 = System.currentTimeMillis();
						if (currentTrigger1 - lastTrigger1 > 3000 || lastTrigger1 == 0) {
							Toast.makeText(GameScreen.this, "You don't have sufficient balance",Toast.LENGTH_SHORT).show();
							lastTrigger1 = currentTrigger1;
						}
					}

					if(totalBalance==0){
						if(betAmount > 100){
							useCreditYesBtn.setTag("atRandom");
						}else{
							useCreditYesBtn.setTag("fromChipsArray");
						}
						useCreditOptionDialog.show();	
					}
				}
			}
		}
	};

	//Pays off the credit from the balance and closes the payCreditDialog.
	View.OnClickListener payCreditClickListener=new View.OnClickListener() {
		
		// Repays the whole credit from the balance after playAgain found totalBalance above
		// creditAmount; balance 700 and credit 200 leave 500 and 0. It then resumes through
		// continueYesClick, as playAgain would have done without a loan.
		@Override
		public void onClick(View v) {
			totalBalance=totalBalance-creditAmount;
			currentBalanceTextView.setText("Balance $"+totalBalance);
			currentBalance=totalBalance;
			creditAmount=0;
			creditAmountTextview.setText("Credit $ "+creditAmount);
			showScore();
			continueYesClick();
			payCreditDialog.cancel();
		}
	};

	//Media playback completion listener; does nothing
	MediaPlayer.OnCompletionListener completionListener=new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
						
		}
	};

	//when the push button is clicked
	View.OnClickListener pushBtnListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
		}
	};
		/**
		 * Draws one card for the active hand while hitBtnFlag allows it.
		 */
		View.OnClickListener hitClickListener = new View.OnClickListener()
		{			
			@Override
			public void onClick(View arg0)
			{
				
				if(hitBtnFlag)
				{
					OptionsData.mButtonSoundManager.playSound(1);
					if(!splitOccured)
					{
						// After the first hit, Double is no longer offered and the surrender
						// button is hidden.
						doubleButton.setBackgroundResource(R.drawable.btn_double_active);
						doubleBtnFlag = false;
						surrButton.setVisibility(View.GONE);
						CheckScores(players[0], players[1], "Bust");
						// The card is drawn from the deck, placed at the next player slot and
						// added to the score. The check after it settles the round as a bust
						// through CheckScores and greys the buttons if the total passes 21.
						Card hitCard = gameDeck.getNextcard(GameScreen.this, gameDeck, players[1]);
						ImageView cardImgView = new ImageView(GameScreen.this);
						cardImgView.setImageResource(getResources().getIdentifier(hitCard.getType(), "drawable", "com.dalrinor.blackJack"));
						absoluteLayout2.addView(cardImgView, new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, (int)((playerCardsx/(float)310)*absoluteWidth), (int)(0.5714286f*absoluteHeight)));
						players[1].addScore(hitCard.getValue());
						player1ScoreText.setText(players[1].totalScore()+"");
						CheckScores(players[0], players[1], "Bust");
						// The next extra card sits 9 design units further right so the cards
						// overlap.
						playerCardsx = playerCardsx +9;
					}
					else						
					{
						// After a split, the hit goes to whichever hand splitPosition names.
						if(splitPosition==1)
						{
							if(firstSplitHitCount==0)
							{ 
								
								Card hitCard = gameDeck.getNextcard(GameScreen.this, gameDeck, players[1]);
								ImageView cardImgView = new ImageView(GameScreen.this);
								cardImgView.setImageResource(getResources().getIdentifier(hitCard.getType(), "drawable", "com.dalrinor.blackJack"));
								absoluteLayout2.addView(cardImgView, new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, (int)((splitCard1x/(float)310)*absoluteWidth), (int)(0.5714286f*absoluteHeight)));									
								players[1].addScore(hitCard.getValue());		
								player1ScoreText.setText(players[1].totalScore()+"");
							
								splitCard1x = splitCard1x + 7; 
									
								// Only the first hit on a hand can make a two-card 21 with that
								// hand's original card, so the blackjack flag is tested only then.
								if(isBlackJack(firstCard, hitCard, "Your"))
								{
									isBlackJackOnFirstSplit = true;
								}
								
								// Going over 21 on the first hand passes play to the second hand,
								// shown by moving the red highlight. The busted total is settled
								// later together with the second hand.
								if(players[1].totalScore() > 21)					
								{
					
									splitPosition = splitPosition + 1;
									player1TextView.setTextColor(Color.WHITE);
									secondHandTextView.setTextColor(Color.RED);
								}
								firstSplitHitCount++;		
								
							}
							else
							{
								Card hitCard = gameDeck.getNextcard(GameScreen.this, gameDeck, players[1]);
								ImageView cardImgView = new ImageView(GameScreen.this);
								cardImgView.setImageResource(getResources().getIdentifier(hitCard.getType(), "drawable", "com.dalrinor.blackJack"));
								absoluteLayout2.addView(cardImgView, new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, (int)((splitCard1x/(float)310)*absoluteWidth), (int)(0.5714286f*absoluteHeight)));									
								players[1].addScore(hitCard.getValue());		
								player1ScoreText.setText(players[1].totalScore()+"");
								splitCard1x = splitCard1x + 7; 								
								if(players[1].totalScore() > 21)					
								{
									splitPosition = splitPosition + 1;
									player1TextView.setTextColor(Color.WHITE);
									secondHandTextView.setTextColor(Color.RED);
								}
							}
						}
						else if(splitPosition ==2)
						{
							if(secondSplitHitCount ==0)
							{
								Card hitCard = gameDeck.getNextcard(GameScreen.this, gameDeck, players[2]);
								ImageView cardImgView = new ImageView(GameScreen.this);
								cardImgView.setImageResource(getResources().getIdentifier(hitCard.getType(), "drawable", "com.dalrinor.blackJack"));
								absoluteLayout2.addView(cardImgView, new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, (int)((splitCard2x/(float)310)*absoluteWidth), (int)(0.5714286f*absoluteHeight)));
								splitCard2x = splitCard2x + 7;
								
								players[2].addScore(hitCard.getValue());
								
								player1SecondHandScoreText.setText(players[2].totalScore()+"");
								
								if(isBlackJack(secondCard, hitCard, "Your"))
								{
									isBlackJackOnSecondSplit = true;
								}
								// A bust on the second hand ends the split. The dealer's hole card
								// is drawn over its back, and the dealer draws while under 17: 12
								// plus a 4 makes 16 and draws again. checkResultsAfterSplit then
								// settles both hands before the split state is cleared.
								if(players[2].totalScore() > 21)
								{
									secondHandTextView.setText("Bust");
									ImageView cardImgView1 = new ImageView(GameScreen.this);
									cardImgView1.setImageResource(getResources().getIdentifier(secondDealerCard.getType(), "drawable", "com.dalrinor.blackJack"));
									absoluteLayout2.addView(cardImgView1, new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, (int)(0.36774194f*absoluteWidth), (int)(absoluteHeight*0.023809524f)));							
									
									// The dealer's full two-card total is shown once the hole card
									// is face up.
									dealerTextView.setText(""+players[0].totalScore());
									// dealer draws until reaching 17
									while(players[0].totalScore()<17)
									{
											Card newCard = new Card();
											newCard = gameDeck.getNextcard(GameScreen.this, gameDeck, players[0]);
											
											players[0].addScore(newCard.getValue());
											cardImgView = new ImageView(GameScreen.this);
											cardImgView.setImageResource(getResources().getIdentifier(newCard.getType(), "drawable", "com.dalrinor.blackJack"));
											absoluteLayout2.addView(cardImgView, new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, (int)((dealerCardsx/(float)310)*absoluteWidth), (int)(absoluteHeight*0.023809524f)));									
										
											dealerCardsx = dealerCardsx + 9;
									
											dealerTextView.setText(players[0].totalScore()+"");
									}
									
									// Both hands are settled together, then the split state and
									// the active-hand markers are cleared for the next round.
									checkResultsAfterSplit(players[0],players[1], players[2]);
									splitOccured=false;
									splitPosition = 0;
									firsthandActive.setVisibility(View.GONE);
									secondhandActive.setVisibility(View.GONE);
									
								}	
								
								// Counting the hit here makes later hits on this hand skip the
								// blackjack test.
								secondSplitHitCount = secondSplitHitCount + 1;
							}
							else
							{
								Card hitCard = gameDeck.getNextcard(GameScreen.this, gameDeck, players[2]);
								ImageView cardImgView = new ImageView(GameScreen.this);
								cardImgView.setImageResource(getResources().getIdentifier(hitCard.getType(), "drawable", "com.dalrinor.blackJack"));
								absoluteLayout2.addView(cardImgView, new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, (int)((splitCard2x/(float)310)*absoluteWidth), (int)(0.5714286f*absoluteHeight)));
								splitCard2x = splitCard2x + 7;								
								players[2].addScore(hitCard.getValue());		
								player1SecondHandScoreText.setText(players[2].totalScore()+"");
								if(players[2].totalScore() > 21)
								{
									secondHandTextView.setText("Bust");
									ImageView cardImgView1 = new ImageView(GameScreen.this);
									cardImgView1.setImageResource(getResources().getIdentifier(secondDealerCard.getType(), "drawable", "com.dalrinor.blackJack"));
									absoluteLayout2.addView(cardImgView1, new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, (int)(0.36774194f*absoluteWidth), (int)(absoluteHeight*0.023809524f)));
									
									
									dealerTextView.setText(""+players[0].totalScore());
									// dealer draws until reaching 17
									while(players[0].totalScore()<17)
									{
										
											Card newCard = new Card();
											newCard = gameDeck.getNextcard(GameScreen.this, gameDeck, players[0]);
											players[0].addScore(newCard.getValue());
											cardImgView = new ImageView(GameScreen.this);
											cardImgView.setImageResource(getResources().getIdentifier(newCard.getType(), "drawable", "com.dalrinor.blackJack"));
											absoluteLayout2.addView(cardImgView, new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, (int)((dealerCardsx/(float)310)*absoluteWidth), (int)(absoluteHeight*0.023809524f)));										
											
											dealerCardsx = dealerCardsx + 9;
											dealerTextView.setText(players[0].totalScore()+"");
									}
									
									checkResultsAfterSplit(players[0],players[1], players[2]);
									splitOccured=false;
									splitPosition = 0;
									firsthandActive.setVisibility(View.GONE);
									secondhandActive.setVisibility(View.GONE);
									
									
								}								
							}
						}
					}
					// Any hit rules out splitting for the rest of the hand.
					splitBtnFlag =false;
					splitButton.setBackgroundResource(R.drawable.btn_split_active);
				}			
			}
		};

		View.OnClickListener splitBtnClickListener = new View.OnClickListener()
		{				
			@Override
			public void onClick(View arg0)
			{				
							
				// splitBtnFlag is dropped before splitting so a second tap cannot split again.
				if(splitBtnFlag)
				{
					OptionsData.mButtonSoundManager.playSound(1);
					splitBtnFlag = false;			
					splitFunctionality();	
					splitButton.setBackgroundResource(R.drawable.btn_split_active);					
				}
			}
			
		};

		View.OnClickListener standClickListener = new View.OnClickListener()
		{	
			// check holds whether play continues after the bust test; standCard is reused for each
			// dealer draw.
			boolean check = true;
			Card standCard;
			@Override
			public void onClick(View arg0)
			{
				
				if(standBtnFlag)
				{
					OptionsData.mButtonSoundManager.playSound(1);
					// Without a split, standing ends the hand.
					if(!splitOccured)
					{
						// If neither side is over 21, the dealer must play. The hole card is
						// revealed, the dealer draws while under 17, and CheckScores with 'Stand'
						// compares the totals; player 19 against dealer 17 wins.
						check = CheckScores(players[0], players[1], "Bust");
						if(check)
						{
							ImageView cardImgView1 = new ImageView(GameScreen.this);
							cardImgView1.setImageResource(getResources().getIdentifier(secondDealerCard.getType(), "drawable", "com.dalrinor.blackJack"));
							absoluteLayout2.addView(cardImgView1, new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, (int)(0.36774194f*absoluteWidth), (int)(absoluteHeight* 0.0238095238f)));						
							
							dealerTextView.setText(""+players[0].totalScore());
							
							// dealer draws until reaching 17
							while(players[0].totalScore()<17)
							{							
									standCard = gameDeck.getNextcard(GameScreen.this, gameDeck, players[0]);
									ImageView cardImgView = new ImageView(GameScreen.this);
									cardImgView.setImageResource(getResources().getIdentifier(standCard.getType(), "drawable", "com.dalrinor.blackJack"));
									absoluteLayout2.addView(cardImgView, new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, (int)((dealerCardsx/(float)310)*absoluteWidth), (int)(absoluteHeight*0.023809524f)));
									players[0].addScore(standCard.getValue());	
									
									dealerTextView.setText(""+players[0].totalScore());
									dealerCardsx = dealerCardsx + 9;
							}
							
							CheckScores(players[0], players[1], "Stand");
						}					
					}
					else
					{
						// Standing on the first split hand only moves play to the second hand.
						// Standing on the second hand plays out the dealer and settles both hands.
						if(splitPosition == 1)
						{
							firsthandActive.setVisibility(View.GONE);
							splitPosition = splitPosition + 1;
							player1TextView.setTextColor(Color.WHITE);
							secondHandTextView.setTextColor(Color.RED);

						}
						else if(splitPosition == 2)
						{
							ImageView cardImgView1 = new ImageView(GameScreen.this);
							cardImgView1.setImageResource(getResources().getIdentifier(secondDealerCard.getType(), "drawable", "com.dalrinor.blackJack"));
							absoluteLayout2.addView(cardImgView1, new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, (int)(0.36774194f*absoluteWidth), (int)(absoluteHeight*0.023809524f)));
							
							dealerTextView.setText(""+players[0].totalScore());
							// dealer draws until reaching 17
							while(players[0].totalScore()<17)
							{								
									Card newCard = new Card();
									newCard = gameDeck.getNextcard(GameScreen.this, gameDeck, players[0]);
									players[0].addScore(newCard.getValue());
									ImageView cardImgView = new ImageView(GameScreen.this);
									cardImgView.setImageResource(getResources().getIdentifier(newCard.getType(), "drawable", "com.dalrinor.blackJack"));
									absoluteLayout2.addView(cardImgView, new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, (int)((dealerCardsx/(float)310)*absoluteWidth), (int)(absoluteHeight*0.023809524f)));		
									
									dealerCardsx = dealerCardsx + 9;
									dealerTextView.setText(players[0].totalScore()+"");
							}
							
							checkResultsAfterSplit(players[0], players[1], players[2]);
							
							splitOccured=false;
							splitPosition = 0;
							firsthandActive.setVisibility(View.GONE);
							secondhandActive.setVisibility(View.GONE);							
						}					
					}
					
					splitBtnFlag =false;
					splitButton.setBackgroundResource(R.drawable.btn_split_active);
				}				
			}
		};

		View.OnClickListener surrunderClickListener = new View.OnClickListener()
		{
			  
			@Override
			public void onClick(View v)
			{
			}
			
		};

	/**
	 * The order of steps matters. Views and dialogs are looked up before listeners are attached,
	 * the deck is prepared before any Deal, saved values are loaded before the labels show them,
	 * and scaleScreen sets card and layer sizes before any card can be drawn.
	 */
	@SuppressWarnings("static-access")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamemain1);
		// The table is always laid out in landscape.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// The table runs full screen in landscape, so the display size read next is the landscape
		// size.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Display size in pixels, used by scaleScreen.
		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();	
		width1  = d.getWidth();	height = d.getHeight();

		//---Tapjoy highscore object instantiation and setting the interface.
		submitHighScore = new SubmitHighScore();
		// The high score items are created and the submission handler is registered with the high
		// score singleton before any submission can happen.
		hsItems = new TJCHighScoresItems();
		config = config.getTJCConfigInstance(this);
		TapjoyHighScores.getTapjoyHighScoresInstance().setHighscoreinterface(submitHighScore);

		//------------------------------------------------findViewbyId for All UI Elements------------------------------------------------------------
		hitButton = (Button)findViewById(R.id.HitBtn);
		splitButton = (Button)findViewById(R.id.SplitBtn);
		//---------------------------------dialogs initiated----------------------------------------------
		this.splitDialog = new Dialog(this, R.style.Transparent);
		this.payCreditDialog = new Dialog(this, R.style.Transparent);
		this.noSplitDialog = new Dialog(this, R.style.Transparent);		
		this.resetScoreDialog = new Dialog(this,R.style.Transparent);
		this.insuranceDialog = new Dialog(this,R.style.Transparent);
		this.casinoHelpDialog = new Dialog(this,R.style.Transparent);
		this.useCreditOptionDialog = new Dialog(this,R.style.Transparent);
		this.deductCreditDialog = new Dialog(this,R.style.Transparent);
		this.continueDialog =  new ContinueDialog(this);

		//----------------------------------------------chips ArrayList declared-------------------------------------------------------------------
		chips = new ArrayList<ChipsOnTable>();
		//---------------------------------------------------player and dealer initiated------------------------------------------------------------
		players = new Players[3];
		// Three Players: index 0 is named Dealer, then Player1 for the first hand and Player2 for
		// the second split hand.
		for(int i=0; i < players.length; i++){
			if(i ==0){
				players[i] =  new Players("Dealer");
			}else {
				players[i] =  new Players("Player"+i);
			}
		}

		//------------------set layout files to different dialogs--------------------------------
		insuranceDialog.setContentView(R.layout.insurancedialog1);	
		// Each dialog gets its layout before its buttons are looked up inside it.
		splitDialog.setContentView(R.layout.splitdialog1);
		payCreditDialog.setContentView(R.layout.paycreditdialog);
		noSplitDialog.setContentView(R.layout.nosplitdialog);
		resetScoreDialog.setContentView(R.layout.resetscoredialog);
		casinoHelpDialog.setContentView(R.layout.casinohelpdialog);
		deductCreditDialog.setContentView(R.layout.deductedcreditdialog);
		useCreditOptionDialog.setContentView(R.layout.usecreditoptiondialog);
		//------------------------------Button Reference for game Layout------------------------
		this.standButton = (Button)findViewById(R.id.StandBtn);
		this.surrButton = (Button)findViewById(R.id.SurrunderBtn);
		this.doubleButton = (Button)findViewById(R.id.DoubleBtn);
		this.pushButton= (Button)findViewById(R.id.PushBtn);
		this.chip500Btn = (Button)findViewById(R.id.Chip500Btn);
		this.chip100Btn = (Button)findViewById(R.id.Chip100Btn);
		this.chip25Btn = (Button)findViewById(R.id.Chip25Btn);
		this.chip5Btn = (Button)findViewById(R.id.Chip5Btn);
		this.chip1Btn= (Button)findViewById(R.id.Chip1Btn);	
		this.dealBtn = (Button)findViewById(R.id.DealBtn);
		// Dialog buttons live in each dialog's content view, so they are found through the dialog
		// rather than through the activity.
		this.resetScoreYesBtn = (Button)resetScoreDialog.findViewById(R.id.ResetOkBtn);
		this.resetScoreNoBtn = (Button)resetScoreDialog.findViewById(R.id.ResetCancelBtn);
		this.resetScoreBtn = (Button)findViewById(R.id.ResetScoreBtn);

		this.splitYesBtn = (Button)splitDialog.findViewById(R.id.SplitYesBtn);
		this.splitNoBtn = (Button)splitDialog.findViewById(R.id.SplitNoBtn);
		this.noSplitOkBtn = (Button)noSplitDialog.findViewById(R.id.UnableToSplitBtn);
		this.insuranceYesBtn = (Button)insuranceDialog.findViewById(R.id.InsuranceYesBtn);
		this.insuranceNoBtn = (Button)insuranceDialog.findViewById(R.id.InsuranceNoBtn);

		this.optionsBtn = (Button)findViewById(R.id.OptionsBtn);
		this.payCreditOkBtn = (Button)payCreditDialog.findViewById(R.id.PayCreditOkBtn);
		this.payCreditTextView = (TextView)payCreditDialog.findViewById(R.id.PayCreditMsg);
		this.casinoOkBtn = (Button)casinoHelpDialog.findViewById(R.id.CasinoOkBtn);

		this.useCreditYesBtn = (Button)useCreditOptionDialog.findViewById(R.id.UseCreditYesBtn);
		this.useCreditNoBtn = (Button)useCreditOptionDialog.findViewById(R.id.UseCreditNoBtn);

		this.submitHighScoreBtn = (Button)findViewById(R.id.SubmitHighScoreBtn);
		this.moreChipsOffersBtn = (Button)findViewById(R.id.MoreChipsOfferBtn);
		this.deductCreditOkBtn	=	(Button)deductCreditDialog.findViewById(R.id.DeductCreditOkBtn);
		this.deductCreditTextView = (TextView)deductCreditDialog.findViewById(R.id.DeductCreditMsg);

		this.gameSoundsBtn = (Button)findViewById(R.id.GameVolumeBtn);


		this.casinoHelpTextView = (TextView)casinoHelpDialog.findViewById(R.id.CasinoHelpMsg);
		this.betMoreText = (TextView)findViewById(R.id.TextView02);
		this.placeYourBetTextView = (TextView)findViewById(R.id.PlaceYourBetTextView);
		this.creditAmountTextview =(TextView)findViewById(R.id.CreditTextview);
		this.playerHighScoreTextView = (TextView)findViewById(R.id.playerScoreTextView);

		this.cardImage = (ImageView)findViewById(R.id.PlayerCardImageView);

		this.cardImage2 = (ImageView)findViewById(R.id.ImageView02);
		this.dealerFirstCardImage = (ImageView)findViewById(R.id.ImageView01);
		this.dealerSecondCardImage = (ImageView)findViewById(R.id.ImageView03);

		this.absoluteLayout = (AbsoluteLayout)findViewById(R.id.AbsoluteLayout01);
		this.absoluteLayout2 = (AbsoluteLayout)findViewById(R.id.AbsoluteLayout02);

		this.dealerName = (TextView)findViewById(R.id.TextView01); //name view
		this.player1TextView = (TextView)findViewById(R.id.Player1TextView);
		this.player1ScoreText = (TextView)findViewById(R.id.Player1ScoreText);

		this.dealerTextView = (TextView)findViewById(R.id.DealerScoreTextView);
		this.gameStatusTextView = (TextView)findViewById(R.id.GameStatusText);
		this.currentBetTextView = (TextView) findViewById(R.id.CurrentBetTextView);
		this.currentBalanceTextView = (TextView) findViewById(R.id.BalanceTextView);

		//----second hand views----
		this.player1SecondHandScoreText = (TextView)findViewById(R.id.secondHandScoreText);
		this.firsthandActive = (ImageView)findViewById(R.id.firstHandActiveImage);
		this.secondhandActive = (ImageView)findViewById(R.id.SecondHandActiveImage);
		this.secondHandTextView = (TextView)findViewById(R.id.SecondHandHighlightTextView);

		//----- --continue Dialog ---
		this.conYesButton = (Button)findViewById(R.id.Button02); this.conNoButton = (Button)findViewById(R.id.Button01);

		//Initially firsthandActive and secondhandActive hidden.
		this.firsthandActive.setVisibility(View.GONE);
		this.secondhandActive.setVisibility(View.GONE);

		// ----------------- setOnClickListeners defined for Buttons-----------------------------------------------------------
		deductCreditOkBtn.setOnClickListener(deductCreditOkBtnClickListener);	
		// Every listener field is attached here. Field initializers run when the activity object
		// is constructed, before onCreate, so all of them are already set, including
		// doubleClickListener, which is declared further down.
		gameSoundsBtn.setOnClickListener(gameVoulmeClickListener);	
		moreChipsOffersBtn.setOnClickListener(moreOffersBtnClickListener);
		payCreditOkBtn.setOnClickListener(payCreditClickListener);
		resetScoreYesBtn.setOnClickListener(resetScoreYesBtnClickListener);
		resetScoreNoBtn.setOnClickListener(resetScoreNoBtnClickListener);
		resetScoreBtn.setOnClickListener(resetScoreBtnClickListener);
		noSplitOkBtn.setOnClickListener(noSplitBtnClickListener);
		submitHighScoreBtn.setOnClickListener(submitHighScoreClickListener);
		useCreditYesBtn.setOnClickListener(useCreditYesBtnListener);
		useCreditNoBtn.setOnClickListener(useCreditNoBtnListener);
		insuranceYesBtn.setOnClickListener(insuranceYesClickListener);
		insuranceNoBtn.setOnClickListener(insuranceNoClickListener);
		conYesButton.setOnClickListener(continueYesClickListener);
		conNoButton.setOnClickListener(continueNoClickListener);
		splitYesBtn.setOnClickListener(splitOkBtnClickListener);
		splitNoBtn.setOnClickListener(splitCancelBtnClickListener);
		dealBtn.setOnClickListener(dealBtnListener);   
		chip500Btn.setOnClickListener(chip500BtnListener);
		chip100Btn.setOnClickListener(chip100BtnListener);
		chip25Btn.setOnClickListener(chip25BtnListener);		
		chip5Btn.setOnClickListener(chip5BtnListener);		
		chip1Btn.setOnClickListener(chip1BtnListener);
		splitButton.setOnClickListener(splitBtnClickListener);
		standButton.setOnClickListener(standClickListener);
		surrButton.setOnClickListener(surrunderClickListener);
		doubleButton.setOnClickListener(doubleClickListener);
		hitButton.setOnClickListener(hitClickListener);
		optionsBtn.setOnClickListener(gameOptionsBtn);
		casinoOkBtn.setOnClickListener(casinoHelpClickListener);

		// The deck instance is stored in the static field and filled for this context before any
		// Deal can draw from it.
		gameDeck = gameDeck.getDeckinstance();
		gameDeck.fillDeck(this);		
		hsFilter = TJCHighScoresFilter.getSharedInstance();

		//splitDialog is a modal dialog
		this.splitDialog.setCancelable(false);
		this.casinoHelpDialog.setCancelable(false);

		//move dealer textView and status view front of all
		this.dealerTextView.bringToFront();
		this.gameStatusTextView.bringToFront();
		//-------------------- Get saved Balance ---------
		SharedPreferences settings = getSharedPreferences(OptionsData.saveBalance, MODE_PRIVATE);
		// Saved state from the last pause or exit. Each key falls back to a first-launch default:
		// 500 for the balance and 0 for the rest.
		if(settings!=null){
			this.totalBalance=settings.getInt("balance", 500);
			this.totalWins = settings.getInt("totalwins", 0);
			this.noOfBlackjack = settings.getInt("noofblackjack", 0);
			this.creditAmount = settings.getInt("creditAmount",0);
			this.score = settings.getInt("score", 0);
		}
		// No bet is on the table yet, so the shown balance equals totalBalance.
		this.creditAmountTextview.setText("Credit $ "+creditAmount);
		this.currentBalanceTextView.setText("Balance $"+(totalBalance-betAmount));
		this.currentBalance =totalBalance-betAmount; 

		// Every money-related dialog ignores the back key, so the player has to answer it.
		this.continueDialog.setCancelable(false);
		insuranceDialog.setCancelable(false);
		payCreditDialog.setCancelable(false);
		deductCreditDialog.setCancelable(false);
		casinoHelpDialog.setCancelable(false);
		useCreditOptionDialog.setCancelable(false);

		// Rescaling happens before ads and before any card is placed, because the card size and
		// layer size feed every later placement.
		scaleScreen();
		showScore();
		adsLayout = (RelativeLayout)findViewById(R.id.AdsLayout);
		showAds();
	}

	public  void showScore(){
		this.playerHighScoreTextView.setText("Score $ "+score);
	}
	//------------------double tool Button clicked----------------------------------*****************************-----------
	//while double down you will not be able to split the cards.	
	View.OnClickListener doubleClickListener = new View.OnClickListener() {
		// doubleCard is reused for the player's card and for each dealer draw. lastTrigger
		// throttles this button's warning toast.
		Card doubleCard;boolean check = true;private long lastTrigger = 0; 
		public void onClick(View v) {
			if(doubleBtnFlag){
				OptionsData.mButtonSoundManager.playSound(1);
				// Doubling needs twice the bet within the balance. Balance 150 with bet 80 is
				// refused (160 is more than 150), while balance 160 would be allowed.
				if(betAmount+betAmount > totalBalance){

					long now = System.currentTimeMillis();
					// show the warning at most once every 3 seconds
					if((now-lastTrigger) > 3000 || lastTrigger == 0){	
						Toast.makeText(GameScreen.this, "You do not have enough balance for Double Down ", Toast.LENGTH_SHORT).show();
						lastTrigger = now;}
				}else{
					// Exactly one card is drawn for the player. CheckScores with 'DoubleBust' then
					// settles at once if either side is over 21, charging or paying the bet twice.
					doubleCard = gameDeck.getNextcard(GameScreen.this, gameDeck, players[1]);
					players[1].addScore(doubleCard.getValue());
					player1ScoreText.setText(""+players[1].totalScore());

					ImageView img = new ImageView(GameScreen.this);
					int resId3 = (getResources()).getIdentifier(doubleCard.getType(), "drawable", "com.dalrinor.blackJack");
					img.setImageResource(resId3);
					absoluteLayout2.addView(img,new AbsoluteLayout.LayoutParams(	
							cardWidth, cardHeight,(int) ((playerCardsx/310f)*absoluteWidth), 120));
					playerCardsx+=9;
					check = CheckScores(players[0],players[1],"DoubleBust");

					if(check){ //reveal the dealer's second card and play out the dealer's hand
						ImageView img2 = new ImageView(GameScreen.this);
						int resId4 = (getResources()).getIdentifier(secondDealerCard.getType(), "drawable", "com.dalrinor.blackJack");
						img2.setImageResource(resId4);
						absoluteLayout2.addView(img2,new AbsoluteLayout.LayoutParams(	
								cardWidth, cardHeight,(int) (0.36774194f * absoluteWidth), (int) (0.023809524f * absoluteHeight)));
						dealerTextView.setText(""+players[0].totalScore());

						// The dealer draws while under 17. CheckScores with 'Double' then compares
						// the totals and moves twice the bet, so a 50 bet that beats the dealer
						// adds 100.
						while(players[0].totalScore() < 17){
							doubleCard = gameDeck.getNextcard(GameScreen.this, gameDeck, players[0]);
							players[0].addScore(doubleCard.getValue());
							dealerTextView.setText(""+players[0].totalScore());
							img = new ImageView(GameScreen.this);
							int resId2 = (getResources()).getIdentifier(doubleCard.getType(), "drawable", "com.dalrinor.blackJack");
							img.setImageResource(resId2);
							absoluteLayout2.addView(img,new AbsoluteLayout.LayoutParams(	
									cardWidth, cardHeight,(int) ((dealerCardsx/310f)*absoluteWidth), (int) (0.023809524f * absoluteHeight)));
							dealerCardsx += 9;
						}
						CheckScores(players[0],players[1],"Double");

						if(insuranceFlag){
							insuranceCheck();
						}
					}
				}

				// Doubling also rules out a split for this hand.
				splitBtnFlag = false;
				splitButton.setBackgroundResource(R.drawable.btn_split_active);
			}
		}
	};

    /**
     * Scales the fixed table controls from a 480 by 320 design to the actual display, then reads
     * the drawing layer's size for all later placements. Widths above 480 enlarge the layout;
     * widths below 480 also shrink the text to size 10. A width of exactly 480 changes nothing and
     * leaves absoluteWidth and absoluteHeight at 310 and 210.
     */
    public void scaleScreen() {
        if (width1 > 480) {
            float scaleXNormalize = width1;
            float scaleYNormalize = height;

            // Float division keeps the ratio: at width 800, cards become 50/480*800 = 83 pixels
            // wide.
            cardWidth = (int) (cardWidth / 480f * scaleXNormalize);
            cardHeight = (int) (cardHeight / 320f * scaleYNormalize);

            int count = absoluteLayout.getChildCount();

            for (int i = 0; i < count; i++) {
                View v = absoluteLayout.getChildAt(i);

                AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) absoluteLayout
                        .getChildAt(i).getLayoutParams();
                int x = layoutParams.x;

                int y = layoutParams.y;

                // x maps by the width ratio, so 240 becomes 400 at width 800; the trailing -x + x
                // cancels out.
                layoutParams.x = (int) (x / 480f * scaleXNormalize) - x + x;

                // y scales by the height ratio on both paths; the second form reduces to the same
                // value, so 160 becomes 120 at height 240.
                if (height > 320) {

                    layoutParams.y = (int) (y / 320f * scaleYNormalize);

                } else {
                    layoutParams.y = y
                            - ((y - (int) ((y / 320f) * scaleYNormalize)));

                }

                // Sizes are scaled only when positive, so negative special values such as
                // MATCH_PARENT and WRAP_CONTENT pass through unchanged.
                if (layoutParams.height > 0) {
                    layoutParams.height = (int) (layoutParams.height / 320f * scaleYNormalize);

                }

                if (layoutParams.width > 0) {
                    layoutParams.width = (int) (layoutParams.width / 480f * scaleXNormalize);
                }

                if (v.getVisibility() != View.GONE) {
                    v.setLayoutParams(layoutParams);
                }
            }

            // The drawing layer's declared size becomes the basis for every card and chip
            // position.
            absoluteHeight = absoluteLayout2.getLayoutParams().height;
            absoluteWidth = absoluteLayout2.getLayoutParams().width;


        } else if(width1 < 480) {

            // Narrow screens also get smaller text and alternate frames for the balance and bet
            // labels.
            dealerName.setTextSize(10.0f);
            player1ScoreText.setTextSize(10.0f);
            currentBalanceTextView.setTextSize(10.0f);
            currentBetTextView.setTextSize(10.0f);
            player1TextView.setTextSize(10.0f);
            secondHandTextView.setTextSize(10.0f);
            dealerTextView.setTextSize(10.0f);



            currentBalanceTextView.setBackgroundResource(R.drawable.greenframebalance1);
            currentBetTextView.setBackgroundResource(R.drawable.greenframebalance1);




            float scaleXNormalize = width1;
            float scaleYNormalize = height;

            cardWidth = (int) (cardWidth / 480f * scaleXNormalize);
            cardHeight = (int) (cardHeight / 320f * scaleYNormalize);

            int count = absoluteLayout.getChildCount();

            for (int i = 0; i < count; i++) {
                View v = absoluteLayout.getChildAt(i);

                AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) absoluteLayout
                        .getChildAt(i).getLayoutParams();

                int x = layoutParams.x;

                int y = layoutParams.y;

                layoutParams.x = x - (x - ((int) (x / 480f * scaleXNormalize)));

                // On this path a height of exactly 320 leaves y as it is.
                if(height > 320){

                    layoutParams.y = (int) (y / 320f * scaleYNormalize);

                }
                else if (height < 320){
                    layoutParams.y = y - (y - (int) ((y / 320f * scaleYNormalize)));

                }

                if (layoutParams.height > 0) {
                    layoutParams.height = (int) (layoutParams.height / 320f * scaleYNormalize);

                }

                if (layoutParams.width > 0) {
                    layoutParams.width = (int) (layoutParams.width / 480f * scaleXNormalize);
                }
                if (v.getVisibility() != View.GONE) {

                    v.setLayoutParams(layoutParams);
                }

            }

            absoluteHeight = absoluteLayout2.getLayoutParams().height;
            absoluteWidth = absoluteLayout2.getLayoutParams().width;

        }

    }

    /**
     * Adds the view returned by the Tapjoy ad singleton to the ads container.
     */
    public void showAds(){
        adsLayout.addView(TapjoyAds.getTapjoyAdsInstance().showAdBox(this, null, 1));
    }

    /**
     * Begins a round. It marks a game in progress, swaps Deal and the score buttons for the action
     * buttons, draws the player's two cards and then the dealer's two, and starts the first card's
     * animation. The rest of the chain, and play itself, continue from the animation listeners.
     */
    public void start() {


        SharedPreferences preferences = getSharedPreferences(
                OptionsData.saveBalance, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // gameInProgress stays true until playAgain writes false at the end of the round.
        editor.putBoolean("gameInProgress", true);
        editor.commit();

        firstCard = new Card();
        secondCard = new Card();


        hitButton.setVisibility(View.VISIBLE);
        standButton.setVisibility(View.VISIBLE);
        doubleButton.setVisibility(View.VISIBLE);
        splitButton.setVisibility(View.VISIBLE);

        // Deal, submit and reset are hidden for the round; the end-of-round reset shows the submit
        // and reset buttons again.
        dealBtn.setVisibility(View.GONE);
        submitHighScoreBtn.setVisibility(View.GONE);
        resetScoreBtn.setVisibility(View.GONE);

        showScore();

        firstDealerCard = new Card();
        secondDealerCard = new Card();


        currentBetTextView.setText("Bet $" + betAmount);
        currentBalanceTextView.setText("Balance $"
                + (totalBalance - betAmount));

        currentBalance = (totalBalance - betAmount);

        // Cards are drawn in the order player, player, dealer, dealer, and each value is added to
        // that hand's Players total as it is drawn. The dealer's full total is known from here on
        // but is shown only when the hole card is revealed.
        firstCard = gameDeck.getNextcard(this, gameDeck , players[1]);
        players[1].addScore(firstCard.getValue());
        secondCard = gameDeck.getNextcard(this, gameDeck, players[1]);
        players[1].addScore(secondCard.getValue());

        player1ScoreText.setText("" + players[1].totalScore());

        cardDrawable = getResources().getDrawable(R.drawable.card3heart);


        firstDealerCard = gameDeck.getNextcard(this, gameDeck, players[0]);
        players[0].addScore(firstDealerCard.getValue());
        secondDealerCard = gameDeck.getNextcard(this, gameDeck, players[0]);
        players[0].addScore(secondDealerCard.getValue());


        // The first flight's offsets are relative to the parent, while the later three flights use
        // offsets relative to the card itself.
        playerFirstCardAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 10.0f,
                Animation.RELATIVE_TO_PARENT, 5.5f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 2.1f);
        playerFirstCardAnim.setDuration(100);
        playerFirstCardAnim.setFillAfter(false);
        playerFirstCardAnim.setInterpolator(new AccelerateInterpolator());
        playerFirstCardAnim
                .setAnimationListener(playerCard1AnimationListener);

        cardImage.setImageResource(getResources().getIdentifier(
                firstCard.getType(), "drawable", "com.dalrinor.blackJack"));
        cardImage.startAnimation(playerFirstCardAnim);


    }

    /**
     * Decides the opening once the deal animations or the insurance answer are done. The outer
     * test asks whether the balance covers doubling (balance 200 with bet 100 does); only then can
     * a pair be split. Each branch checks in order: both blackjacks (a push, no money moves),
     * player blackjack (paid 3 to 2), dealer blackjack (bet lost), otherwise the action buttons
     * are enabled with only the dealer's up card value shown.
     */
    public void startGameAfterAnimations() {
        if (totalBalance >= (betAmount + betAmount)) {

            if (!isSplit(firstCard, secondCard)) {
                // The combined test uses isBlackJack, which has no side effects, so nothing is
                // paid before a push is ruled out. isBlackJack1 below both tests and settles, so
                // the order of these checks decides the payout.
                if (isBlackJack(firstCard, secondCard, "Your")
                        && isBlackJack(firstDealerCard, secondDealerCard,
                        "Dealer")) {
                    // Both hands hold blackjack: the hole card is shown and the round ends as a
                    // push without calling updateBalance.
                    ImageView imageView = new ImageView(GameScreen.this);
                    imageView.setImageResource(getResources().getIdentifier(
                            secondDealerCard.getType(), "drawable",
                            "com.dalrinor.blackJack"));

                    absoluteLayout2.addView(
                            imageView,
                            new AbsoluteLayout.LayoutParams(cardWidth,
                                    cardHeight,
                                    (int) (absoluteWidth * .3677419354838709677f),
                                    (int) (absoluteHeight * 0.023809523809523809523809f)));


                    dealerTextView.setText("" + players[0].totalScore());

                 	gameStatusTextView.setVisibility(View.VISIBLE);
                    gameStatusTextView.setBackgroundResource(R.drawable.push1);

                    if (insuranceFlag) {
                        insuranceCheck();
                    }

                    // playAgain(false) runs the end animation, and the reset happens when that
                    // animation finishes.
                    playAgain(false);
                }
                else if (isBlackJack1(firstCard, secondCard, "Your")) {

                    gameStatusTextView.setVisibility(View.VISIBLE);
                    gameStatusTextView.setBackgroundResource(R.drawable.blackjack1);

                    if (insuranceFlag) {
                        insuranceCheck();
                    }

                    playAgain(false);
                } else if (isBlackJack1(firstDealerCard, secondDealerCard,
                        "Dealer")) {
                    gameStatusTextView.setVisibility(View.VISIBLE);
                    gameStatusTextView.setBackgroundResource(R.drawable.youlose1);

                    if (insuranceFlag) {
                        insuranceCheck();
                    }
                    playAgain(false);
                } else {
                    // No blackjack on either side: play begins, with only the dealer's up card
                    // value shown.
                    player1TextView.setText("Player");
                    dealerTextView.setText("" + firstDealerCard.getValue());
                    hitBtnFlag = true;
                    hitButton.setBackgroundResource(R.drawable.btnhit);
                    standButton.setBackgroundResource(R.drawable.btnstand);
                    standBtnFlag = true;
                    doubleButton.setBackgroundResource(R.drawable.btndouble);
                    doubleBtnFlag = true;

                }
            } else {
                // A dealt pair is checked only against a dealer blackjack before the split becomes
                // available.
                if (isBlackJack1(firstDealerCard, secondDealerCard, "Dealer")) {
                    gameStatusTextView.setVisibility(View.VISIBLE);
                    gameStatusTextView.setBackgroundResource(R.drawable.youlose1);

                    if (insuranceFlag) {
                        insuranceCheck();
                    }
                    playAgain(false);
                } else {

                    dealerTextView.setText("" + firstDealerCard.getValue());
                    // The pair can be split. playerCanSplit lets splitFunctionality go ahead, and
                    // cancelSplitFunctionality also enables Hit, Stand and Double so the player
                    // may instead play the pair as one hand.
                    playerCanSplit = true;
                    splitBtnFlag = true;
                    splitButton.setBackgroundResource(R.drawable.btn_split);

                    cancelSplitFunctionality();

                }
            }
        } else {
            // Without funds for a second bet, a pair still lights the Split button, but
            // playerCanSplit being false makes splitFunctionality show noSplitDialog.
            if (isSplit(firstCard, secondCard)) {
                playerCanSplit = false;
                splitBtnFlag = true;
                cancelSplitFunctionality();
                splitButton.setBackgroundResource(R.drawable.btn_split);
            }

            if (isBlackJack(firstCard, secondCard, "Your")
                    && isBlackJack(firstDealerCard, secondDealerCard,
                    "Dealer")) {
                ImageView imageView = new ImageView(GameScreen.this);
                imageView.setImageResource(getResources().getIdentifier(
                        secondDealerCard.getType(), "drawable",
                        "com.dalrinor.blackJack"));

                absoluteLayout2.addView(
                        imageView,
                        new AbsoluteLayout.LayoutParams(cardWidth,
                                cardHeight,
                                (int) (absoluteWidth * .3677419354838709677f),
                                (int) (absoluteHeight * 0.023809523809523809523809f)));


                dealerTextView.setText("" + players[0].totalScore());

                if (insuranceFlag) {
                    insuranceCheck();
                }
                gameStatusTextView.setVisibility(View.VISIBLE);
                gameStatusTextView.setBackgroundResource(R.drawable.push1);
                playAgain(false);
            } else if (isBlackJack1(firstCard, secondCard, "Your")) {

                if (insuranceFlag) {

                    insuranceCheck();
                }

                gameStatusTextView.setVisibility(View.VISIBLE);
                gameStatusTextView.setBackgroundResource(R.drawable.blackjack1);
                playAgain(false);
            } else if (isBlackJack1(firstDealerCard, secondDealerCard,
                    "Dealer")) {

                if (insuranceFlag) {
                    insuranceCheck();
                }

                gameStatusTextView.setVisibility(View.VISIBLE);
                gameStatusTextView.setBackgroundResource(R.drawable.youlose1);
                playAgain(false);
            } else {
                player1TextView.setText("Player");
                dealerTextView.setText("" + firstDealerCard.getValue());
                hitBtnFlag = true;
                hitButton.setBackgroundResource(R.drawable.btnhit);
                standButton.setBackgroundResource(R.drawable.btnstand);
                standBtnFlag = true;
                doubleButton.setBackgroundResource(R.drawable.btndouble);
                doubleBtnFlag = true;
            }
        }
    }

    /**
     * Enables Hit, Stand and Double and leaves the pair as one hand.
     */
    public void cancelSplitFunctionality() {

        hitButton.setBackgroundResource(R.drawable.btnhit);
        hitBtnFlag = true;
        standButton.setBackgroundResource(R.drawable.btnstand);
        standBtnFlag = true;
        doubleButton.setBackgroundResource(R.drawable.btndouble);
        doubleBtnFlag = true;
    }

    /**
     * Turns the pair into two hands. The player's Players object keeps the first card and
     * players[2] takes the second, with aces counted as 11. Both cards are redrawn apart at design
     * x 120 and 200, the labels name the hands with the first in red, and Double is disabled. When
     * playerCanSplit is false it shows noSplitDialog instead.
     */
    public void splitFunctionality() {
        if (playerCanSplit) {

            splitPosition = 1;
            splitOccured = true;
            // The pair's combined total is dropped so the first hand starts from its single card.
            players[1].clearScores();

            if(firstCard.isAnAce()){
                firstCard.setValue(11);
            }

            players[1].addScore(firstCard.getValue());
            player1ScoreText.setText("" + players[1].totalScore());

            if(secondCard.isAnAce()){
                secondCard.setValue(11);
            }

            players[2].addScore(secondCard.getValue());
            player1SecondHandScoreText.setText("" + players[2].totalScore());



            // The two views left by the deal animations are removed before the cards are redrawn
            // at the split positions.
            absoluteLayout2.removeView(card1ImageView);
            absoluteLayout2.removeView(card2ImageView);


            ImageView imageView = new ImageView(GameScreen.this);
            imageView.setImageResource(getResources().getIdentifier(
                    firstCard.getType(), "drawable",
                    "com.dalrinor.blackJack"));

            ImageView imageView2 = new ImageView(GameScreen.this);
            imageView2.setImageResource(getResources().getIdentifier(
                    secondCard.getType(), "drawable",
                    "com.dalrinor.blackJack"));


            absoluteLayout2.addView(imageView, new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, (int) ((splitCard1x / 310f) * absoluteWidth), (int) (absoluteHeight * .5714286f)));
            // Each split hand's next card goes 7 design units further right.
            splitCard1x += 7;

            absoluteLayout2.addView(imageView2, new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, (int) ((splitCard2x / 310f) * absoluteWidth), (int) (absoluteHeight * .5714286f)));
            splitCard2x += 7;

            player1TextView.setVisibility(View.VISIBLE);
            player1TextView.setText("First Hand");
            player1TextView.setTextColor(Color.RED);
            secondHandTextView.setVisibility(View.VISIBLE);
            secondHandTextView.setText("Second Hand");


            hitButton.setBackgroundResource(R.drawable.btnhit);
            hitBtnFlag = true;
            standButton.setBackgroundResource(R.drawable.btnstand);
            standBtnFlag = true;

            // Doubling is disabled after a split
            doubleBtnFlag = false;
            doubleButton.setBackgroundResource(R.drawable.btn_double_active);

        } else {
            noSplitDialog.show();
        }
    }

    /**
     * Starts the betting phase after a round. Deal is always shown again, but the rest runs only
     * while clearLayout is pending: the chips unlock, Deal responds again, the drawing layer and
     * hand labels are wiped, and loadChips redraws last round's bet or arranges credit.
     */
    public void continueYesClick(){
        dealBtn.setVisibility(View.VISIBLE);

        if(clearLayout){
            betMoreText.setVisibility(View.GONE);

            conYesButton.setVisibility(View.GONE);
            conNoButton.setVisibility(View.GONE);


            deal = false;
            dealBtnFlag = true;
            clearLayout = false;

            // removeAllViews also drops the chip views, while the chips list keeps their values
            // for loadChips.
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

            loadChips();

            continueDialog.cancel();
        }
    }

    /**
     * Leaves the game. It saves balance, wins, blackjacks, credit and score, then finishes the
     * activity. Setting gameScreenActive to false records that the screen was closed rather than
     * sent to the background.
     */
    public void continueNoClick(){

        betMoreText.setVisibility(View.GONE);

        conYesButton.setVisibility(View.GONE);
        conNoButton.setVisibility(View.GONE);
        OptionsData.gameScreenActive = false;
        continueDialog.cancel();
        SharedPreferences preferences = getSharedPreferences(OptionsData.saveBalance, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("balance", totalBalance);
        editor.putInt("totalwins", totalWins);
        editor.putInt("noofblackjack", noOfBlackjack);
        editor.putInt("creditAmount", creditAmount);
        editor.putInt("score", score);
        editor.commit();
        finish();
        if(!isFinishing()){
            finish();
        }
    }

    /**
     * Removes every chip view from the table and empties the list. betAmount and y are left for
     * the caller to reset.
     */
    public void clearChips(){
        for(int i = chips.size()-1; i >= 0; i--){
            ChipsOnTable chipOnTop = chips.get(i);

            absoluteLayout2.removeView(chipOnTop.backGroundImage);

        }
        chips.clear();
    }

    /**
     * Returns true only when Character.isDigit accepts every character; a null string throws from
     * toCharArray.
     */
    public boolean isNumber(String s){
        char[] c = s.toCharArray();
        for(int i = 0; i < s.length(); i++) {
            if(!Character.isDigit(c[i])){
                return false;
            }
        }
        return true;
    }

	// NOTE : End of the round
	public boolean CheckScores(Players dealer, Players player,String type) 
	{
		// Settles a hand that was not split, chosen by type, and returns false when the round
		// ended or true when play continues. 'Stand' and 'Double' compare fully; 'Bust' and
		// 'DoubleBust' end the round only when a total is over 21; any other type returns true.
		// Each ending greys the buttons, moves money, settles insurance if it was taken, records
		// winStatus and calls playAgain(false).
		if(type.equals("Stand"))
		{
			// The player's bust is tested before the dealer's, so both sides over 21 counts as a
			// loss; player 23 against dealer 25 loses.
			if (player.totalScore() > 21) 
			{
				gameStatusTextView.setVisibility(View.VISIBLE);
				gameStatusTextView.setBackgroundResource(R.drawable.youbust);
				hitButton.setBackgroundResource(R.drawable.btn_hit_active);
				hitBtnFlag = false;
				standButton.setBackgroundResource(R.drawable.btn_stand_active);
				standBtnFlag = false;
				surrButton.setVisibility(View.GONE);
				doubleButton.setBackgroundResource(R.drawable.btn_double_active);
				doubleBtnFlag = false;
				updateBalance(false, player,"Stand");
				if(insuranceFlag)insuranceCheck();
				winStatus = 2;
				playAgain(false);
			  return false;
			} 
			else if (dealer.totalScore() > 21) 
			{
				gameStatusTextView.setVisibility(View.VISIBLE);
				gameStatusTextView.setBackgroundResource(R.drawable.youwon1);
				hitButton.setBackgroundResource(R.drawable.btn_hit_active);
				standButton.setBackgroundResource(R.drawable.btn_stand_active);
				surrButton.setVisibility(View.GONE);
				doubleButton.setBackgroundResource(R.drawable.btn_double_active);
				hitBtnFlag = false;
				standBtnFlag = false;
				doubleBtnFlag = false;
				updateBalance(true, player,"Stand");
				if(insuranceFlag)insuranceCheck();
				winStatus = 1;
				playAgain(false);
				return false;
			}
			else if (dealer.totalScore() > player.totalScore()) 
			{
				gameStatusTextView.setVisibility(View.VISIBLE);
				gameStatusTextView.setBackgroundResource(R.drawable.youlose1);
				hitButton.setBackgroundResource(R.drawable.btn_hit_active);
				standButton.setBackgroundResource(R.drawable.btn_stand_active);
				surrButton.setVisibility(View.GONE);
				doubleButton.setBackgroundResource(R.drawable.btn_double_active);
				updateBalance(false, player,"Stand");
				hitBtnFlag = false;
				standBtnFlag = false;
				doubleBtnFlag = false;
				if(insuranceFlag)insuranceCheck();
				winStatus = 2;
				playAgain(false);
			  return false;
			} 
			else if (player.totalScore() > dealer.totalScore()) 
			{
				gameStatusTextView.setVisibility(View.VISIBLE);
				gameStatusTextView.setBackgroundResource(R.drawable.youwon1);
				hitButton.setBackgroundResource(R.drawable.btn_hit_active);
				standButton.setBackgroundResource(R.drawable.btn_stand_active);
				surrButton.setVisibility(View.GONE);
				doubleButton.setBackgroundResource(R.drawable.btn_double_active);
				updateBalance(true, player,"Stand");
				hitBtnFlag = false;
				standBtnFlag = false;
				doubleBtnFlag = false;
				if(insuranceFlag)insuranceCheck();
				winStatus = 1;
				playAgain(false);
			  return false;

			} 
			else if (player.totalScore() == dealer.totalScore()) 
			{
				// Equal totals are a push, so nothing is paid or charged.
				gameStatusTextView.setVisibility(View.VISIBLE);
				gameStatusTextView.setBackgroundResource(R.drawable.push1);
				hitButton.setBackgroundResource(R.drawable.btn_hit_active);
				standButton.setBackgroundResource(R.drawable.btn_stand_active);
				doubleButton.setBackgroundResource(R.drawable.btn_double_active);
				surrButton.setVisibility(View.GONE);
				if(insuranceFlag)insuranceCheck();
				playAgain(false);
				hitBtnFlag = false;
				standBtnFlag = false;
				doubleBtnFlag = false;
			  return false;
			} 
			else 
			{
			  return true;
			}
		}
		else
			if(type.equals("Bust"))
			{
				// This check runs during play. It ends the round only when a total is over 21;
				// otherwise it returns true and the hand continues.
				if (player.totalScore() > 21) 
				{
					gameStatusTextView.setVisibility(View.VISIBLE);
					gameStatusTextView.setBackgroundResource(R.drawable.youbust1);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, player,"Bust");
					hitBtnFlag = false;
					standBtnFlag = false;
					doubleBtnFlag = false;
					if(insuranceFlag)insuranceCheck();
					winStatus = 2;
					playAgain(false);
					
				  return false;
				} 
				else if (dealer.totalScore() > 21) 
				{
					gameStatusTextView.setVisibility(View.VISIBLE);
					gameStatusTextView.setBackgroundResource(R.drawable.youwon1);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(true, player,"Bust");
					hitBtnFlag = false;
					standBtnFlag = false;
					doubleBtnFlag = false;
					if(insuranceFlag)insuranceCheck();
					winStatus = 1;
					playAgain(false);
				  return false;
				}
				else
				{
					return true;
				}
			}
			else
				if(type.equals("DoubleBust"))
				{
					if (player.totalScore() > 21) 
					{
						gameStatusTextView.setVisibility(View.VISIBLE);
						gameStatusTextView.setBackgroundResource(R.drawable.youbust1);
						hitButton.setBackgroundResource(R.drawable.btn_hit_active);
						standButton.setBackgroundResource(R.drawable.btn_stand_active);
						surrButton.setVisibility(View.GONE);
						doubleButton.setBackgroundResource(R.drawable.btn_double_active);
						// A doubled hand moves the bet twice, so a 50 bet that busts costs 100.
						updateBalance(false, player,"Bust");
						updateBalance(false, player,"Bust");
						hitBtnFlag = false;
						standBtnFlag = false;
						doubleBtnFlag = false;
						if(insuranceFlag)insuranceCheck();

						winStatus = 2;
						playAgain(false);
						
					  return false;
					} 
					else if (dealer.totalScore() > 21) 
					{
						gameStatusTextView.setVisibility(View.VISIBLE);
						gameStatusTextView.setBackgroundResource(R.drawable.youwon1);
						hitButton.setBackgroundResource(R.drawable.btn_hit_active);
						standButton.setBackgroundResource(R.drawable.btn_stand_active);
						surrButton.setVisibility(View.GONE);
						doubleButton.setBackgroundResource(R.drawable.btn_double_active);
						updateBalance(true, player,"Bust");
						updateBalance(true, player,"Bust");
						hitBtnFlag = false;
						standBtnFlag = false;
						doubleBtnFlag = false;
						if(insuranceFlag)insuranceCheck();
						winStatus = 1;
						playAgain(false);
					  return false;
					}
					else
					{
						return true;
					}
				}
				else if(type.equals("Double"))
				{
					if (player.totalScore() > 21) 
					{
						gameStatusTextView.setVisibility(View.VISIBLE);
						gameStatusTextView.setBackgroundResource(R.drawable.youbust1);
						hitButton.setBackgroundResource(R.drawable.btn_hit_active);
						standButton.setBackgroundResource(R.drawable.btn_stand_active);
						surrButton.setVisibility(View.GONE);
						doubleButton.setBackgroundResource(R.drawable.btn_double_active);
						// The 'Double' type makes updateBalance move twice the bet in a single
						// call.
						updateBalance(false, player,"Double");
						hitBtnFlag = false;
						standBtnFlag = false;
						doubleBtnFlag = false;
						if(insuranceFlag)insuranceCheck();
						winStatus = 2;
						playAgain(false);
					  return false;
					} 
					else if (dealer.totalScore() > 21) 
					{
						gameStatusTextView.setVisibility(View.VISIBLE);
						gameStatusTextView.setBackgroundResource(R.drawable.youwon1);
						hitButton.setBackgroundResource(R.drawable.btn_hit_active);
						standButton.setBackgroundResource(R.drawable.btn_stand_active);
						surrButton.setVisibility(View.GONE);
						doubleButton.setBackgroundResource(R.drawable.btn_double_active);
						updateBalance(true, player,"Double");
						hitBtnFlag = false;
						standBtnFlag = false;
						doubleBtnFlag = false;
						if(insuranceFlag)insuranceCheck();
						winStatus = 1;
						playAgain(false);
					  return false;
					}
					else if (dealer.totalScore() > player.totalScore()) 
					{
						gameStatusTextView.setVisibility(View.VISIBLE);
						gameStatusTextView.setBackgroundResource(R.drawable.youlose1);
						hitButton.setBackgroundResource(R.drawable.btn_hit_active);
						standButton.setBackgroundResource(R.drawable.btn_stand_active);
						surrButton.setVisibility(View.GONE);
						doubleButton.setBackgroundResource(R.drawable.btn_double_active);
						updateBalance(false, player,"Double");
						hitBtnFlag = false;
						standBtnFlag = false;
						doubleBtnFlag = false;
						if(insuranceFlag)insuranceCheck();
						winStatus = 2;
						playAgain(false);
					  return false;
					} 
					else if (player.totalScore() > dealer.totalScore()) 
					{
						gameStatusTextView.setVisibility(View.VISIBLE);
						gameStatusTextView.setBackgroundResource(R.drawable.youwon1);
						hitButton.setBackgroundResource(R.drawable.btn_hit_active);
						standButton.setBackgroundResource(R.drawable.btn_stand_active);
						surrButton.setVisibility(View.GONE);
						doubleButton.setBackgroundResource(R.drawable.btn_double_active);
						updateBalance(true, player,"Double");
						hitBtnFlag = false;
						standBtnFlag = false;
						doubleBtnFlag = false;
						if(insuranceFlag)insuranceCheck();
						winStatus = 1;
						playAgain(false);
					  return false;
					}
					else if (player.totalScore() == dealer.totalScore()) 
					{
						// A doubled push also moves no money.
						gameStatusTextView.setVisibility(View.VISIBLE);
						gameStatusTextView.setBackgroundResource(R.drawable.push1);
						hitButton.setBackgroundResource(R.drawable.btn_hit_active);
						standButton.setBackgroundResource(R.drawable.btn_stand_active);
						doubleButton.setBackgroundResource(R.drawable.btn_double_active);
						surrButton.setVisibility(View.GONE);
						hitBtnFlag = false;
						standBtnFlag = false;
						doubleBtnFlag = false;
						if(insuranceFlag)insuranceCheck();
						playAgain(false);
					  return false;
					}
				else
				{
					return true;
				}
			}
		else
		{
			return true;
		}
	}

	// NOTE : Reset the game
	public void playAgain(final boolean splitCheck) 
	{
		// Ends a round. It records that no game is in progress and then animates the status image;
		// the reset runs when that animation ends, not during this call. splitCheck true, used
		// after split settlement, scales the status view to nothing because the hand labels carry
		// the results; false grows it to twice its size.
		SharedPreferences prefs = getSharedPreferences(OptionsData.saveBalance, MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("gameInProgress", false);
		edit.commit();
		if(splitCheck)
		{
			Animation a = new ScaleAnimation(0, 0, 0, 0, gameStatusTextView.getWidth()/2, gameStatusTextView.getHeight()/2);
			// Insurance is cleared at once, so no later step settles it again this round.
			insuranceFlag = false;
			a.setFillAfter(true);
			a.setDuration(500);
			gameStatusTextView.clearAnimation();
			gameStatusTextView.startAnimation(a);
			a.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
					// winStatus from the settlement picks the win or loss sound as the animation
					// starts.
					if(winStatus == 1)
						OptionsData.mWinSoundManager.playSound(1);
					else
						OptionsData.mLossSoundManager.playSound(1);
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
					
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					// Reset when the animation ends: split flags and counters, card positions back
					// to their starting values and all three scores cleared. clearLayout is raised
					// so the cards stay visible until the next continueYesClick or Deal wipes
					// them.
					isBlackJackOnFirstSplit = false;
					isBlackJackOnSecondSplit = false;

					firstSplitHitCount = 0;
					secondSplitHitCount = 0;
					secondHandTextView.setTextColor(Color.WHITE);
					clearLayout = true;

					dealerCardsx = 125;
					playerCardsx = 125;
					splitCard1x = 120;
					splitCard2x = 200;


					// Deal regains its normal image; continueYesClick makes it visible again.
					dealBtn.setBackgroundResource(R.drawable.btndeal);
					
					pushButton.setVisibility(View.GONE);
					currentBetTextView.setText("Bet $");
					currentBalanceTextView.setText("Balance $"+totalBalance);
					// The bet is off the table, so the shown balance is the whole bankroll again.
					currentBalance = totalBalance;
					for (int p = 0; p < players.length; p++) 
					{
						players[p].clearScores();
					}
					try 
					{
						// Pauses two seconds on the UI thread, with the result still showing,
						// before the buttons switch back.
						Thread.sleep(2000);
					} catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
					// gameStatsText belongs to continueDialog and is null until that dialog is
					// built.
					if(gameStatsText != null)
					{
						gameStatsText.setVisibility(View.GONE);
						gameStats.setPadding(0, 10, 0, 0);
					}
					
					gameStatusTextView.setBackgroundResource(0);
					submitHighScoreBtn.setVisibility(View.VISIBLE);
					resetScoreBtn.setVisibility(View.VISIBLE);
					hitButton.setVisibility(View.GONE);
					standButton.setVisibility(View.GONE);
					doubleButton.setVisibility(View.GONE);
					splitButton.setVisibility(View.GONE);
					showScore();
					//NOTE : Check for loans
					boolean payLoanFlag = false;
					// A balance larger than the credit triggers full repayment through
					// payCreditDialog, whose OK continues the game; balance 700 with credit 200
					// qualifies. An equal or smaller balance, or no credit at all, continues
					// straight away.
					if(totalBalance > creditAmount && creditAmount != 0)
					{
						payLoanFlag = true;
						payCreditTextView.setText(creditAmount+"$ are used to pay your credit.");
						payCreditDialog.show();
					}
					if(!payLoanFlag)continueYesClick();
				}
			});
		}
		else
		{
			// This path grows the status image from nothing to twice its size about its centre
			// over half a second, and later copies it into the stats dialog.
			Animation a = new ScaleAnimation(0, 2, 0, 2, gameStatusTextView.getWidth()/2, gameStatusTextView.getHeight()/2);
			insuranceFlag = false;
			a.setFillAfter(true);
			a.setDuration(500);
			gameStatusTextView.clearAnimation();
			gameStatusTextView.startAnimation(a);
			a.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
					if(winStatus == 1)
						OptionsData.mWinSoundManager.playSound(1);
					else
						OptionsData.mLossSoundManager.playSound(1);
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
					
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					isBlackJackOnFirstSplit = false;
					isBlackJackOnSecondSplit = false;

					firstSplitHitCount = 0;
					secondSplitHitCount = 0;
					secondHandTextView.setTextColor(Color.WHITE);
					clearLayout = true;

					dealerCardsx = 125;
					playerCardsx = 125;
					splitCard1x = 120;
					splitCard2x = 200;


					dealBtn.setBackgroundResource(R.drawable.btndeal);
					
					pushButton.setVisibility(View.GONE);
					currentBetTextView.setText("Bet $");
					currentBalanceTextView.setText("Balance $"+totalBalance);
					currentBalance = totalBalance;
					for (int p = 0; p < players.length; p++) 
					{
						players[p].clearScores();
					}
					try 
					{
						Thread.sleep(2000);
					} catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
					if(gameStatsText != null)
					{
						gameStats.setPadding(0, 0, 0, 0);
						gameStatsText.setVisibility(View.VISIBLE);
						// The stats view takes the status view's result image before the status
						// view is blanked.
						gameStatsText.setBackgroundDrawable(gameStatusTextView.getBackground());
					}
					gameStatusTextView.setBackgroundResource(0);
					submitHighScoreBtn.setVisibility(View.VISIBLE);
					resetScoreBtn.setVisibility(View.VISIBLE);
					hitButton.setVisibility(View.GONE);
					standButton.setVisibility(View.GONE);
					doubleButton.setVisibility(View.GONE);
					splitButton.setVisibility(View.GONE);
					showScore();
					//NOTE : Check for loans
					boolean payLoanFlag = false;
					if(totalBalance > creditAmount && creditAmount != 0)
					{
						payLoanFlag = true;
						payCreditTextView.setText(creditAmount+"$ are used to pay your credit.");
						payCreditDialog.show();
					}
					if(!payLoanFlag)	
						continueYesClick();
				}
			});
		}
	}

	/**
	 * Moves money for one settlement: status true pays and false charges. 'Double' moves twice the
	 * bet, 'Insurance' half of it, 'blackjack' on a win one and a half times it, and any other
	 * type the bet itself. score changes by the same amount as totalBalance, and every win except
	 * insurance adds to totalWins. Halves use integer division, so a 25 bet gives 12 for insurance
	 * and 37 for blackjack.
	 */
	public void updateBalance(boolean status, Players player,String type) 
	{
		   if (!status) 
		   {
		   	if(type.equals("Double"))
		   	{
		   		currentBetTextView.setText("Bet $" + betAmount);
		   		totalBalance -= betAmount + betAmount;
		   		currentBalanceTextView.setText("Balance $" + totalBalance);
		   		score -= betAmount + betAmount;
		   	}
		   	else 
		   		if(type.equals("Insurance"))
		   		{
		   			currentBetTextView.setText("Bet $" + betAmount);
			   		totalBalance -= betAmount / 2;
			   		currentBalanceTextView.setText("Balance $" + totalBalance);
			   		score -= betAmount / 2;
		   		}
		   	else
		   	{
		   		currentBetTextView.setText("Bet $" + betAmount);
		   		totalBalance -= betAmount;
		   		currentBalanceTextView.setText("Balance $" + totalBalance);
		   		score -= betAmount;
		   	}
		   }
		   else if (status) 
		   {
			   if(type.equals("Double"))
			   {
				   currentBetTextView.setText("Bet $" + betAmount);
				   totalBalance += betAmount + betAmount;
				   score += betAmount + betAmount;
				   currentBalanceTextView.setText("Balance $" + totalBalance);
				   totalWins++;
			   }
			   else
				   if(type.equals("Insurance"))
				   {
					   	currentBetTextView.setText("Bet $" + betAmount);
					   	totalBalance += betAmount / 2;
					   	score += betAmount / 2;
				   		currentBalanceTextView.setText("Balance $" + totalBalance);
				   }
			   else
				   if(type.equals("blackjack"))
				   {
					   currentBetTextView.setText("Bet $" + betAmount);
					   totalBalance += betAmount + betAmount / 2;
					   currentBalanceTextView.setText("Balance $" + totalBalance);
					   score += betAmount + betAmount / 2;
					   totalWins++;
					   noOfBlackjack++;
				   }
			   else
			   {
				   currentBetTextView.setText("Bet $" + betAmount);
				   totalBalance += betAmount;
				   score += betAmount;
				   currentBalanceTextView.setText("Balance $" + totalBalance);
				   totalWins++;
			   }
		   }
	}

	// NOTE : Check for blackjack
	public boolean isBlackJack1(Card firsCard, Card secCard,String playerName) 
	{
		// Tests for an ace together with a king, queen, jack or value-10 card, in either order,
		// and acts when it finds one: it shows a toast, draws the dealer's hole card face up,
		// shows the dealer total and settles, paying 3 to 2 for 'Your' or charging the bet for
		// 'Dealer'. Other names get only the toast and the card. isBlackJack gives the same test
		// without these effects.
		if ((firsCard.isKing() || firsCard.isQueen() || firsCard.isJack()	|| firsCard.getValue() == 10) && secCard.isAnAce())
		{
			Toast.makeText(this, playerName+" "+"BLACKJACK", Toast.LENGTH_SHORT).show();
			ImageView imgView = new ImageView(this);
			imgView.setImageResource(getResources().getIdentifier(
					secondDealerCard.getType(), "drawable",
					"com.dalrinor.blackJack"));
			absoluteLayout2.addView(imgView, new AbsoluteLayout.LayoutParams(
					cardWidth, cardHeight, (int) (absoluteWidth * 0.36774194f),
					(int) (absoluteHeight * 0.023809524f)));
			
			dealerTextView.setText(""+players[0].totalScore());
			
			if(playerName.equals("Your"))
				updateBalance(true, players[1],"blackjack");
			else
				if(playerName.equals("Dealer"))
					updateBalance(false, players[1],"Stand");
			return true;
		}
		else if ((secCard.isKing() || secCard.isQueen() || secCard.isJack()	|| secCard.getValue() == 10) && firsCard.isAnAce())
		{
			Toast.makeText(this, playerName+" "+"BLACKJACK", Toast.LENGTH_SHORT).show();
			ImageView im = new ImageView(this);
			im.setImageResource(getResources().getIdentifier(
					secondDealerCard.getType(), "drawable",
					"com.dalrinor.blackJack"));
			absoluteLayout2.addView(im, new AbsoluteLayout.LayoutParams(
					cardWidth, cardHeight, (int) (absoluteWidth * 0.36774194f),
					(int) (absoluteHeight * 0.023809524f)));
			
			dealerTextView.setText(""+players[0].totalScore());
			
			if(playerName.equals("Your"))
				updateBalance(true, players[1],"blackjack");
			else
				if(playerName.equals("Dealer"))
					updateBalance(false, players[1],"Stand");
			
			return true;
		} else 
		{
		  return false;
		}	
	}

	/*
	 * Method to know if the cards can be split
	 */
	public boolean isSplit(Card firstCard, Card secCard) {
		// Cards of equal value split only when both are face cards or neither is, so 8 with 8 or
		// king with queen splits while a ten with a king does not. Cards of unequal value split
		// only when both are aces.
		if (firstCard.getValue() == secCard.getValue()) {
			if (!firstCard.isJack() && !firstCard.isQueen() && !firstCard.isKing()
					|| !secCard.isJack() && !secCard.isQueen() && !secCard.isKing()) {
				if (!firstCard.isJack() && !firstCard.isQueen() && !firstCard.isKing() || secCard.isJack()
						|| secCard.isQueen() || secCard.isKing()) {
					return !secCard.isJack() && !secCard.isQueen() && !secCard.isKing() || firstCard.isJack()
							|| firstCard.isQueen() || firstCard.isKing();
				}
				return false;
			}
			// both cards are face cards
			return true;
		}
		return firstCard.isAnAce() && secCard.isAnAce();
	}

	/**
	 * Settles both split hands once the dealer has played. Each hand's win or loss is one
	 * updateBalance call with the original bet and type 'Bust', so a win and a loss cancel out and
	 * a tie moves nothing. Results are shown as images on the two hand labels. It ends by settling
	 * insurance if it was taken, setting winStatus to 2 and calling playAgain(true).
	 */
	public void checkResultsAfterSplit(Players dealer, Players firstHand, Players secondHand) {
		// With the dealer bust, any hand at 21 or less wins. A hand that also busted loses, as a
		// bust always does.
		if (dealer.totalScore() > 21) {
			if (firstHand.totalScore() > 21
					&& secondHand.totalScore() > 21) {
				player1TextView.setText("");
				secondHandTextView.setText("");
				player1TextView.setBackgroundResource(R.drawable.youbust);
				secondHandTextView.setBackgroundResource(R.drawable.youbust);
				hitButton.setBackgroundResource(R.drawable.btn_hit_active);
				standButton.setBackgroundResource(R.drawable.btn_stand_active);
				surrButton.setVisibility(View.GONE);
				doubleButton.setBackgroundResource(R.drawable.btn_double_active);
				// The dealer busted: each standing hand wins and each busted hand loses, so hands
				// of 24 and 19 against a busted dealer net zero.
				updateBalance(false, firstHand, "Bust");
				updateBalance(false, firstHand, "Bust");
			} else if (firstHand.totalScore() > 21
					&& secondHand.totalScore() <= 21) {
				player1TextView.setText("");
				secondHandTextView.setText("");
				player1TextView.setBackgroundResource(R.drawable.youbust);
				secondHandTextView.setBackgroundResource(R.drawable.youwon);
				hitButton.setBackgroundResource(R.drawable.btn_hit_active);
				standButton.setBackgroundResource(R.drawable.btn_stand_active);
				surrButton.setVisibility(View.GONE);
				doubleButton.setBackgroundResource(R.drawable.btn_double_active);
				updateBalance(false, firstHand, "Bust");
				updateBalance(true, firstHand, "Bust");
			} else if (secondHand.totalScore() > 21
					&& firstHand.totalScore() <= 21) {
				player1TextView.setText("");
				secondHandTextView.setText("");
				player1TextView.setBackgroundResource(R.drawable.youwon);
				secondHandTextView.setBackgroundResource(R.drawable.youbust);
				hitButton.setBackgroundResource(R.drawable.btn_hit_active);
				standButton.setBackgroundResource(R.drawable.btn_stand_active);
				surrButton.setVisibility(View.GONE);
				doubleButton.setBackgroundResource(R.drawable.btn_double_active);
				updateBalance(true, firstHand, "Bust");
				updateBalance(false, firstHand, "Bust");
			} else if (firstHand.totalScore() <= 21
					&& secondHand.totalScore() <= 21) {
				player1TextView.setText("");
				secondHandTextView.setText("");
				player1TextView.setBackgroundResource(R.drawable.youwon);
				secondHandTextView.setBackgroundResource(R.drawable.youwon);
				hitButton.setBackgroundResource(R.drawable.btn_hit_active);
				standButton.setBackgroundResource(R.drawable.btn_stand_active);
				surrButton.setVisibility(View.GONE);
				doubleButton.setBackgroundResource(R.drawable.btn_double_active);

				// for both hands

				updateBalance(true, firstHand, "Bust");
				updateBalance(true, firstHand, "Bust");
			}
			hitBtnFlag = false;
			standBtnFlag = false;
			doubleBtnFlag = false;
		} else if (dealer.totalScore() < 21) {
			// Dealer below 21: a busted hand loses, and a standing hand wins, loses or pushes by
			// comparison with the dealer. Dealer 18 against hands of 23 and 20 charges one bet and
			// pays one.
			if (firstHand.totalScore() > 21
					&& secondHand.totalScore() <= 21) {
				if (dealer.totalScore() > secondHand.totalScore()) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youbust);
					secondHandTextView.setBackgroundResource(R.drawable.youlose);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);

					// for both hands
					updateBalance(false, firstHand, "Bust");
					updateBalance(false, firstHand, "Bust");
				} else if (dealer.totalScore() < secondHand.totalScore()) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youbust);
					secondHandTextView.setBackgroundResource(R.drawable.youwon);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(true, firstHand, "Bust");
					updateBalance(false, firstHand, "Bust");
				} else if (dealer.totalScore() == secondHand.totalScore()) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youbust);
					secondHandTextView.setBackgroundResource(R.drawable.push);
					// First hand busted and second tied with the dealer: only the bust is charged.
					updateBalance(false, firstHand, "Bust");
				}
			} else if (firstHand.totalScore() > 21
					&& secondHand.totalScore() > 21) {
				player1TextView.setText("");
				secondHandTextView.setText("");
				player1TextView.setBackgroundResource(R.drawable.youbust);
				secondHandTextView.setBackgroundResource(R.drawable.youbust);
				hitButton.setBackgroundResource(R.drawable.btn_hit_active);
				standButton.setBackgroundResource(R.drawable.btn_stand_active);
				surrButton.setVisibility(View.GONE);
				doubleButton.setBackgroundResource(R.drawable.btn_double_active);

				// for both hands
				updateBalance(false, firstHand, "Bust");
				updateBalance(false, firstHand, "Bust");
			} else if (firstHand.totalScore() <= 21
					&& secondHand.totalScore() > 21) {
				if (dealer.totalScore() > firstHand.totalScore()) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youlose);
					secondHandTextView.setBackgroundResource(R.drawable.youbust);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);

					// for both hands
					updateBalance(false, firstHand, "Bust");
					updateBalance(false, firstHand, "Bust");
				} else if (dealer.totalScore() < firstHand.totalScore()) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youwon);
					secondHandTextView.setBackgroundResource(R.drawable.youbust);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
					updateBalance(true, firstHand, "Bust");
				} else if (dealer.totalScore() == firstHand.totalScore()) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
					secondHandTextView.setBackgroundResource(R.drawable.youbust);
				}
			} else if (firstHand.totalScore() <= 21
					&& secondHand.totalScore() <= 21) {
				// With both hands standing, each is compared separately, so the two results can
				// differ.
				if (dealer.totalScore() > firstHand.totalScore()) {
					player1TextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youlose);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (dealer.totalScore() < firstHand.totalScore()) {
					player1TextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youwon);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(true, firstHand, "Bust");
				} else if (dealer.totalScore() == firstHand.totalScore()) {
					player1TextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
				}

				if (dealer.totalScore() > secondHand.totalScore()) {
					secondHandTextView.setText("");
					secondHandTextView.setBackgroundResource(R.drawable.youlose);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (dealer.totalScore() < secondHand.totalScore()) {
					secondHandTextView.setText("");
					secondHandTextView.setBackgroundResource(R.drawable.youwon);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(true, firstHand, "Bust");
				} else if (dealer.totalScore() == secondHand.totalScore()) {
					secondHandTextView.setText("");
					secondHandTextView.setBackgroundResource(R.drawable.push);
				}
			}

			hitBtnFlag = false;
			standBtnFlag = false;
			doubleBtnFlag = false;
		} else if (dealer.totalScore() == 21) {
			// Dealer at 21. Against a dealer blackjack, a hand at 21 flagged as blackjack pushes
			// and every other hand loses. Against a 21 that is not a blackjack, any hand at
			// exactly 21 pushes. The first condition in each branch catches the cases where
			// neither hand has 21 and charges both.
			if (isBlackJack(firstDealerCard, secondDealerCard, "Dealer")) {
				if (firstHand.totalScore() < 21
						&& secondHand.totalScore() < 21
						|| firstHand.totalScore() > 21
						&& secondHand.totalScore() > 21
						|| firstHand.totalScore() < 21
						&& secondHand.totalScore() > 21
						|| firstHand.totalScore() > 21
						&& secondHand.totalScore() < 21) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youlose);
					secondHandTextView.setBackgroundResource(R.drawable.youlose);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);

					// for both hands
					updateBalance(false, firstHand, "Bust");
					updateBalance(false, firstHand, "Bust");
				} else if (isBlackJackOnFirstSplit == false && isBlackJackOnSecondSplit == false) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youlose);
					secondHandTextView.setBackgroundResource(R.drawable.youlose);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);

					// for both hands
					updateBalance(false, firstHand, "Bust");
					updateBalance(false, firstHand, "Bust");
				} else if (isBlackJackOnFirstSplit == true && isBlackJackOnSecondSplit == false) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
					secondHandTextView.setBackgroundResource(R.drawable.youlose);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (isBlackJackOnFirstSplit == false && isBlackJackOnSecondSplit == true) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youlose);
					secondHandTextView.setBackgroundResource(R.drawable.push);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (isBlackJackOnFirstSplit == true && isBlackJackOnSecondSplit == true) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
					secondHandTextView.setBackgroundResource(R.drawable.push);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
				}

			} else {
				if (firstHand.totalScore() < 21
						&& secondHand.totalScore() < 21
						|| firstHand.totalScore() > 21
						&& secondHand.totalScore() > 21
						|| firstHand.totalScore() < 21
						&& secondHand.totalScore() > 21
						|| firstHand.totalScore() > 21
						&& secondHand.totalScore() < 21) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youlose);
					secondHandTextView.setBackgroundResource(R.drawable.youlose);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);

					// for both hands
					updateBalance(false, firstHand, "Bust");
					updateBalance(false, firstHand, "Bust");
				} else if (firstHand.totalScore() > 21
						&& isBlackJackOnSecondSplit == false
						&& secondHand.totalScore() == 21) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youbust);
					secondHandTextView.setBackgroundResource(R.drawable.push);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (firstHand.totalScore() > 21
						&& isBlackJackOnSecondSplit == true
						&& secondHand.totalScore() == 21) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youbust);
					secondHandTextView.setBackgroundResource(R.drawable.push);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (secondHand.totalScore() > 21
						&& isBlackJackOnFirstSplit == false
						&& firstHand.totalScore() == 21) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
					secondHandTextView.setBackgroundResource(R.drawable.youbust);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (secondHand.totalScore() > 21
						&& isBlackJackOnFirstSplit == true
						&& firstHand.totalScore() == 21) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
					secondHandTextView.setBackgroundResource(R.drawable.youbust);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (secondHand.totalScore() < 21
						&& isBlackJackOnFirstSplit == false
						&& firstHand.totalScore() == 21) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
					secondHandTextView.setBackgroundResource(R.drawable.youlose);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (secondHand.totalScore() < 21
						&& isBlackJackOnFirstSplit == true
						&& firstHand.totalScore() == 21) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
					secondHandTextView.setBackgroundResource(R.drawable.youlose);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (firstHand.totalScore() < 21
						&& isBlackJackOnSecondSplit == false
						&& secondHand.totalScore() == 21) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youlose);
					secondHandTextView.setBackgroundResource(R.drawable.push);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (firstHand.totalScore() < 21
						&& isBlackJackOnSecondSplit == true
						&& secondHand.totalScore() == 21) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youlose);
					secondHandTextView.setBackgroundResource(R.drawable.push);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (firstHand.totalScore() == 21
						&& isBlackJackOnFirstSplit == false
						&& secondHand.totalScore() == 21
						&& isBlackJackOnSecondSplit == false) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
					secondHandTextView.setBackgroundResource(R.drawable.push);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
				} else if (firstHand.totalScore() == 21
						&& isBlackJackOnFirstSplit == false
						&& secondHand.totalScore() == 21
						&& isBlackJackOnSecondSplit == true) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
					secondHandTextView.setBackgroundResource(R.drawable.push);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
				} else if (firstHand.totalScore() == 21
						&& isBlackJackOnFirstSplit == true
						&& secondHand.totalScore() == 21
						&& isBlackJackOnSecondSplit == false) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
					secondHandTextView.setBackgroundResource(R.drawable.push);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
				} else if (firstHand.totalScore() == 21
						&& isBlackJackOnFirstSplit == true
						&& secondHand.totalScore() == 21
						&& isBlackJackOnSecondSplit == true) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
					secondHandTextView.setBackgroundResource(R.drawable.push);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
				}
			}
		}
		// Insurance is settled once for both hands. winStatus is set to 2 here in every case, so
		// the end animation plays the loss sound.
		if (insuranceFlag)
			insuranceCheck();
		winStatus = 2;
		playAgain(true);
	}

	/**
	 * Settles the insurance side bet of half the main bet: paid when the dealer's first two cards
	 * are a blackjack and charged otherwise, so a 40 bet wins or loses 20.
	 */
	public void insuranceCheck() {
		if (isBlackJack(firstDealerCard, secondDealerCard, "Dealer")) {
			updateBalance(true, players[0], "Insurance");

		} else {
			updateBalance(false, players[0], "Insurance");
		}
	}

	/**
	 * Pure test: true when one card is an ace and the other is a king, queen, jack or value-10
	 * card, in either order.
	 */
	public boolean isBlackJack(Card firsCard, Card secCard, String playerName) {
		if (firsCard.isKing() || firsCard.isQueen() || firsCard.isJack()
				|| firsCard.getValue() == 10) {
			if (secCard.isAnAce()) {

				return true;
			}
		}
		return (secCard.isKing() || secCard.isQueen() || secCard.isJack()
				|| secCard.getValue() == 10) && firsCard.isAnAce();
	}

	/**
	 * Places the next round's opening bet after the table was wiped. If last round's bet still
	 * fits, the kept chips get new views in the same order. If only part of it fits, the whole
	 * balance is bet as a fresh chip breakdown. With nothing left, credit is offered or granted
	 * depending on the stored day.
	 */
	public void loadChips() {
		quotient = 0;
		remainder = 0;
		divisor = betAmount;
		quotient = divisor / 500;

		if (betAmount <= totalBalance) {

			// Each kept chip needs a new ImageView because removeAllViews took the old ones off
			// the layer. The stack starts from y, which Deal reset to 120.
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
					y = y - 2;
				}
			}

			currentBetTextView.setText("Bet $" + betAmount);
			currentBalance = totalBalance - betAmount;
			currentBalanceTextView.setText("Balance $" + currentBalance);

		} else if (totalBalance < betAmount && totalBalance > 0) {
			// Bet the whole balance, split into 500, 100, 25, 5 and 1 chips
			chips.clear();
			// The old chip views went with the layer, so clearing the list is enough. The bet
			// becomes the whole balance, broken greedily into the largest chips first: 687 gives a
			// 500, a 100, three 25s, two 5s and two 1s.
			y = 120;
			betAmount = totalBalance;
			divisor = totalBalance;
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
			// Each denomination works on what the larger ones left over: remainder keeps the
			// leftover and quotient holds the count of the next chip.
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

			// The shown balance is what is left besides the bet, which is zero here because the
			// bet is the whole balance.
			currentBetTextView.setText("Bet $" + betAmount);
			currentBalance = totalBalance - betAmount;
			currentBalanceTextView.setText("Balance $" + currentBalance);
		} else if (totalBalance < betAmount && betAmount < 100
				&& totalBalance == 0) {
			// Balance empty and bet under 100. If credit was already handled today, or no day was
			// ever stored, the player is asked. If today is later than the stored day, 100 of
			// credit is granted at once and the listed chips are redrawn. If the stored day is in
			// the future, the credit help dialog is shown instead.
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
				useCreditYesBtn.setTag("fromChipsArray");
				useCreditOptionDialog.show();
			} else {
				Date d1 = new Date();
				// Rebuilds the stored day at midnight from the same years-since-1900 and
				// zero-based-month form it was saved in.
				Date d2 = new Date(prefs.getInt("year", 0),
						prefs.getInt("month", 0), prefs.getInt("day", 0));

				// A stored day earlier than now means a new day: credit is granted and today is
				// stored as the day it was used.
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
					// A stored day later than now ends up here and shows the help message.
					casinoHelpTextView.setText(R.string.creditmsg);
					casinoHelpDialog.show();
				}
			}
		} else if (totalBalance < betAmount && betAmount >= 100
				&& totalBalance == 0) {
			// Same decision for a bet of 100 or more, except that the bet is rebuilt as the whole
			// new balance by populateChipsAtRandom.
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

	/**
	 * Back sends the task to the background instead of finishing, so the round stays as it is. The
	 * volume keys step OptionsData's music and game volumes by 0.01 and are consumed, so the
	 * system volume does not change.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// gameScreenActive true records that the game is still open in the background.
			OptionsData.gameScreenActive = true;
			new Bundle();

			return moveTaskToBack(true);
		}

		else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Steps up only while the channel is not muted and the scaled volume plus one stays
			// under 100. The new music level is applied at once; the game level is only stored.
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
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {

			// Steps down while at least 0.01 remains, so 0.15 becomes 0.14.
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

	/**
	 * Restores the audio settings saved by onPause, restarts the music that onPause stopped,
	 * consumes the one-shot high score flags in OptionsData, and checks the stored day for a daily
	 * credit update.
	 */
	protected void onResume() {
		super.onResume();

		SharedPreferences prefs = getSharedPreferences(OptionsData.saveBalance,
				MODE_PRIVATE);

		// First-launch defaults: sound on, music at 0.15 and game sounds at 0.8.
		OptionsData.muteFromGame = prefs.getBoolean("muteFromGame", false);
		OptionsData.muteBgFlag = prefs.getBoolean("muteBgFlag", false);
		OptionsData.muteGameFlag = prefs.getBoolean("muteGameFlag", false);
		OptionsData.bgVolume = prefs.getFloat("bgVolume", 0.15f);
		OptionsData.gameVolume = prefs.getFloat("gameVolume", 0.8f);
		// onPause stops the music unless backButtonFlag was set by a menu launch, so it is
		// restarted here when needed.
		if (!OptionsData.bgMusic.isPlaying())
			OptionsData.startBgMusic(GameScreen.this);

		if (OptionsData.muteFromGame)
			optionsBtn.setBackgroundResource(R.drawable.soundoff1);
		else if (!OptionsData.muteFromGame)
			optionsBtn.setBackgroundResource(R.drawable.soundon1);
		// Each flag is cleared before acting, so the continue or the exit happens only once.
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
		// onPause stores today's day on every pause, so this fires when the screen resumes on a
		// different day from its last pause; the 32 and 13 defaults make the test fail when
		// nothing was ever stored. A later day shows the update notice, whose OK adds 500 through
		// dateChanged. A stored day in the future is overwritten with today.
		if (!(prefs.getInt("day", 0) == d.getDate()
				&& prefs.getInt("month", 0) == d.getMonth() && prefs.getInt(
				"year", 0) == d.getYear())
				&& prefs.getInt("day", 32) != 32
				&& prefs.getInt("month", 13) != 13
				&& prefs.getInt("year", 0) != 0) {

			Date d1 = new Date();

			Date d2 = new Date(prefs.getInt("year", 0),
					prefs.getInt("month", 0), prefs.getInt("day", 0));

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

	/**
	 * Daily top-up: adds 500 to the balance and restarts the chip stack. Without credit, it resets
	 * the board and commits today's day at once. With credit, it opens deductCreditDialog, tagged
	 * 'creditmore' when the new balance exceeds the credit and 'creditless' otherwise, and that
	 * dialog commits the day after repaying.
	 */
	public void dateChanged(SharedPreferences.Editor prefsEditor, Date d) {

		totalBalance += 500;

		y = 120;

		int copyCreditAmount = creditAmount;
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

		// Balance 0 plus 500 against credit 200 is 'creditmore'; against credit 600 it is
		// 'creditless'. The tag is set after show but before any click can read it.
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

	/**
	 * Persists the audio settings, stops the music unless another screen of this app was opened
	 * from the menu, and saves today's day along with balance, wins, blackjacks, credit and score.
	 * The day written here is what onResume compares against.
	 */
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

		// backButtonFlag is consumed here, so only the pause caused by that one launch keeps the
		// music playing.
		if (OptionsData.backButtonFlag)
			OptionsData.backButtonFlag = false;
		else
			OptionsData.bgMusic.stop();

		Date d = new Date();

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

	/**
	 * The ids match onCreateOptionsMenu. Screens opened with an intent set backButtonFlag so that
	 * onPause keeps the music playing; the high score list (id 4) does not set it.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			Intent settingsActivity = new Intent(this,
					Options.class);
			startActivity(settingsActivity);
			OptionsData.backButtonFlag = true;
			return true;

		// Help, credits and about all open the same Credits screen, told apart by the 'type'
		// extra.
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

	/**
	 * Menu ids are fixed numbers handled in onOptionsItemSelected. The display order differs from
	 * the id order: Top Gamblers (id 4) is second.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "Options").setIcon(R.drawable.optionicons);
		menu.add(0, 4, 0, "Top Gamblers").setIcon(R.drawable.gambler_icons);
		menu.add(0, 2, 0, "Help").setIcon(R.drawable.helpicon);
		menu.add(0, 3, 0, "Credits").setIcon(R.drawable.creditsicon);
		menu.add(0, 5, 0, "About").setIcon(R.drawable.abouticons);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Slot 0 holds the score, slot 1 total wins and slot 2 the blackjack count, submitted with the
	 * shared filter.
	 */
	public void ShowSubmitHighScore() {
		hsItems.setScore(0, String.valueOf(score));
		hsItems.setScore(1, String.valueOf(totalWins));
		hsItems.setScore(2, String.valueOf(noOfBlackjack));
		TapjoyHighScores.getTapjoyHighScoresInstance().submitHighScore(this,
				hsItems, hsFilter);
	}

	/**
	 * Credit for a bet under 100. The balance is set to 100 rather than added to, credit grows by
	 * 100, and each listed chip gets a new view on the stack. betAmount is unchanged, so callers
	 * show 100 minus the bet, for example 40 for a 60 bet.
	 */
	public void populateChips() {

		totalBalance = 100;
		creditAmount += 100;

		creditAmountTextview.setText("Credit $ " + creditAmount);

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
				y = y - 2;
			}
		}

	}

	/**
	 * Credit for a larger bet. The list is emptied, an empty balance becomes 100 with 100 more
	 * credit, and the whole balance is bet as a greedy chip breakdown stacked from the bottom. 100
	 * becomes a single 100 chip, and 130 becomes a 100, a 25 and a 5.
	 */
	public void populateChipsAtRandom(int divisor, int quotient, int remainder) {
		chips.clear();
		y = 120;

		// if no more chips are left then a chance for more
		if (totalBalance <= 0) {
			totalBalance = 100;
			creditAmount = creditAmount + 100;
			creditAmountTextview.setText("Credit $ " + creditAmount);

		}
		// The bet is the whole balance, so nothing is left unbet.
		betAmount = totalBalance;
		// split the balance into chips of each value, largest first;
		// positions are scaled from a 310x210 design size to the layout size
		int remainingBalance = totalBalance;
		int noOf500Chips = remainingBalance / 500;
		if (noOf500Chips > 0) {
			for (int i = 0; i < noOf500Chips; i++) {
				chipsOnTable = new ChipsOnTable();
				chipsOnTable.backGroundImage = new ImageView(GameScreen.this);
				chipsOnTable.backGroundImage
						.setBackgroundResource(R.drawable.chips500);
				chipsOnTable.value = 500;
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
		remainingBalance = remainingBalance % 500;
		int noOf100Chips = remainingBalance / 100;
		if (noOf100Chips > 0) {
			for (int i = 0; i < noOf100Chips; i++) {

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
		int noOf25Chips = remainingBalance / 25;
		if (noOf25Chips > 0) {
			for (int i = 0; i < noOf25Chips; i++) {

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
		int noOf5Chips = remainingBalance / 5;
		if (noOf5Chips > 0) {
			for (int i = 0; i < noOf5Chips; i++) {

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
		int noOf1Chips = remainingBalance / 1;
		if (noOf1Chips > 0) {
			for (int i = 0; i < noOf1Chips; i++) {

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
	 * Returns the table to the betting phase without redrawing a bet. It clears split state, card
	 * positions and scores and restores Deal and the score buttons. Because clearLayout is raised
	 * first, it always wipes the drawing layer and labels and unlocks the chips. The credit
	 * repayment and the daily top-up use it to reset the board.
	 */
	public void resetAllBoard() {

		isBlackJackOnFirstSplit = false;
		isBlackJackOnSecondSplit = false;
		firstSplitHitCount = 0;
		secondSplitHitCount = 0;
		secondHandTextView.setTextColor(Color.WHITE);
		clearLayout = true;

		dealerCardsx = 125;
		playerCardsx = 125;
		splitCard1x = 120;
		splitCard2x = 200;
		dealBtn.setBackgroundResource(R.drawable.btndeal);
		pushButton.setVisibility(View.GONE);
		currentBetTextView.setText("Bet $");

		currentBalanceTextView.setText("Balance $" + totalBalance);
		currentBalance = totalBalance;
		for (int i = 0; i < players.length; i++) {
			players[i].clearScores();
		}
		// gameStatsText is null until continueDialog exists.
		if (gameStatsText != null) {
			gameStats.setPadding(0, 0, 0, 0);
			gameStatsText.setVisibility(View.VISIBLE);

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

	/**
	 * Accessors for the static deck; setting it affects every GameScreen.
	 */
	public Deck getGameDeck() {
		return gameDeck;
	}

	public void setGameDeck(Deck gameDeck) {
		GameScreen.gameDeck = gameDeck;
	}

	/**
	 * Dialog with continue, quit and submit buttons wired to the activity's listeners. Both
	 * constructors inflate the same layout and, as a side effect, assign the outer gameStatsText
	 * and gameStats fields used by the end-of-round reset. onCreate uses the one-argument form
	 * with the Transparent style.
	 */
	private class ContinueDialog extends Dialog {

		private Button yesBtn;
		private Button noBtn;
		/**
		 * Shadows the activity's field of the same name; this one is the button inside the dialog.
		 */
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
