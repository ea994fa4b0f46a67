/*
 * Dialog-themed Activity shown once a score has been submitted, offering three choices. Its layout
 * and button ids are resolved by name in the client package from TJCConfig, and each button is
 * wired to a method that forwards to the callback interface taken from the TapjoyHighScores
 * singleton, passing this Activity. When no interface is set, the buttons do nothing.
 */
package com.tapjoy.highScores;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tapjoy.TapjoyHighScores;
import com.tapjoy.common.utility.TJCConfig;

/**
 * Dialog shown after a score has been submitted online.
 *
 */
public class TJCHighScoreSubmited extends Activity {
	
	/**
	 * Read once in onCreate; a later change in the singleton is not seen by this Activity.
	 */
	private TJCHighScoreSubmitedInterface highscoreinterface = null;
	
	private Button viewHighScoreButton;
	private Button playAgainButton; 
	private Button mainMenuButton;

	private TJCConfig config = null;

	
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	// Set before super.onCreate so the dialog theme is in place when the window is created.
    	this.setTheme(android.R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);
		setTitle("  Your score is submitted online  ");

		config = TJCConfig.getTJCConfig();
		
		highscoreinterface = TapjoyHighScores.getTapjoyHighScoresInstance().getHighscoreinterface();
		
		// Resources are looked up by name, so the host package must contain this layout and the
		// ids below; a missing id makes getIdentifier return 0, findViewById then returns null and
		// the setOnClickListener calls throw.
		setContentView(this.getResources().getIdentifier("highscoresubmited", "layout", config.getClientPackage()));          
		
		viewHighScoreButton = (Button)findViewById(this.getResources().getIdentifier("ViewHighScore", "id", config.getClientPackage()));
		playAgainButton = (Button)findViewById(this.getResources().getIdentifier("PlayAgain", "id", config.getClientPackage()));
		mainMenuButton = (Button)findViewById(this.getResources().getIdentifier("MinMenu", "id", config.getClientPackage()));
		
		// The listener fields are initialised when the Activity is constructed, before onCreate,
		// so they are non-null here.
		viewHighScoreButton.setOnClickListener(viewHighScoreButtonListener);
		playAgainButton.setOnClickListener(playAgainButtonListener);
		mainMenuButton.setOnClickListener(mainMenuButtonListener);

		LinearLayout adLayout = (LinearLayout)findViewById(this.getResources().getIdentifier("AdsLayout", "id", config.getClientPackage()));	
		
}
	
	View.OnClickListener viewHighScoreButtonListener = new View.OnClickListener() {
        public void onClick(View v) { 
        	ShowViewHighScore();        
        }
	};
	
	View.OnClickListener playAgainButtonListener = new View.OnClickListener() {
        public void onClick(View v) { 
        	ShowPlayAgain();        
        }
	};
	
	View.OnClickListener mainMenuButtonListener = new View.OnClickListener() {
        public void onClick(View v) { 
        	ShowMainMenu();        
        }
	};
	/**
	 * This method calls MainMenu() from the high score submitted interface, if one is set.
	 */
	public void ShowMainMenu() {
		// Same null guard in all three handlers: without an interface a click is silently ignored.
		if (highscoreinterface != null) {
			highscoreinterface.MainMenu(this);
		}
	}
	
	/**
	 * This method calls PlayAgain() from the high score submitted interface, if one is set.
	 */
	public void ShowPlayAgain() {
		if (highscoreinterface != null) {
			highscoreinterface.PlayAgain(this);
		}
	}
	
	/**
	 * This method calls ViewHighScores() from the high score submitted interface, if one is set.
	 */
	public void ShowViewHighScore() {
		if (highscoreinterface != null) {
			highscoreinterface.ViewHighScores(this);
		}
	}
} // Activity end
