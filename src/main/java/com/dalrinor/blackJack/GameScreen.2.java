package com.dalrinor.blackJack;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Table screen: the chip buttons build the bet before a deal, and a chain of animation listeners
 * deals the player's two cards and then the dealer's first card.
 */
public class GameScreen extends Activity {

	//Views and game state of the Activity.
	private TextView currentBalanceTextView;
	private TextView currentBetTextView;
	private AbsoluteLayout absoluteLayout2;
	private ImageView cardImage;
	private Animation playerSecondCardAnim,dealerFirstCardAnim;
	private Card firstCard,secondCard,firstDealerCard;
	private ImageView card1ImageView,card2ImageView;
	private ImageView cardImage2;
	private ArrayList<ChipsOnTable> chips;
	private ChipsOnTable chipsOnTable;
	/**
	 * The balance is only reduced when a credit is paid off; placing chips leaves it unchanged and
	 * only moves currentBalance.
	 */
	private int totalBalance=500;
	private Dialog payCreditDialog;
	private TextView creditAmountTextview;
	private int betAmount=0;
	/**
	 * Where the next chip is placed, in units of the 310x210 reference table; y drops by 2 for
	 * each chip so chips stack upward.
	 */
	private int x=50, y=120;
	/**
	 * Time of the last "insufficient balance" toast, shared by all chip buttons; 0 means none has
	 * been shown yet.
	 */
	private long lastTrigger1=0;
	private Button useCreditYesBtn;
	private Dialog useCreditOptionDialog ;
	private boolean deal=false;
	private int currentBalance=0;
	private int cardWidth=50,cardHeight=55;
	/**
	 * Table size that all positions are scaled against; a position p on a 310-wide table maps to
	 * (p/310)*absoluteWidth.
	 */
	private float absoluteHeight=210,absoluteWidth = 310;
	private int creditAmount=0;
	
	//This is the animation listener of the first card for the player. After the animation is completed we animate the second card for the player.
	Animation.AnimationListener playerCard1AnimationListener=new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			// fillAfter is false, so the moving view would jump back to its start; it is hidden
			// and a fixed copy is placed at the end spot.
			cardImage.setVisibility(View.GONE);//After the animation ends, the animated image view becomes invisible.
			card1ImageView=new ImageView(GameScreen.this);//A new Image view is created which is already animated and stays on the table.
			card1ImageView.setImageResource(getResources().getIdentifier(firstCard.getType(), "drawable", "com.dalrinor.blackJack"));
			// The player's first card goes at 21/62 (= 105/310) of the width and 120/210 of the
			// height; on a 310x210 table that is (105, 120).
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(cardWidth,cardHeight, (int)((21/62f)*absoluteWidth), (int)((120/210f)*absoluteHeight));
			absoluteLayout2.addView(card1ImageView, params);
			
			// Offsets are in multiples of the card's own size: it starts 10 widths to the right,
			// ends 5.7 widths to the right and moves 2.1 heights down.
			playerSecondCardAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,10,TranslateAnimation.RELATIVE_TO_SELF,5.7f,TranslateAnimation.RELATIVE_TO_SELF,0,TranslateAnimation.RELATIVE_TO_SELF,2.1f);
			playerSecondCardAnim.setDuration(100);
			playerSecondCardAnim.setInterpolator(new AccelerateInterpolator());
			playerSecondCardAnim.setFillAfter(false);
			playerSecondCardAnim.setAnimationListener(playerCard2AnimationListener);
			// The image must be set before startAnimation so the moving card already shows the
			// second card.
			cardImage.setImageResource(getResources().getIdentifier(secondCard.getType(), "drawable", "com.dalrinor.blackJack"));
			cardImage.startAnimation(playerSecondCardAnim);
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			cardImage.setVisibility(View.VISIBLE);
			OptionsData.mCardMovementManager.playSound(1);
		}
	};
	
	//Animation listener of the second card for the player. After the animation is completed we animate the first card for the dealer.
	Animation.AnimationListener playerCard2AnimationListener=new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			cardImage2.setVisibility(View.GONE);//After the animation ends, the animated image view becomes invisible.
			card2ImageView=new ImageView(GameScreen.this);//A new Image view is created which is already animated and stays on the table.
			card2ImageView.setImageResource(getResources().getIdentifier(secondCard.getType(), "drawable", "com.dalrinor.blackJack"));
			// The second player card sits at 114/310 of the width, on the same row as the first
			// card.
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(cardWidth,cardHeight, (int)((114/310f)*absoluteWidth), (int)((120/210f)*absoluteHeight));
			absoluteLayout2.addView(card2ImageView, params);
			
			// The dealer's card stays on the starting row (no vertical move) and ends 5.5 widths
			// to the right.
			dealerFirstCardAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,10,TranslateAnimation.RELATIVE_TO_SELF,5.5f,TranslateAnimation.RELATIVE_TO_SELF,0,TranslateAnimation.RELATIVE_TO_SELF,0);
			dealerFirstCardAnim.setDuration(100);
			dealerFirstCardAnim.setInterpolator(new AccelerateInterpolator());
			dealerFirstCardAnim.setFillAfter(false);
			dealerFirstCardAnim.setAnimationListener(dealerCard1AnimationListener);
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
		
		@Override
		public void onClick(View v) {
			// Betting is only allowed while deal is false.
			if(!deal){
				// The check is against the whole bet, so the bet never exceeds totalBalance; with
				// 500 total and 450 bet, a 500 chip is refused.
				if(totalBalance>=(betAmount + 500)){
//					If the user has sufficient balance then the 500 chip is added to the bet and placed on the Table.
					OptionsData.mSoundManager.playSound(1);
					betAmount=betAmount + 500;
					currentBetTextView.setText("Bet $"+betAmount);
					currentBalanceTextView.setText("Balance $"+(totalBalance-betAmount));
					currentBalance=totalBalance-betAmount;
					// Each chip is kept in chips with its value and view, so chipsClickListener
					// can find it when it is tapped.
					chipsOnTable = new ChipsOnTable();
					chipsOnTable.backGroundImage = new ImageView(GameScreen.this);
					chipsOnTable.backGroundImage.setBackgroundResource(R.drawable.chips500);
					chipsOnTable.value=500;
					chips.add(chipsOnTable);
					chipsOnTable.backGroundImage.setOnClickListener(chipsClickListener);
					// With x=50 and y=120 on a 310x210 table, the first chip lands at (50, 120),
					// the next at (50, 118).
					AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(30,30, (int)((x/310f)*absoluteWidth), (int)((y/210f)*absoluteHeight));
					absoluteLayout2.addView(chipsOnTable.backGroundImage, params); 
					y=y-2;
				} else 	{
					if(totalBalance!=0){
		//					If the user doesn't have sufficient balance, a message is shown at most once every 3 seconds.
						long currentTrigger1 = System.currentTimeMillis();
						// The toast is throttled to one per 3 seconds across all chip buttons;
						// lastTrigger1 == 0 lets the first one show at once.
						if (currentTrigger1 - lastTrigger1 > 3000 || lastTrigger1 == 0) {
							Toast.makeText(GameScreen.this, "You don't have sufficient balance",Toast.LENGTH_SHORT).show();
							lastTrigger1 = currentTrigger1;
						}
					}

					// With a zero balance no toast is shown; credit is offered instead.
					if(totalBalance==0){
//						If the user balance is zero then the player is offered to take credit.
						if(betAmount > 100){
							// The tag is set before show() so the dialog's Yes button can read
							// which mode applies: "atRandom" when the bet is over 100, otherwise
							// "fromChipsArray".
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
		
		// Same flow as the 500 chip, with a value of 100.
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
		
		// Same flow as the 500 chip, with a value of 25.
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
		
		// Same flow as the 500 chip, with a value of 5.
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
		
		// Same flow as the 500 chip, with a value of 1.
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
		
		@Override
		public void onClick(View v) {
			// The whole credit is taken off at once; balance and credit are updated before
			// showScore and continueYesClick, so both see the paid-off state.
			totalBalance=totalBalance-creditAmount;
			currentBalanceTextView.setText("Balance $"+totalBalance);
			currentBalance=totalBalance;
			creditAmount=0;
			creditAmountTextview.setText("Credit $ "+creditAmount);
			showScore();
			continueYesClick();
			// The dialog is cancelled last, after the next round has been started.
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
	
}
