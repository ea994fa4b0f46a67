/*
 * Handles the three choices offered after a high score is submitted through the Tapjoy high score
 * screen: back to the main menu, play again, or view the scores.
 */
package com.dalrinor.blackJack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tapjoy.highScores.TJCHighScoreSubmitedInterface;
import com.tapjoy.highScores.TJCHighScores;

public class SubmitHighScore implements TJCHighScoreSubmitedInterface{

	@Override
	public void MainMenu(Context ctx) 
	{
		// The cast requires ctx to be an Activity, which is finished before GameScreen starts.
		Activity a = (Activity)ctx;
		a.finish();
		OptionsData.highScoreMainMenu = true;
    	Intent i = new Intent(ctx, GameScreen.class);
		ctx.startActivity(i);
		
	}

	@Override
	public void PlayAgain(Context ctx) 
	{
		// Unlike MainMenu, this leaves the calling activity open and only records the choice in
		// OptionsData.
		OptionsData.highScorePlayAgain = true;
		
		Intent i = new Intent(ctx, GameScreen.class);
		ctx.startActivity(i);
	}

	@Override
	public void ViewHighScores(Context ctx) 
	{
		Intent highScores = new Intent(ctx, TJCHighScores.class);
    	ctx.startActivity(highScores);
	}
	

}
