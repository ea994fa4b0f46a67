package com.dalrinor.blackJack;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tapjoy.TapjoyHighScores;
import com.tapjoy.TapjoyOffers;
import com.tapjoy.common.utility.TJCConfig;
import com.tapjoy.highScores.TJCHighScoresFilter;
import com.tapjoy.highScores.TJCHighScoresItems;

import java.util.ArrayList;

public class GameScreen extends Activity{

	//-----------------views-----------------------
	private TextView playerHighScoreTextView;
	private TextView creditAmountTextview;
	private TextView placeYourBetTextView;
	private AbsoluteLayout absoluteLayout;
	private AbsoluteLayout absoluteLayout2;
	private TextView dealerName; private TextView player1TextView; 
	private TextView player1ScoreText; private TextView player1SecondHandScoreText;
	private TextView secondHandTextView; private TextView dealerTextView; 
	private TextView gameStatusTextView; 
	private TextView currentBetTextView;
	private TextView currentBalanceTextView;

	private Button splitButton;
	private Button standButton;
	private Button surrButton;
	private Button doubleButton;
	private Button pushButton;
	private Button hitButton;
	private Button chip500Btn;
	private Button chip100Btn;
	private Button chip25Btn;
	private Button chip5Btn;
	private Button chip1Btn;
	private Button dealBtn;
	private Button optionsBtn;

	private ImageView dealerFirstCardImage;
	private ImageView firsthandActive;
	private ImageView secondhandActive;
	private ImageView cardImage;
	private ImageView cardImage2;
	private ImageView dealerSecondCardImage;


	/**
	 * This field is static, so every GameScreen shares one deck. onCreate reassigns it and refills
	 * it each time the activity is created.
	 */
	public static Deck gameDeck;

	//global Objects
	private Players players[];
	private ArrayList<ChipsOnTable> chips;
	private Card secondDealerCard; private TJCConfig config;

	/**
	 * The starting balance of 500 matches the default used when no saved "balance" preference
	 * exists.
	 */
	private int totalBalance = 500 ;private int betAmount = 0 ;private int score = 0; 
	/**
	 * Card x positions are in 310-unit reference coordinates and start at 125. Each added card
	 * advances them by 9, so the third player card sits at 143.
	 */
	private int width1; private int height; private int dealerCardsx = 125;
	private int playerCardsx = 125; private boolean insuranceFlag = false; private boolean doubleBtnFlag = false;
	private boolean splitBtnFlag = false; 

	private int currentBalance = 0; private int cardWidth = 50; private int cardHeight = 55;
	/**
	 * These are the reference frame that card positions are multiplied against. Positions are
	 * stored as fractions of 310 by 210.
	 */
	private float absoluteHeight = 210;private float absoluteWidth = 310;
	private int totalWins = 0 ; private int noOfBlackjack = 0 ; private int creditAmount = 0;

	private TextView betMoreText; private Button conNoButton; private Button conYesButton ;

	private ContinueDialog continueDialog;

	private TJCHighScoresFilter hsFilter ;private TJCHighScoresItems hsItems ;

	//-----------------views from xml---------------------
	private Button resetScoreYesBtn; private Button resetScoreNoBtn; private Button resetScoreBtn;//-------------------------------

	private Button splitYesBtn; private Button splitNoBtn; private Button noSplitOkBtn;//--------------------------------------

	private Button insuranceYesBtn;	private Button insuranceNoBtn; //----------------------------------------------------------

	private Button payCreditOkBtn;private TextView payCreditTextView;//-------------------------------------------------

	private Button useCreditYesBtn; private Button useCreditNoBtn;//----------------------------------------------------------------------

	private Button deductCreditOkBtn; private TextView deductCreditTextView; //--------------------------------------------------------------

	//----------------dialogs-----------------
	private Dialog resetScoreDialog; private Dialog insuranceDialog; private Dialog splitDialog; 
	private Dialog noSplitDialog;private Dialog casinoHelpDialog;private Dialog payCreditDialog; private Dialog deductCreditDialog;
	private Dialog useCreditOptionDialog;

	// --- help dialog xml ---
	private Button casinoOkBtn; private TextView casinoHelpTextView; private Button moreChipsOffersBtn;
	private Button gameSoundsBtn;

	// --- Submit your high score to Tapjoy
	private Button submitHighScoreBtn;private SubmitHighScore submitHighScore;


	/**
	 * The suppression covers the static calls made through instance references,
	 * config.getTJCConfigInstance and gameDeck.getDeckinstance.
	 */
	@SuppressWarnings("static-access")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamemain1);
		// 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so the table is always laid out in
		// landscape.
		setRequestedOrientation(0);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();	
		width1  = d.getWidth();	height = d.getHeight();

		//---Tapjoy highscore object instantiation and setting the interface.
		submitHighScore = new SubmitHighScore();
		hsItems = new TJCHighScoresItems();
		config = config.getTJCConfigInstance(this);
		// The high-score interface is registered before any button can trigger a submission.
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
		// Index 0 is always the dealer and indices 1 and 2 are players. The round logic deals the
		// human hand as players[1].
		for(int i=0; i < players.length; i++){
			if(i ==0){
				players[i] =  new Players("Dealer");
			}else {
				players[i] =  new Players("Player"+i);
			}
		}

		//------------------set layout files to different dialogs--------------------------------
		insuranceDialog.setContentView(R.layout.insurancedialog1);	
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

		// The deck is filled with this activity as context on every onCreate, after the listeners
		// that draw from it are wired.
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
		SharedPreferences settings = getSharedPreferences(OptionsData.saveBalance, 0);
		if(settings!=null){
			this.totalBalance=settings.getInt("balance", 500);
			this.totalWins = settings.getInt("totalwins", 0);
			this.noOfBlackjack = settings.getInt("noofblackjack", 0);
			this.creditAmount = settings.getInt("creditAmount",0);
			this.score = settings.getInt("score", 0);
		}
		this.creditAmountTextview.setText("Credit $ "+creditAmount);
		// betAmount is still 0 here, so the balance shown and currentBalance both equal the saved
		// totalBalance.
		this.currentBalanceTextView.setText("Balance $"+(totalBalance-betAmount));
		this.currentBalance =totalBalance-betAmount; 

		this.continueDialog.setCancelable(false);
		insuranceDialog.setCancelable(false);
		payCreditDialog.setCancelable(false);
		deductCreditDialog.setCancelable(false);
		casinoHelpDialog.setCancelable(false);
		useCreditOptionDialog.setCancelable(false);

		// Scaling runs after every view reference is looked up, and before the score text is first
		// shown.
		scaleScreen();
		showScore();
	}

	public  void showScore(){
		this.playerHighScoreTextView.setText("Score $ "+score);
	}



	//----*****    Button listeners defined here           *****------

	//-----------MoreChipsOffersbutton -----------calls tapjoy mobile interface-----------------------------------------//---------
	View.OnClickListener moreOffersBtnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			TapjoyOffers.getTapjoyOffersInstance().showOffers(GameScreen.this);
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
	//-----------------Use credit dialog: No button closes the dialog
	View.OnClickListener useCreditNoBtnListener = new View.OnClickListener() {

		public void onClick(View v) {
			useCreditOptionDialog.dismiss();
		}
	};
	//-----------------------------------called when cancel insurance bet method called-------------------
	View.OnClickListener insuranceNoClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			insuranceDialog.cancel();	
			insuranceFlag = false;
			// Declining insurance clears the flag first, so the later insurance check is skipped,
			// and then the deal resumes.
			startGameAfterAnimations();

		}
	};
	//-----------------------------------called when split button from split window Yes button-------------------
	View.OnClickListener splitOkBtnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			// The dialog is closed before splitting, so the split hands are laid out with no
			// dialog over the table.
			splitDialog.cancel();
			splitFunctionality();
		}
	};
	//------------------submits the highscore to Tapjoy
	View.OnClickListener submitHighScoreClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			ShowSubmitHighScore();
		}
	}; 
	//------------------double tool Button clicked----------------------------------*****************************-----------
	//while double down you will not be able to split the cards.	
	View.OnClickListener doubleClickListener = new View.OnClickListener() {
		// These fields live as long as the listener, so lastTrigger keeps its value across clicks
		// and drives the 3-second toast throttle.
		Card doubleCard;boolean check = true;private long lastTrigger = 0; 
		public void onClick(View v) {
			// When doubleBtnFlag is false the click does nothing at all, with no sound and no
			// message.
			if(doubleBtnFlag){
				OptionsData.mButtonSoundManager.playSound(1);
				// Doubling is allowed only while twice the bet still fits in totalBalance. For
				// example, a bet of 300 against a balance of 500 needs 600 and is refused, while a
				// bet of 250 needs exactly 500 and passes.
				if(betAmount+betAmount > totalBalance){

					long now = System.currentTimeMillis();
					// show the warning at most once every 3 seconds
					if((now-lastTrigger) > 3000 || lastTrigger == 0){	
						Toast.makeText(GameScreen.this, "You do not have enough balance for Double Down ", Toast.LENGTH_SHORT).show();
						lastTrigger = now;}
				}else{
					// Exactly one card is drawn for the player on a double down. Its value is
					// added before the bust check below.
					doubleCard = gameDeck.getNextcard(GameScreen.this, gameDeck, players[1]);
					players[1].addScore(doubleCard.getValue());
					player1ScoreText.setText(""+players[1].totalScore());

					ImageView img = new ImageView(GameScreen.this);
					int resId3 = (getResources()).getIdentifier(doubleCard.getType(), "drawable", "com.dalrinor.blackJack");
					img.setImageResource(resId3);
					absoluteLayout2.addView(img,new AbsoluteLayout.LayoutParams(	
							cardWidth, cardHeight,(int) ((playerCardsx/310f)*absoluteWidth), 120));
					playerCardsx+=9;
					// The dealer's hand is revealed and played out only when CheckScores returns
					// true for the "DoubleBust" check. Otherwise the round ends on the player's
					// hand alone.
					check = CheckScores(players[0],players[1],"DoubleBust");

					if(check){ //reveal the dealer's second card and play out the dealer's hand
						ImageView img2 = new ImageView(GameScreen.this);
						int resId4 = (getResources()).getIdentifier(secondDealerCard.getType(), "drawable", "com.dalrinor.blackJack");
						img2.setImageResource(resId4);
						absoluteLayout2.addView(img2,new AbsoluteLayout.LayoutParams(	
								cardWidth, cardHeight,(int) (0.36774194f * absoluteWidth), (int) (0.023809524f * absoluteHeight)));
						dealerTextView.setText(""+players[0].totalScore());

						// The dealer keeps drawing until the total is 17 or more, so the dealer
						// stands on any 17. Each drawn card moves 9 reference units further right.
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
						// This is the second settlement pass, run only after the dealer has
						// finished drawing.
						CheckScores(players[0],players[1],"Double");

						// Insurance is settled only after the dealer's hand is complete, so
						// insuranceCheck sees the dealer's final cards.
						if(insuranceFlag){
							insuranceCheck();
						}
					}
				}

				// This runs whenever doubleBtnFlag is set, even when the double was refused for
				// lack of balance, so split is disabled after any double attempt.
				splitBtnFlag = false;
				splitButton.setBackgroundResource(R.drawable.btn_split_active);
			}
		}
	};

}
