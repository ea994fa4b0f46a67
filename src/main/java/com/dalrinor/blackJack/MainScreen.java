/*
 * Builds the animated main menu of the blackjack game and sends the player to the game, options,
 * help, credits, about and high-score screens. onCreate wires the views, starts music and sounds
 * through OptionsData and initialises the Tapjoy SDK. It then rescales the fixed-position layout
 * to the real screen and starts a chain of intro animations that reveal the buttons step by step.
 * Sound settings live in static OptionsData fields: onResume loads them from SharedPreferences,
 * and the click handlers and volume keys change them. onPause writes them back and stops the music
 * unless OptionsData.backButtonFlag marks that one of this app's own screens is being opened.
 */
package com.dalrinor.blackJack;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;

import com.tapjoy.TapjoyAds;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyHighScores;
import com.tapjoy.common.utility.TJCConfig;

public class MainScreen extends Activity { 
	private Button playBtn, moreGamesBtn, gameVolumeBtn;
	private TranslateAnimation blackjackAnim, playBtnAnim;
	private RotateAnimation fifthCardAnim, firstCardAnim, secondCardAnim, thirdCardAnim, fourthCardAnim, sixthCardAnim;
	private ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8;
	/**
	 * Read once in onCreate; both scaleScreen and the animation offsets in playAnimations depend
	 * on these values.
	 */
	private int screenWidth=0, screenHeight=0;
	Button optionsButton;
	Intent soundIntent; 
	
	private AbsoluteLayout absoluteLayout;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainscreen);      
        
        // Landscape is forced because scaleScreen treats the screen as 480 wide by 320 high.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        WindowManager w = getWindowManager();
        Display d = w.getDefaultDisplay();
        screenHeight = d.getHeight();
        screenWidth = d.getWidth();

        playBtn = (Button)findViewById(R.id.PlayBtn);
        moreGamesBtn = (Button)findViewById(R.id.MoreGamesBtn);
        gameVolumeBtn = (Button)findViewById(R.id.GameVolumeBtn1);
        imageView1 = (ImageView)findViewById(R.id.ImageView01);
        imageView2 = (ImageView)findViewById(R.id.ImageView02);
        imageView3 = (ImageView)findViewById(R.id.ImageView03);
        imageView4 = (ImageView)findViewById(R.id.ImageView04);
        imageView7 = (ImageView)findViewById(R.id.ImageView07);
        imageView8 = (ImageView)findViewById(R.id.ImageView08);
        // The view with id ImageView06 is the logo and ImageView05 is the animated play image, so
        // these two fields are crossed with their ids.
        imageView5 = (ImageView)findViewById(R.id.ImageView06);
        imageView6 = (ImageView)findViewById(R.id.ImageView05);
       
        imageView5.setImageResource(R.drawable.blackjacklogo);
        imageView6.setImageResource(R.drawable.play);
        
        moreGamesBtn.setOnClickListener(moreGamesClickListener);
        gameVolumeBtn.setOnClickListener(gameVoulmeClickListener);
        playBtn.setOnClickListener(playClickListener);

        optionsButton = (Button)findViewById(R.id.Button02);
        
        absoluteLayout = (AbsoluteLayout)findViewById(R.id.AbsoluteLayout01);
        
        optionsButton.setOnClickListener(optionsClickListener);
        
        OptionsData.startBgMusic(this);
        OptionsData.initializeGameSounds(this);
        
        TapjoyConnect.getTapjoyConnectInstance(getApplicationContext());
        TapjoyAds.getTapjoyAdsInstance().getAdOrder(getApplicationContext());
		TJCConfig.getTJCConfig().setClientPackage("com.dalrinor.blackJack");
        
        // Must run after absoluteLayout is found; it changes the children's LayoutParams before
        // the first layout pass.
        scaleScreen();
        
        playAnimations();
    }

	// Rescales the layout children from the 480x320 design size to the actual screen size
	public void scaleScreen()
	{
		// A screen exactly 480 wide matches neither branch, so nothing is rescaled even if its
		// height is not 320.
		if(screenWidth<480)
		{
			float stretcherX=screenWidth, stretcherY=screenHeight;
			int index, x, y;
			for(index=0; index<absoluteLayout.getChildCount();index++)
			{
				View tmpview = absoluteLayout.getChildAt(index);                               
				AbsoluteLayout.LayoutParams p = 
		                (AbsoluteLayout.LayoutParams)absoluteLayout.getChildAt(index).getLayoutParams();
				x=p.x;
				y=p.y;
				p.x=x;
				// The subtraction cancels out, so p.x becomes (int)(x/480*W); for example x=240 on
				// a 320-wide screen gives 160.
				p.x-=(p.x-(int)((x/480f)*stretcherX));
				// When the height is exactly 320, neither test matches and y stays unchanged.
				if (screenHeight > 320) 
					p.y=(int)((y/320f)*stretcherY);
				else if(screenHeight < 320) {
					p.y=y-(y-(int)((y/320f)*stretcherY)); 
				}
				// Only positive sizes are scaled, so MATCH_PARENT and WRAP_CONTENT (negative
				// constants) are left as they are; for example a width of 100 on an 800-wide
				// screen becomes (int)166.67 = 166.
				if(p.height>0)
					p.height=(int)((p.height/320f)*stretcherY);
				if(p.width>0)
					p.width=(int)((p.width/480f)*stretcherX);
				tmpview.setLayoutParams(p);//x and/or y has changed by now

			}
		}
		else if(screenWidth>480)
		{
			float stretcherX=screenWidth, stretcherY=screenHeight;
			int index, x, y;
			for(index=0; index<absoluteLayout.getChildCount();index++)
			{
				View tmpview = absoluteLayout.getChildAt(index);                               
				AbsoluteLayout.LayoutParams p = 
		                (AbsoluteLayout.LayoutParams)absoluteLayout.getChildAt(index).getLayoutParams();
				x=p.x;
				y=p.y;
				// Same result as the narrow branch: x=240 on an 800-wide screen gives 400.
				p.x=x+((int)((x/480f)*stretcherX)-x);
				
				if (screenHeight > 320) 
					p.y=(int)((y/320f)*stretcherY);
				else { 
					p.y=y-(y-(int)((y/320f)*stretcherY)); 
				}
				if(p.height>0)
					p.height=(int)((p.height/320f)*stretcherY);
				if(p.width>0)
					p.width=(int)((p.width/480f)*stretcherX);
				tmpview.setLayoutParams(p);//x and/or y has changed by now

			}
		}
	}
    
	/**
	 * Opens a store search; if no app can handle the URI, the exception is swallowed and the menu
	 * stays on screen.
	 */
	View.OnClickListener moreGamesClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			 Intent intent = new Intent(Intent.ACTION_VIEW , 
			 Uri.parse("market://search?q=com.dalrinor"));  
			 try {
				 startActivity(intent);
			 } catch (ActivityNotFoundException e) {
				 // Without a store app the menu stays as it is.
			 }
		}
	};
	
	View.OnClickListener playClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(MainScreen.this, GameScreen.class);
			startActivity(intent);
			// Set after starting GameScreen so the onPause that follows clears the flag instead of
			// stopping the music.
			OptionsData.backButtonFlag = true;
		}
	};
	
	/**
	 * Toggles only the game-sound flag and the button icon; the background music is not touched.
	 */
	View.OnClickListener gameVoulmeClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (OptionsData.muteGameFlag == false) {
				OptionsData.muteGameFlag = true;
				gameVolumeBtn.setBackgroundResource(R.drawable.soundon_inactive);
			}else{
				OptionsData.muteGameFlag = false;
				gameVolumeBtn.setBackgroundResource(R.drawable.soundon_active);
			}
		}
	};
	
	/**
	 * Toggles background music: muteBgFlag and muteFromGame always move together, and the player's
	 * volume is dropped to 0 or restored from bgVolume.
	 */
	View.OnClickListener optionsClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			if(OptionsData.muteBgFlag == false) {
				OptionsData.muteBgFlag = true;
				OptionsData.muteFromGame = true;
				optionsButton.setBackgroundResource(R.drawable.soundoff1);
				OptionsData.bgMusic.setVolume(0,0);
				
			} else {
				OptionsData.muteBgFlag = false;
				OptionsData.muteFromGame = false;
				optionsButton.setBackgroundResource(R.drawable.soundon1);
				OptionsData.bgMusic.setVolume(OptionsData.bgVolume,OptionsData.bgVolume);
			}
			
		}
	};
	
	/**
	 * Ends the play-image slide: with fillAfter false the image would jump back, so it is removed
	 * and the real buttons are shown.
	 */
	Animation.AnimationListener playBtnAnimationListener = new Animation.AnimationListener() {

		public void onAnimationStart(Animation animation) {
			
		}
		public void onAnimationRepeat(Animation animation) {
			
		}
		public void onAnimationEnd(Animation animation) {
			
			playBtn.setVisibility(View.VISIBLE);
			moreGamesBtn.setVisibility(View.VISIBLE);
			
			// The animated play image makes way for the real play and more-games buttons.
			imageView6.setVisibility(View.GONE);
		}
	};
	
	/**
	 * Runs when the logo slide ends: shows the six card images and starts their fan-out rotations
	 * with the card sound.
	 */
	Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		public void onAnimationStart(Animation animation) {
			
		}
		public void onAnimationRepeat(Animation animation) {
			
		}
		public void onAnimationEnd(Animation animation) {
			
			imageView1.setVisibility(View.VISIBLE);
			imageView2.setVisibility(View.VISIBLE);
			imageView3.setVisibility(View.VISIBLE);
			imageView4.setVisibility(View.VISIBLE);
			imageView7.setVisibility(View.VISIBLE);
			imageView8.setVisibility(View.VISIBLE);
			
			imageView1.startAnimation(fifthCardAnim);
			imageView2.startAnimation(firstCardAnim);
			imageView3.startAnimation(secondCardAnim);
			imageView4.startAnimation(thirdCardAnim);
			imageView7.startAnimation(fourthCardAnim);
			imageView8.startAnimation(sixthCardAnim);
			
			OptionsData.mCardAnimSound.playSound(1);
			
		}
	};
	
	/**
	 * Attached to thirdCardAnim only, so the sound buttons appear once the card fan has finished.
	 */
	Animation.AnimationListener animationListener1 = new Animation.AnimationListener() {

		public void onAnimationStart(Animation animation) {
			
		}
		public void onAnimationRepeat(Animation animation) {
			
		}
		public void onAnimationEnd(Animation animation) {
			
			optionsButton.setVisibility(View.VISIBLE);
			gameVolumeBtn.setVisibility(View.VISIBLE);
		}
	};
	
	/**
	 * Back finishes the activity but still returns false. The volume keys return true, which stops
	 * the system from also changing the stream volume.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
    	boolean result = false;
    	
    	if(keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		finish();
    	}
    	
    	if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) 
        {
            if(OptionsData.muteBgFlag == false)
	        	if(((int)((OptionsData.bgVolume*100)+1))<100) {
	            	OptionsData.bgVolume+=0.01f;
		            OptionsData.bgMusic.setVolume(OptionsData.bgVolume, OptionsData.bgVolume);
	        	}
            
            // gameVolume is only stored here; nothing in this class applies it to a player.
            if(OptionsData.muteGameFlag == false)
            	if(((int)((OptionsData.gameVolume*100)+1))<100) {
	            	OptionsData.gameVolume+=0.01f;
            	}
            
	        result = true;
        } 
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) 
        {
	        if(OptionsData.muteBgFlag == false)
	        	if(((int)(OptionsData.bgVolume*100)-1)>=0) {
	            	OptionsData.bgVolume-=0.01f;
		            OptionsData.bgMusic.setVolume(OptionsData.bgVolume, OptionsData.bgVolume);
	        	}
	        
	        if(OptionsData.muteGameFlag == false)
            	if(((int)(OptionsData.gameVolume*100)-1)>=0) {
	            	OptionsData.gameVolume-=0.01f;
            	}
	        
	        result = true;
        }
       
        return result;
    }

	@Override
	protected void onPause() {
		super.onPause();
		
		// OptionsData.saveBalance is the preferences file name; onResume reads the same keys back
		// from it.
		SharedPreferences mpref = getSharedPreferences(OptionsData.saveBalance, MODE_PRIVATE);
		SharedPreferences.Editor edit = mpref.edit();
		
		edit.putBoolean("muteFromGame", OptionsData.muteFromGame);
		edit.putBoolean("muteGameFlag", OptionsData.muteGameFlag);
		edit.putBoolean("muteBgFlag", OptionsData.muteBgFlag);
		edit.putFloat("bgVolume", OptionsData.bgVolume);
		edit.putFloat("gameVolume", OptionsData.gameVolume);
		
		edit.commit();
        
		// The flag covers one pause only: it is cleared here, and any pause without it set, such
		// as leaving the app, stops the music.
		if(OptionsData.backButtonFlag)
			OptionsData.backButtonFlag = false;
		else
			OptionsData.bgMusic.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
    protected void onResume() 
	{
		super.onResume();
		
		SharedPreferences mpref = getSharedPreferences(OptionsData.saveBalance, MODE_PRIVATE);
		
		OptionsData.muteFromGame = mpref.getBoolean("muteFromGame", false);
		OptionsData.muteBgFlag = mpref.getBoolean("muteBgFlag", false);
		OptionsData.muteGameFlag = mpref.getBoolean("muteGameFlag", false);
		// Defaults apply on first run: background music at 0.15 and game sounds at 0.80.
		OptionsData.bgVolume = mpref.getFloat("bgVolume", 0.15f);
		OptionsData.gameVolume = mpref.getFloat("gameVolume", 0.80f);
	    
	    // Restarts music that onPause stopped when the app was left.
	    if(!OptionsData.bgMusic.isPlaying())
	    	OptionsData.startBgMusic(this);
	    
	    // The background-music icon follows muteFromGame, which the options button always keeps
	    // equal to muteBgFlag.
	    if(OptionsData.muteFromGame)
			optionsButton.setBackgroundResource(R.drawable.soundoff1);
		else if(!OptionsData.muteFromGame)
			optionsButton.setBackgroundResource(R.drawable.soundon1);
			
		if(OptionsData.muteGameFlag == false)
			gameVolumeBtn.setBackgroundResource(R.drawable.soundon_active);
		else
			gameVolumeBtn.setBackgroundResource(R.drawable.soundon_inactive);
	}
	
	public void playAnimations() {
		
		// Each card turns 45 degrees about the middle of its bottom edge over 1000 ms. fillAfter
		// keeps the final angle, and the negative angles turn counterclockwise.
		fifthCardAnim = new RotateAnimation(0, -45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, (float) 1.0);
		fifthCardAnim.setDuration(1000);
		fifthCardAnim.setFillAfter(true);
		fifthCardAnim.setInterpolator(new AccelerateInterpolator());
		
		firstCardAnim = new RotateAnimation(0, -45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, (float) 1.0);
		firstCardAnim.setDuration(1000);
		firstCardAnim.setFillAfter(true);
		firstCardAnim.setInterpolator(new AccelerateInterpolator());
		
		secondCardAnim = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, (float) 1.0);
		secondCardAnim.setDuration(1000);
		secondCardAnim.setFillAfter(true);
		secondCardAnim.setInterpolator(new AccelerateInterpolator());
		
		thirdCardAnim = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, (float) 1.0);
		thirdCardAnim.setDuration(1000);
		thirdCardAnim.setFillAfter(true);
		thirdCardAnim.setInterpolator(new AccelerateInterpolator());
		
		fourthCardAnim = new RotateAnimation(0, -45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, (float) 1.0);
		fourthCardAnim.setDuration(1000);
		fourthCardAnim.setFillAfter(true);
		fourthCardAnim.setInterpolator(new AccelerateInterpolator());
		
		sixthCardAnim = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, (float) 1.0);
		sixthCardAnim.setDuration(1000);
		sixthCardAnim.setFillAfter(true);
		sixthCardAnim.setInterpolator(new AccelerateInterpolator());
		
		// RELATIVE_TO_SELF multiplies by the view's own size. On a 480x320 screen the logo sits
		// half its width right and slides from one own height above to 0.2 of its height below.
		blackjackAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0010416667f*screenWidth, Animation.RELATIVE_TO_SELF, 0.0010416667f*screenWidth, Animation.RELATIVE_TO_SELF, -0.003125f*screenHeight, Animation.RELATIVE_TO_SELF, 0.000625f*screenHeight);
		blackjackAnim.setDuration(1000);
		blackjackAnim.setFillAfter(true);
		blackjackAnim.setInterpolator(new AccelerateInterpolator());
		blackjackAnim.setAnimationListener(animationListener);
		
		// Must be attached before animationListener starts the card rotations when the logo slide
		// ends.
		thirdCardAnim.setAnimationListener(animationListener1);
		
		// On a 480x320 screen the play image shifts about 1.77 of its width right and slides up
		// from 5 to about 1.77 of its own height.
		playBtnAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.003687500f*screenWidth, Animation.RELATIVE_TO_SELF, 0.003687500f*screenWidth, Animation.RELATIVE_TO_SELF, 0.015625f*screenHeight, Animation.RELATIVE_TO_SELF, 0.00553125f*screenHeight);
		playBtnAnim.setDuration(1000);
		playBtnAnim.setFillAfter(false);
		playBtnAnim.setInterpolator(new AccelerateInterpolator());
		playBtnAnim.setAnimationListener(playBtnAnimationListener);
		
		// The two slides start together; the cards and buttons appear only through the listeners
		// above.
		imageView5.startAnimation(blackjackAnim);
		imageView6.setVisibility(View.VISIBLE);
		imageView6.startAnimation(playBtnAnim);
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Every item has order 0, so they show in insertion order; the ids are the cases in
		// onOptionsItemSelected.
		menu.add(0, 1, 0, "Options").setIcon(R.drawable.optionicons);;
		menu.add(0, 4, 0, "Top Gamblers").setIcon(R.drawable.gambler_icons);;
		menu.add(0, 2, 0, "Help").setIcon(R.drawable.helpicon);;
		menu.add(0, 3, 0, "Credits").setIcon(R.drawable.creditsicon);;
		menu.add(0, 5, 0, "About").setIcon(R.drawable.abouticons);;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean state = false;
		
		switch(item.getItemId()) {
			case 1:
			{
				Intent intent = new Intent(MainScreen.this, Options.class);
				startActivity(intent);
				state = true;
				OptionsData.backButtonFlag = true;
			}
			break;
			// Help, credits and about all open Credits, which is told what to show by the "type"
			// extra.
			case 2:
			{
				Intent intent = new Intent(MainScreen.this, Credits.class);
				intent.putExtra("type","help");
				startActivity(intent);
				state = true;
				OptionsData.backButtonFlag = true;
			}
			break;
			case 3:
			{
				Intent intent = new Intent(MainScreen.this, Credits.class);
				intent.putExtra("type","credits");
				startActivity(intent);
				state = true;
				OptionsData.backButtonFlag = true;
			}
			break;
			// The high-score view is opened without setting backButtonFlag, so a pause caused by
			// it stops the music like leaving the app.
			case 4:
			{
				TapjoyHighScores tapHiScores = TapjoyHighScores.getTapjoyHighScoresInstance();
	    		tapHiScores.showHighScores(MainScreen.this);
	    		state = true;
			}
			break;
			case 5:
			{
				Intent intent = new Intent(MainScreen.this, Credits.class);
				intent.putExtra("type","about");
				startActivity(intent);
				state = true;
				OptionsData.backButtonFlag = true;
			}
			break;
		}
		return state;
	}
	
}
