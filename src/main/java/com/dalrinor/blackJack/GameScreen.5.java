package com.dalrinor.blackJack;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Table screen for one blackjack round: deals cards, drives button state, handles splits and saves
 * balance and stats. players[0] holds the dealer's score, players[1] the player's (first) hand and
 * players[2] the second hand after a split.
 */
public class GameScreen extends Activity {

    private TextView betMoreText;
    Drawable cardDrawable;
    private int width1;
    private int height;
    private Animation playerFirstCardAnim;
    private ImageView cardImage;
    private int totalBalance = 500;
    private int currentBalance = 0;
    private int betAmount = 0;
    private int score  = 0;
    private int splitPosition = 0;
    private int splitCard1x = 120;
    private int splitCard2x = 200;
    private boolean splitOccured = false;
    private boolean insuranceFlag = false;
    private boolean clearLayout = false;
    private boolean deal = false;
    private boolean hitBtnFlag = false;
    private boolean doubleBtnFlag = false;
    private boolean standBtnFlag = false;
    private boolean dealBtnFlag = true;
    private boolean splitBtnFlag = false;

    private TextView gameStatusTextView;
    private TextView currentBetTextView;
    private TextView currentBalanceTextView;
    private TextView dealerTextView;
    private TextView player1TextView;
    private TextView secondHandTextView;

    private Button hitButton;
    private Button standButton;
    private Button doubleButton;
    private Button splitButton;
    private Button submitHighScoreBtn;
    private Button resetScoreBtn;
    private Button dealBtn;

    private TextView player1ScoreText;
    private TextView player1SecondHandScoreText;
    private TextView dealerName;

    private ArrayList<ChipsOnTable> chips;

    private Button conYesButton;
    private Button conNoButton;

    private ContinueDialog continueDialog;
    private Dialog noSplitDialog;

    private AbsoluteLayout absoluteLayout;
    private AbsoluteLayout absoluteLayout2;

    private int cardWidth = 50;
    private int cardHeight = 55;

    private float absoluteHeight = 210;
    private float absoluteWidth = 310;

    public static Deck gameDeck;

    private Card firstCard;
    private Card secondCard;
    private Card firstDealerCard;
    private Card secondDealerCard;

    private ImageView card1ImageView;
    private ImageView card2ImageView;
    private Players[] players;

    private int totalWins = 0;
    private int noOfBlackjack = 0;
    private int creditAmount = 0;

    private boolean playerCanSplit = false;



    /**
     * Rescales card size and every child of absoluteLayout from a 480x320 design base to width1 x
     * height. Nothing is scaled when width1 is exactly 480. Example: at 800 wide, cardWidth
     * becomes 50 / 480 * 800 = 83.
     */
    public void scaleScreen() {
        if (width1 > 480) {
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

                // The "- x + x" cancels, so x is just scaled by width1 / 480.
                layoutParams.x = (int) (x / 480f * scaleXNormalize) - x + x;

                if (height > 320) {

                    layoutParams.y = (y - (int) ((y / 320f * scaleYNormalize)))
                            + y;

                } else {
                    // This reduces to y scaled by height / 320, e.g. y = 160 at height 240 gives
                    // 120.
                    layoutParams.y = y
                            - ((y - (int) ((y / 320f) * scaleYNormalize)));

                }

                // Only explicit sizes are scaled. MATCH_PARENT and WRAP_CONTENT are negative and a
                // zero size is left as is.
                if (layoutParams.height > 0) {
                    layoutParams.height = (int) (layoutParams.height / 320f * scaleYNormalize);

                }

                if (layoutParams.width > 0) {
                    layoutParams.width = (int) (layoutParams.width / 480f * scaleXNormalize);
                }

                // setLayoutParams is called only for views that are not GONE.
                if (v.getVisibility() != View.GONE) {
                    v.setLayoutParams(layoutParams);
                }
            }

            // absoluteHeight and absoluteWidth start at 210 x 310. All card placement below works
            // in fractions of them, so they must be read after absoluteLayout2 has been scaled.
            absoluteHeight = absoluteLayout2.getLayoutParams().height;
            absoluteWidth = absoluteLayout2.getLayoutParams().width;


        } else if(width1 < 480) {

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

                // When height is exactly 320, y is left unchanged.
                if(height > 320){

                    layoutParams.y = (y - (int) ((y / 320f * scaleYNormalize)))
                            + y;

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

    public void showAds(){



    }



    /**
     * Starts a round. The gameInProgress flag is written with commit(), so it is on disk before
     * any card is dealt.
     */
    public void start() {


        SharedPreferences preferences = getSharedPreferences(
                OptionsData.saveBalance, 0);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("gameInProgress", true);
        editor.commit();

        firstCard = new Card();
        secondCard = new Card();


        hitButton.setVisibility(View.VISIBLE);
        standButton.setVisibility(View.VISIBLE);
        doubleButton.setVisibility(View.VISIBLE);
        splitButton.setVisibility(View.VISIBLE);

        dealBtn.setVisibility(View.GONE);
        submitHighScoreBtn.setVisibility(View.GONE);
        resetScoreBtn.setVisibility(View.GONE);

        showScore();

        firstDealerCard = new Card();
        secondDealerCard = new Card();


        // The shown balance and currentBalance have the bet taken off, but totalBalance itself is
        // not changed here.
        currentBetTextView.setText("Bet $" + betAmount);
        currentBalanceTextView.setText("Balance $"
                + (totalBalance - betAmount));

        currentBalance = (totalBalance - betAmount);

        // Draw order matters for the deck: two player cards first, then two dealer cards. Each
        // value is added to that hand's score as it is drawn.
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


        // Slides the first player card in from 10 parent widths to 5.5 across and from 0 to 2.1
        // parent heights down over 100 ms. Later steps hang off playerCard1AnimationListener.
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

        // The card type string is used as the drawable name. getIdentifier returns 0 when no
        // drawable has that name.
        cardImage.setImageResource(getResources().getIdentifier(
                firstCard.getType(), "drawable", "com.dalrinor.blackJack"));
        cardImage.startAnimation(playerFirstCardAnim);


    }

    /**
     * Settles blackjacks after the deal or enables play. A split needs a second equal bet, so it
     * is only offered while totalBalance is at least twice betAmount.
     */
    public void startGameAfterAnimations() {
        if (totalBalance >= (betAmount + betAmount)) {

            if (!isSplit(firstCard, secondCard)) {
                // Both sides having blackjack is a push. The dealer's second card is only revealed
                // in this case.
                if (isBlackJack(firstCard, secondCard, "Your")
                        && isBlackJack(firstDealerCard, secondDealerCard,
                        "Dealer")) {
                    ImageView imageView = new ImageView(GameScreen.this);
                    imageView.setImageResource(getResources().getIdentifier(
                            secondDealerCard.getType(), "drawable",
                            "com.dalrinor.blackJack"));

                    // Places the dealer's second card at 114/310 of the width and 5/210 of the
                    // height, which is (114, 5) on an unscaled 310 x 210 layout.
                    absoluteLayout2.addView(
                            imageView,
                            new AbsoluteLayout.LayoutParams(cardWidth,
                                    cardHeight,
                                    (int) (absoluteWidth * .3677419354838709677f),
                                    (int) (absoluteHeight * 0.023809523809523809523809f)));


                    dealerTextView.setText("" + players[0].totalScore());

                 	gameStatusTextView.setVisibility(View.VISIBLE);
                    gameStatusTextView.setBackgroundResource(R.drawable.push1);

                    // Insurance is settled before playAgain ends the round.
                    if (insuranceFlag) {
                        insuranceCheck();
                    }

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
                    player1TextView.setText("Player");
                    // While the hand is in play only the dealer's first card value is shown.
                    dealerTextView.setText("" + firstDealerCard.getValue());
                    hitBtnFlag = true;
                    hitButton.setBackgroundResource(R.drawable.btnhit);
                    standButton.setBackgroundResource(R.drawable.btnstand);
                    standBtnFlag = true;
                    doubleButton.setBackgroundResource(R.drawable.btndouble);
                    doubleBtnFlag = true;

                }
            } else {
                if (isBlackJack1(firstDealerCard, secondDealerCard, "Dealer")) {
                    gameStatusTextView.setVisibility(View.VISIBLE);
                    gameStatusTextView.setBackgroundResource(R.drawable.youlose1);

                    if (insuranceFlag) {
                        insuranceCheck();
                    }
                    playAgain(false);
                } else {

                    dealerTextView.setText("" + firstDealerCard.getValue());
                    playerCanSplit = true;
                    splitBtnFlag = true;
                    splitButton.setBackgroundResource(R.drawable.btn_split);

                    cancelSplitFunctionality();

                }
            }
        } else {
            // With too little balance for a second bet, a pair still lights the split button.
            // playerCanSplit is false, so pressing it shows noSplitDialog instead of splitting.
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

    public void cancelSplitFunctionality() {

        hitButton.setBackgroundResource(R.drawable.btnhit);
        hitBtnFlag = true;
        standButton.setBackgroundResource(R.drawable.btnstand);
        standBtnFlag = true;
        doubleButton.setBackgroundResource(R.drawable.btndouble);
        doubleBtnFlag = true;
    }

    /**
     * Turns the pair into two hands: players[1] keeps the first card and players[2] gets the
     * second. This only runs when playerCanSplit was set in startGameAfterAnimations.
     */
    public void splitFunctionality() {
        if (playerCanSplit) {

            splitPosition = 1;
            splitOccured = true;
            // The first hand's score is rebuilt from its single remaining card.
            players[1].clearScores();

            // An ace heading a split hand is counted as 11.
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



            // The two dealt card images are replaced by one image per hand.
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


            // The hands sit at x = 120/310 and 200/310 of the width and y = 120/210 of the height.
            // Each x moves 7 to the right after a card is placed.
            absoluteLayout2.addView(imageView, new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, (int) ((splitCard1x / 310f) * absoluteWidth), (int) (absoluteHeight * .5714286f)));
            splitCard1x += 7;

            absoluteLayout2.addView(imageView2, new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, (int) ((splitCard2x / 310f) * absoluteWidth), (int) (absoluteHeight * .5714286f)));
            splitCard2x += 7;

            player1TextView.setVisibility(View.VISIBLE);
            // Red marks the first hand, which is played first (splitPosition = 1).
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
     * The deal button is always shown again, but the table is only reset when clearLayout is set.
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

            // Removing every view also removes the cards and chips from the finished round before
            // loadChips redraws the chips.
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
     * Saves balance and stats with commit() before finish(), so they are written before the screen
     * closes.
     */
    public void continueNoClick(){

        betMoreText.setVisibility(View.GONE);

        conYesButton.setVisibility(View.GONE);
        conNoButton.setVisibility(View.GONE);
        OptionsData.gameScreenActive = false;
        continueDialog.cancel();
        SharedPreferences preferences = getSharedPreferences(OptionsData.saveBalance, 0);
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
     * Chip images are removed top first, then the list is emptied so that chips and the layout
     * agree.
     */
    public void clearChips(){
        for(int i = chips.size()-1; i >= 0; i--){
            ChipsOnTable chipOnTop = chips.get(i);

            absoluteLayout2.removeView(chipOnTop.backGroundImage);

        }
        chips.clear();
    }

    /**
     * An empty string counts as a number and null throws. Character.isDigit also accepts non-ASCII
     * digits, while a sign or decimal point makes it return false.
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
}
