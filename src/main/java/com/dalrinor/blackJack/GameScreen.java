package com.dalrinor.blackJack;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.tapjoy.TapjoyOffers;
import com.tapjoy.common.utility.TJCConfig;
import com.tapjoy.highScores.TJCHighScoresFilter;
import com.tapjoy.highScores.TJCHighScoresItems;

import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("deprecation")
public class GameScreen extends Activity {
	/**
	 * Static, so a single deck is shared by every GameScreen instance and by any code that reads
	 * GameScreen.gameDeck.
	 */
	public static Deck gameDeck;

	private int width1;
	private int height;
	private AbsoluteLayout absoluteLayout, absoluteLayout2;
	private RelativeLayout adsLayout;

	private ArrayList<ChipsOnTable> chips;

	private ChipsOnTable chipsOnTable;
	/**
	 * The starting balance for a new game.
	 */
	private int totalBalance = 500;
	private int betAmount = 0;
	private int score = 0;
	private int splitPosition = 0;

	private int x = 50;
	private int y = 120;

	private int dealerCardsx = 125;
	private int playerCardsx = 125;
	private int splitCard1x = 120;
	private int splitCard2x = 200;
	private int firstSplitHitCount = 0;
	private int secondSplitHitCount = 0;
	private int quotient = 0;
	private int remainder = 0;
	private int divisor = 0;

	private long lastTrigger1 = 0;
	// for split functionality
	private boolean isBlackJackOnFirstSplit = false;
	private boolean isBlackJackOnSecondSplit = false;

	private boolean splitOccured = false;
	private boolean insuranceFlag = false;
	private boolean clearLayout = false;
	private boolean deal = false;

	private boolean hitBtnFlag = false;
	private boolean doubleBtnFlag = false;
	private boolean standBtnFlag = false;
	private boolean dealBtnFlag = true;
	private boolean splitBtnFlag = false;
	private int currentBalance = 0;
	private int winStatus = 0;
	private int cardWidth = 50;
	private int cardHeight = 55;
	/**
	 * The reference table size in pixels. Card positions are computed as fractions of these
	 * values.
	 */
	private float absoluteHeight = 210;
	private float absoluteWidth = 310;
	private int totalWins = 0;
	private int noOfBlackjack = 0;
	private boolean creditsUsed = false;
	private int creditAmount = 0;
	private boolean playerCanSplit = false;

	private Players players[];
	private Card firstCard;
	private Card secondCard;
	private Card firstDealerCard;
	private Card secondDealerCard;
	private Animation playerFirstCardAnim;
	private Animation playerSecondCardAnim;
	Drawable cardDrawable;
	private ImageView card1ImageView;
	private ImageView card2ImageView;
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

	private Dialog insuranceDialog;
	private Button insuranceYesBtn;
	private Button insuranceNoBtn;

	private Dialog noSplitDialog;
	private Button noSplitOkBtn;

	private Dialog splitDialog;
	private Button splitYesBtn;
	private Button splitNoBtn;

	private Dialog payCreditDialog;
	private Button payCreditOkBtn;
	private TextView payCreditTextView;

	private Dialog deductCreditDialog;
	private Button deductCreditOkBtn;
	private TextView deductCreditTextView;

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
	private TJCHighScoresItems hsItems;
	private TJCHighScoresFilter hsFilter;

	private Button resetScoreBtn;
	private Dialog resetScoreDialog;
	private Button resetScoreYesBtn;
	private Button resetScoreNoBtn;

	private ContinueDialog continueDialog;
	private Button conYesButton;
	private Button conNoButton;

	private Dialog casinoHelpDialog;
	private TextView casinoHelpTextView;
	private Button casinoOkBtn;

	// Tap joy
	private TJCConfig config;

	View.OnClickListener moreOffersBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			TapjoyOffers.getTapjoyOffersInstance().showOffers(GameScreen.this);
		}
	};

	View.OnClickListener resetScoreYesBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			resetScoreDialog.cancel();
			clearChips();
			// A reset sets the balance to 0, not to the starting 500, and clears credit, bet and
			// score as well.
			totalBalance = 0;
			currentBalance = 0;
			creditAmount = 0;
			betAmount = 0;
			score = 0;
			// The chip stack position is reset along with the chips.
			y = 120;
			currentBalanceTextView.setText("Balance $ " + totalBalance);
			currentBetTextView.setText("Bet $ " + betAmount);
			playerHighScoreTextView.setText("Score $ " + score);
			creditAmountTextview.setText("Credit $ " + creditAmount);
		}

	};

	View.OnClickListener resetScoreNoBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			resetScoreDialog.cancel();

		}

	};

	View.OnClickListener resetScoreBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			resetScoreDialog.show();
		}

	};

	View.OnClickListener noSplitBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			noSplitDialog.cancel();
		}
	};

	View.OnClickListener useCreditYesBtnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Credit state is kept in the same preferences file as the saved balance.
			SharedPreferences prefs = getSharedPreferences(OptionsData.saveBalance, MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			Date date = new Date();
			// Records that credit was taken and the day it was taken. Date.getMonth is 0-based and
			// getYear counts from 1900, and the same encoding is written everywhere these keys are
			// stored.
			editor.putBoolean("creditsUsed", true);
			editor.putInt("day", date.getDate());
			editor.putInt("month", date.getMonth());
			editor.putInt("year", date.getYear());
			editor.commit();
			// The button's tag picks how the chips are laid out: spread from divisor, quotient and
			// remainder, or taken from the chips list.
			if (v.getTag().equals("atRandom")) {
				populateChipsAtRandom(divisor, quotient, remainder);
				currentBetTextView.setText("Bet $" + betAmount);
				// The shown balance is what remains after the bet, while totalBalance is left
				// unchanged.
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

	View.OnClickListener useCreditNoBtnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			useCreditOptionDialog.dismiss();

		}
	};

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

	View.OnClickListener insuranceNoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			insuranceDialog.cancel();
			insuranceFlag = false;
			startGameAfterAnimations();
		}
	};

	View.OnClickListener splitOkBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			splitDialog.cancel();
			splitFunctionality();
		}
	};
	View.OnClickListener splitCancelBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			splitDialog.cancel();
			cancelSplitFunctionality();
		}
	};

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

	View.OnClickListener gameVoulmeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Toggles only the game sound effects; the background music is handled by
			// gameOptionsBtn.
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
			SharedPreferences prefs = getSharedPreferences(OptionsData.saveBalance, MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			Date date1 = new Date();
			// "creditless": the whole balance is paid toward the credit. A balance of 200 against
			// a credit of 500 leaves a credit of 300 and a balance of 0.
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
				// Both branches clear creditsUsed and store today's date in the same keys the
				// credit dialog writes.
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
			if (OptionsData.muteBgFlag == false) {
				OptionsData.muteBgFlag = true;
				// muteFromGame marks that the background music was muted from this screen, as
				// opposed to the options screen.
				OptionsData.muteFromGame = true;
				optionsBtn.setBackgroundResource(R.drawable.soundoff1);
				// Muting sets the volume to zero instead of stopping the player, so unmuting
				// resumes at OptionsData.bgVolume.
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
		// These fields shadow the activity's lastTrigger1. Each message has its own throttle, so
		// the zero-balance toast and the zero-bet toast are timed apart.
		private long lastTrigger = 0;
		private long lastTrigger1 = 0;

		public void onClick(View v) {
			if (totalBalance == 0) {
				long now = System.currentTimeMillis();
				// The hint shows at most once every 3000 ms. A trigger of 0 means it has never
				// shown, so the first tap always shows it.
				if ((now - lastTrigger1) > 3000 || lastTrigger1 == 0) {
					Toast.makeText(GameScreen.this, "  Tap chips to bet  ", Toast.LENGTH_SHORT).show();
					// Reset the trigger
					lastTrigger1 = now;
				}
			} else {
				if (dealBtnFlag) {
					OptionsData.mButtonSoundManager.playSound(1);
					y = 120;
					gameStatusTextView.clearAnimation();
					gameStatusTextView.setVisibility(View.GONE);
					if (betAmount > 0) {
						placeYourBetTextView.setVisibility(View.GONE);
						deal = true;
						dealBtn.setBackgroundResource(R.drawable.btn_deal_active);
						// The deal button is disabled before start() runs, so repeated taps cannot
						// deal a second round.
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
					// When clearLayout is set, the previous round's cards and labels are removed
					// from the table.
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
			// Bets can be taken back only before dealing. Each tap removes the most recently
			// placed chip, and a chip must be on the table.
			if (!deal) {
				OptionsData.mSoundManager.playSound(1);
				int removedChipValue1;
				ChipsOnTable temp = chips.get(chips.size() - 1);
				removedChipValue1 = temp.value;
				// The chip value returns to the balance and leaves the bet. The direction applied
				// to the balance depends on its sign.
				if (removedChipValue1 == 1) {
					if (currentBalance < 0) {
						currentBalance = currentBalance - 1;
					} else {
						currentBalance = currentBalance + 1;
					}
					currentBalanceTextView.setText("Balance $" + currentBalance);
					betAmount = betAmount - 1;
					currentBetTextView.setText("Bet $" + betAmount);
				} else if (removedChipValue1 == 5) {
					if (currentBalance < 0) {
						currentBalance = currentBalance - 5;
					} else {
						currentBalance = currentBalance + 5;
					}
					currentBalanceTextView.setText("Balance $" + currentBalance);
					betAmount = betAmount - 5;
					currentBetTextView.setText("Bet $" + betAmount);
				} else if (removedChipValue1 == 25) {
					if (currentBalance < 0) {
						currentBalance = currentBalance - 25;
					} else {
						currentBalance = currentBalance + 25;
					}
					currentBalanceTextView.setText("Balance $" + currentBalance);
					betAmount = betAmount - 25;
					currentBetTextView.setText("Bet $" + betAmount);
				} else if (removedChipValue1 == 100) {
					if (currentBalance < 0) {
						currentBalance = currentBalance - 100;
					} else {
						currentBalance = currentBalance + 100;
					}
					currentBalanceTextView.setText("Balance $" + currentBalance);
					betAmount = betAmount - 100;
					currentBetTextView.setText("Bet $" + betAmount);
				} else if (removedChipValue1 == 500) {
					if (currentBalance < 0) {
						currentBalance = currentBalance - 500;
					} else {
						currentBalance = currentBalance + 500;
					}
					currentBalanceTextView.setText("Balance $" + currentBalance);
					betAmount = betAmount - 500;
					currentBetTextView.setText("Bet $" + betAmount);
				}
				ImageView tempView = chips.get(chips.size() - 1).backGroundImage;
				absoluteLayout2.removeView(tempView);
				chips.remove(chips.size() - 1);
				// y grows by 2 for each removed chip. It is reset to 120 on deal and on score
				// reset.
				y = y + 2;
			}
		}
	};

	Animation.AnimationListener dealerCard1AnimationListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
			OptionsData.mCardMovementManager.playSound(1);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			ImageView imageViewF = new ImageView(GameScreen.this);
			// The drawable is looked up by the card's type name in this app's package, so card
			// type strings must match the drawable file names.
			imageViewF.setImageResource(getResources().getIdentifier(firstDealerCard.getType(), "drawable", "com.dalrinor.blackJack"));
			// Positions are fractions of the 310 x 210 table, so the face-up dealer card lands at
			// x = 0.3387 * 310 = 105, y = 0.0238 * 210 = 5.
			absoluteLayout2.addView(imageViewF, new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, (int) (0.33870967740f * absoluteWidth), (int) (0.023809524f * absoluteHeight)));
			// The second dealer card starts only when the first animation ends, so the cards
			// arrive one after the other. The offsets are in multiples of the view's own width,
			// moving from 10 to 6 widths with no vertical move.
			dealerSecondCardAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 10f, Animation.RELATIVE_TO_SELF, 6f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
			dealerSecondCardAnim.setDuration(100);
			dealerSecondCardAnim.setInterpolator(new AccelerateInterpolator());
			// Without fill-after the moving view snaps back when the animation ends, so a separate
			// ImageView is added to the table in its place.
			dealerSecondCardAnim.setFillAfter(false);
			dealerSecondCardAnim.setAnimationListener(dealerCard2AnimationListener);
			cardImage.setImageResource(getResources().getIdentifier("cardclose", "drawable", "com.dalrinor.blackJack"));
			cardImage.startAnimation(dealerSecondCardAnim);
		}
	};

	Animation.AnimationListener dealerCard2AnimationListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
			OptionsData.mCardMovementManager.playSound(1);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// The animated placeholder is hidden once its static face-down copy is on the table.
			dealerSecondCardImage.setVisibility(View.GONE);
			ImageView imageViewS = new ImageView(GameScreen.this);
			imageViewS.setImageResource(getResources().getIdentifier("cardclose", "drawable", "com.dalrinor.blackJack"));
			// The face-down card sits at x = 0.3677 * 310 = 114, nine pixels right of the first,
			// so the two overlap.
			absoluteLayout2.addView(imageViewS, new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, (int) (0.36774193548f * absoluteWidth), (int) (0.023809524f * absoluteHeight)));

			// Insurance is offered only when the dealer's up card is an ace and the money left
			// after the bet exceeds half the bet, using integer division. With a balance of 100
			// and a bet of 50, 50 > 25 and the dialog shows. With a bet of 75, 25 > 37 fails and
			// play goes straight on.
			if (firstDealerCard.isAnAce() && (totalBalance - betAmount) > (betAmount / 2)) {
				insuranceDialog.show();
			} else {
				startGameAfterAnimations();
			}
		}

	};

}
