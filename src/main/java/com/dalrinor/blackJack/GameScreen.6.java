package com.dalrinor.blackJack;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class GameScreen extends Activity
{
	private Players[] players;

	private Card secondDealerCard;

	private Button hitButton;
	private Button standButton;
	private Button surrButton;
	private Button doubleButton;
	private Button dealBtn;
	private Button pushButton;

	private boolean clearLayout = false;

	private TextView currentBetTextView;
	private TextView currentBalanceTextView;
	private TextView gameStatusTextView;
	private TextView gameStats;
	private TextView gameStatsText;
	private TextView dealerTextView;
	private TextView secondHandTextView;

	private int totalBalance = 500;
	private int betAmount = 0;
	private int score = 0;

	private int dealerCardsx = 125;
	private int playerCardsx = 125;
	private int splitCard1x = 120;
	private int splitCard2x = 200;

	private int firstSplitHitCount = 0;
	private int secondSplitHitCount = 0;

	private boolean isBlackJackOnFirstSplit = false;
	private boolean isBlackJackOnSecondSplit = false;
	private boolean insuranceFlag = false;
	private boolean hitBtnFlag = false;
	private boolean doubleBtnFlag = false;
	private boolean standBtnFlag = false;

	private int currentBalance = 0;
	private int winStatus = 0;

	private float absoluteHeight = 210;
	private float absoluteWidth = 310;

	private AbsoluteLayout absoluteLayout2;

	private int cardWidth = 50;
	private int cardHeight = 55;

	private int totalWins = 0;
	private int noOfBlackjack = 0;
	private int creditAmount = 0;

	private Button resetScoreBtn;
	private Button submitHighScoreBtn;
	private  Button splitButton;

	private Dialog payCreditDialog;
	private TextView payCreditTextView;

	// NOTE : End of the round
	public boolean CheckScores(Players dealer, Players player,String type) 
	{
		// Returns false once the round is settled and true when no outcome applies yet, so the
		// caller keeps playing. A type other than the four listed also returns true.
		if(type.equals("Stand"))
		{
			// The player's bust is tested before the dealer's, so if both bust the player loses.
			if (player.totalScore() > 21) 
			{
				// setVisibility(0) is View.VISIBLE and setVisibility(8) is View.GONE.
				gameStatusTextView.setVisibility(0);
				gameStatusTextView.setBackgroundResource(R.drawable.youbust);
				hitButton.setBackgroundResource(R.drawable.btn_hit_active);
				hitBtnFlag = false;
				standButton.setBackgroundResource(R.drawable.btn_stand_active);
				standBtnFlag = false;
				surrButton.setVisibility(8);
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
				gameStatusTextView.setVisibility(0);
				gameStatusTextView.setBackgroundResource(R.drawable.youwon1);
				hitButton.setBackgroundResource(R.drawable.btn_hit_active);
				standButton.setBackgroundResource(R.drawable.btn_stand_active);
				surrButton.setVisibility(8);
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
				gameStatusTextView.setVisibility(0);
				gameStatusTextView.setBackgroundResource(R.drawable.youlose1);
				hitButton.setBackgroundResource(R.drawable.btn_hit_active);
				standButton.setBackgroundResource(R.drawable.btn_stand_active);
				surrButton.setVisibility(8);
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
				gameStatusTextView.setVisibility(0);
				gameStatusTextView.setBackgroundResource(R.drawable.youwon1);
				hitButton.setBackgroundResource(R.drawable.btn_hit_active);
				standButton.setBackgroundResource(R.drawable.btn_stand_active);
				surrButton.setVisibility(8);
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
				// A tie moves no money and leaves winStatus as it was, so the end-of-round sound
				// follows the previous outcome.
				gameStatusTextView.setVisibility(0);
				gameStatusTextView.setBackgroundResource(R.drawable.push1);
				hitButton.setBackgroundResource(R.drawable.btn_hit_active);
				standButton.setBackgroundResource(R.drawable.btn_stand_active);
				doubleButton.setBackgroundResource(R.drawable.btn_double_active);
				surrButton.setVisibility(8);
				playAgain(false);
				hitBtnFlag = false;
				standBtnFlag = false;
				doubleBtnFlag = false;
				if(insuranceFlag)insuranceCheck();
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
				// "Bust" only settles a bust on either side. Any other pair of totals returns true
				// so play continues.
				if (player.totalScore() > 21) 
				{
					gameStatusTextView.setVisibility(0);
					gameStatusTextView.setBackgroundResource(R.drawable.youbust1);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(8);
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
					gameStatusTextView.setVisibility(0);
					gameStatusTextView.setBackgroundResource(R.drawable.youwon1);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(8);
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
						gameStatusTextView.setVisibility(0);
						gameStatusTextView.setBackgroundResource(R.drawable.youbust1);
						hitButton.setBackgroundResource(R.drawable.btn_hit_active);
						standButton.setBackgroundResource(R.drawable.btn_stand_active);
						surrButton.setVisibility(8);
						doubleButton.setBackgroundResource(R.drawable.btn_double_active);
						// The "Bust" settlement is applied twice to move two stakes. With a bet of
						// 10, the balance drops by 20.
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
						gameStatusTextView.setVisibility(0);
						gameStatusTextView.setBackgroundResource(R.drawable.youwon1);
						hitButton.setBackgroundResource(R.drawable.btn_hit_active);
						standButton.setBackgroundResource(R.drawable.btn_stand_active);
						surrButton.setVisibility(8);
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
					// Same ordering as "Stand", but each settlement uses the "Double" rate of
					// twice the bet.
					if (player.totalScore() > 21) 
					{
						gameStatusTextView.setVisibility(0);
						gameStatusTextView.setBackgroundResource(R.drawable.youbust1);
						hitButton.setBackgroundResource(R.drawable.btn_hit_active);
						standButton.setBackgroundResource(R.drawable.btn_stand_active);
						surrButton.setVisibility(8);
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
					else if (dealer.totalScore() > 21) 
					{
						gameStatusTextView.setVisibility(0);
						gameStatusTextView.setBackgroundResource(R.drawable.youwon1);
						hitButton.setBackgroundResource(R.drawable.btn_hit_active);
						standButton.setBackgroundResource(R.drawable.btn_stand_active);
						surrButton.setVisibility(8);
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
						gameStatusTextView.setVisibility(0);
						gameStatusTextView.setBackgroundResource(R.drawable.youlose1);
						hitButton.setBackgroundResource(R.drawable.btn_hit_active);
						standButton.setBackgroundResource(R.drawable.btn_stand_active);
						surrButton.setVisibility(8);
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
						gameStatusTextView.setVisibility(0);
						gameStatusTextView.setBackgroundResource(R.drawable.youwon1);
						hitButton.setBackgroundResource(R.drawable.btn_hit_active);
						standButton.setBackgroundResource(R.drawable.btn_stand_active);
						surrButton.setVisibility(8);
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
						gameStatusTextView.setVisibility(0);
						gameStatusTextView.setBackgroundResource(R.drawable.push1);
						hitButton.setBackgroundResource(R.drawable.btn_hit_active);
						standButton.setBackgroundResource(R.drawable.btn_stand_active);
						doubleButton.setBackgroundResource(R.drawable.btn_double_active);
						surrButton.setVisibility(8);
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
		// The in-progress flag is cleared and committed before the animation, so the stored state
		// shows the round as finished even if the activity stops mid-animation.
		SharedPreferences sb2 = getSharedPreferences(OptionsData.saveBalance,0);
		SharedPreferences.Editor edit = sb2.edit();
		edit.putBoolean("gameInProgress", false);
		edit.commit();
		if(splitCheck)
		{
			// Scaling from 0 to 0 keeps the status view collapsed. The animation only times the
			// reset and plays the sound.
			Animation a = new ScaleAnimation(0, 0, 0, 0, gameStatusTextView.getWidth()/2, gameStatusTextView.getHeight()/2);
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
					// Only winStatus 1 plays the win sound. Every other value plays the loss
					// sound.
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

					// These must match the field initializers so the next deal starts from the
					// same card positions.
					dealerCardsx = 125;
					playerCardsx = 125;
					splitCard1x = 120;
					splitCard2x = 200;


					dealBtn.setBackgroundResource(R.drawable.btndeal);
					
					pushButton.setVisibility(8);
					currentBetTextView.setText("Bet $");
					currentBalanceTextView.setText("Balance $"+totalBalance);
					// Keeps currentBalance equal to totalBalance between rounds.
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
						gameStatsText.setVisibility(8);
						gameStats.setPadding(0, 10, 0, 0);
					}
					
					gameStatusTextView.setBackgroundResource(0);
					submitHighScoreBtn.setVisibility(0);
					resetScoreBtn.setVisibility(0);
					hitButton.setVisibility(8);
					standButton.setVisibility(8);
					doubleButton.setVisibility(8);
					splitButton.setVisibility(8);
					showScore();
					//NOTE : Check for loans
					boolean payLoanFlag = false;
					// When a credit is outstanding and the balance exceeds it, the dialog takes
					// over. continueYesClick is then not called here. With creditAmount 0 the game
					// always continues directly.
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
			// Grows the status image from nothing to double size around its centre.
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
					
					pushButton.setVisibility(8);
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
						gameStatsText.setVisibility(0);
						// The status background is copied into gameStatsText before it is cleared
						// on the next line. Reversing the two would copy an empty background.
						gameStatsText.setBackgroundDrawable(gameStatusTextView.getBackground());
					}
					gameStatusTextView.setBackgroundResource(0);
					submitHighScoreBtn.setVisibility(0);
					resetScoreBtn.setVisibility(0);
					hitButton.setVisibility(8);
					standButton.setVisibility(8);
					doubleButton.setVisibility(8);
					splitButton.setVisibility(8);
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
	 * status true credits the player and false debits. score always changes by the same amount as
	 * totalBalance.
	 */
	public void updateBalance(boolean status, Players player,String type) 
	{
		   if (!status) 
		   {
		   	if(type.equals("Double"))
		   	{
		   		currentBetTextView.setText("Bet $" + betAmount);
		   		// Doubled stake. With a bet of 10, the balance changes by 20.
		   		totalBalance -= betAmount + betAmount;
		   		currentBalanceTextView.setText("Balance $" + totalBalance);
		   		score -= betAmount + betAmount;
		   	}
		   	else 
		   		if(type.equals("Insurance"))
		   		{
		   			currentBetTextView.setText("Bet $" + betAmount);
			   		// Integer division: with a bet of 25, insurance moves 12.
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
				   // Every credit except insurance counts toward totalWins.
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
					   // Pays one and a half times the bet, rounded down. With a bet of 25, the
					   // balance rises by 25 + 12 = 37.
					   totalBalance += betAmount + betAmount / 2;
					   currentBalanceTextView.setText("Balance $" + totalBalance);
					   score += betAmount + betAmount / 2;
					   totalWins++;
					   noOfBlackjack++;
				   }
			   else
			   {
				   // "Stand", "Bust" and any unrecognised type settle at exactly the bet.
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
		if ((firsCard.isKing() || firsCard.isQueen() || firsCard.isJack()	|| firsCard.getValue() == 10) && secCard.isAnAce())
		{
			Toast.makeText(this, playerName+" "+"BLACKJACK", Toast.LENGTH_SHORT).show();
			ImageView imgView = new ImageView(this);
			// The drawable is resolved by the name returned from getType(), so card types must
			// match drawable resource names.
			imgView.setImageResource(getResources().getIdentifier(
					secondDealerCard.getType(), "drawable",
					"com.dalrinor.blackJack"));
			// Positions are fractions of the 310 x 210 base size. 310 * 0.36774194 gives x = 114
			// and 210 * 0.023809524 gives y = 5.
			absoluteLayout2.addView(imgView, new AbsoluteLayout.LayoutParams(
					cardWidth, cardHeight, (int) (absoluteWidth * 0.36774194f),
					(int) (absoluteHeight * 0.023809524f)));
			
			// players[0] is the dealer's hand, whose total is shown once the second card is
			// revealed.
			dealerTextView.setText(""+players[0].totalScore());
			
			// Money always moves on players[1]. "Your" credits 1.5 times the bet, "Dealer" debits
			// 1 times the bet, and any other name changes nothing.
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
}
