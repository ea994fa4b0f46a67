package com.dalrinor.blackJack;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

// Fields of GameScreen and the click listeners for hit, split, stand and surrender.
@SuppressWarnings("deprecation")
public class GameScreen extends Activity
	{
		private TextView dealerTextView;
		private TextView player1TextView;
		private TextView player1ScoreText;
		private ImageView firsthandActive;
		private ImageView secondhandActive;
		private TextView secondHandTextView;
		private TextView player1SecondHandScoreText;
		private Button doubleButton;
		private Button splitButton;
		private Button surrButton;
		private AbsoluteLayout absoluteLayout2;
		/**
		 * Split progress: 0 means no split hand is in play, 1 means the first split hand is
		 * active, 2 the second. It returns to 0 once both split hands are settled.
		 */
		private int splitPosition=0;
		public static Deck gameDeck;
		private Card firstCard, secondCard, secondDealerCard;
		/**
		 * Next x position for each row of cards. Each drawn card moves it right (9 for dealer and
		 * normal hands, 7 for split hands), so cards overlap.
		 */
		private int dealerCardsx=125,playerCardsx = 125, splitCard1x = 120,splitCard2x = 200;
		private int firstSplitHitCount =0;
		private int secondSplitHitCount =0;
		private boolean isBlackJackOnFirstSplit = false;
		private boolean isBlackJackOnSecondSplit = false;
		private boolean splitOccured=false;
		/**
		 * Each listener ignores clicks until its flag is set elsewhere. A hit or stand clears
		 * splitBtnFlag, so a hand can split only before any other action.
		 */
		private boolean hitBtnFlag = false, doubleBtnFlag = false, standBtnFlag = false, splitBtnFlag = false;
		private Players []  players;
		private int cardWidth=50, cardHeight =55;
		private float absoluteHeight=210;
		private float absoluteWidth=310;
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
						doubleButton.setBackgroundResource(R.drawable.btn_double_active);
						doubleBtnFlag = false;
						surrButton.setVisibility(View.GONE);
						CheckScores(players[0], players[1], "Bust");
						Card hitCard = gameDeck.getNextcard(GameScreen.this, gameDeck, players[1]);
						ImageView cardImgView = new ImageView(GameScreen.this);
						cardImgView.setImageResource(getResources().getIdentifier(hitCard.getType(), "drawable", "com.dalrinor.blackJack"));
						// X is given in a 310-wide design space and scaled to absoluteWidth. With
						// 310 the scale is 1, so playerCardsx 125 puts the card at x=125. The y
						// factor times absoluteHeight 210 gives 120.
						absoluteLayout2.addView(cardImgView, new AbsoluteLayout.LayoutParams(cardWidth, cardHeight, (int)((playerCardsx/(float)310)*absoluteWidth), (int)(0.5714286f*absoluteHeight)));
						players[1].addScore(hitCard.getValue());
						player1ScoreText.setText(players[1].totalScore()+"");
						CheckScores(players[0], players[1], "Bust");
						playerCardsx = playerCardsx +9;
					}
					else						
					{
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
									
								// A split hand starts with one card, so only its first hit can
								// make a two-card blackjack. That is why this check is made only
								// when firstSplitHitCount is 0.
								if(isBlackJack(firstCard, hitCard, "Your"))
								{
									isBlackJackOnFirstSplit = true;
								}
								
								// A bust on the first split hand moves play to the second hand.
								// The highlight also moves, from the first hand's label to the
								// second's.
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
								// A bust on the second hand ends the round without waiting for
								// stand. The dealer's hidden card is shown, the dealer draws, and
								// both split hands are settled.
								if(players[2].totalScore() > 21)
								{
									secondHandTextView.setText("Bust");
									ImageView cardImgView1 = new ImageView(GameScreen.this);
									// secondDealerCard is the dealer's face-down card. It is drawn
									// at a fixed spot, not at dealerCardsx.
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
										
											// Advance after drawing so the next dealer card sits 9
											// to the right.
											dealerCardsx = dealerCardsx + 9;
									
											dealerTextView.setText(players[0].totalScore()+"");
									}
									
									// Results are settled before the split state is cleared.
									// checkResultsAfterSplit reads all three hands.
									checkResultsAfterSplit(players[0],players[1], players[2]);
									// Resetting splitOccured and splitPosition sends the next hit
									// or stand down the single-hand path.
									splitOccured=false;
									splitPosition = 0;
									firsthandActive.setVisibility(View.GONE);
									secondhandActive.setVisibility(View.GONE);
									
								}	
								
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
											ImageView cardImgView = new ImageView(GameScreen.this);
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
					// After any hit in any branch the hand may no longer split.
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
							
				if(splitBtnFlag)
				{
					OptionsData.mButtonSoundManager.playSound(1);
					// The flag is cleared before splitFunctionality runs, so a second click cannot
					// split again.
					splitBtnFlag = false;			
					splitFunctionality();	
					splitButton.setBackgroundResource(R.drawable.btn_split_active);					
				}
			}
			
		};
		
		View.OnClickListener standClickListener = new View.OnClickListener()
		{	
			// Kept across clicks but reassigned on every non-split stand. When CheckScores returns
			// false the dealer does not play.
			boolean check = true;
			Card standCard;
			@Override
			public void onClick(View arg0)
			{
				
				if(standBtnFlag)
				{
					OptionsData.mButtonSoundManager.playSound(1);
					if(!splitOccured)
					{
						check = CheckScores(players[0], players[1], "Bust");
						// The dealer reveals and draws only when CheckScores returns true. The
						// hand is then judged again with "Stand".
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
						// Standing on the first split hand only moves play to the second hand. The
						// dealer acts after the second hand stands or busts.
						if(splitPosition == 1)
						{
							firsthandActive.setVisibility(View.GONE);
							// splitPosition becomes 2, so later hit and stand clicks apply to
							// players[2].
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
}
