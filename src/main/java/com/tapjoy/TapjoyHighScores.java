/*
 * Provides one shared entry point for high scores. Creating it parses score and filter info, using
 * the context held by the shared TJCConfig, and its methods open the high-score activities by
 * Intent. submitHighScore copies each score into the intent as an extra, keyed by the matching
 * TJCHighScoresItems.ScoreNames entry, so that array needs at least highScoreItemSize entries. A
 * listener registered through addListener is stored here, and other code reads it back with
 * getHighscoreinterface.
 */
package com.tapjoy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tapjoy.common.utility.TJCConfig;
import com.tapjoy.highScores.TJCHighScoreSubmitedInterface;
import com.tapjoy.highScores.TJCHighScores;
import com.tapjoy.highScores.TJCHighScoresFilter;
import com.tapjoy.highScores.TJCHighScoresItems;
import com.tapjoy.highScores.TJCSubmitHighScores;
import com.tapjoy.highScores.handlers.ScoreAndFilterInfoHandler;

public final class TapjoyHighScores 
{
	private static TapjoyHighScores tapjoyHighScoresInstance	=	null;
	private TJCHighScoreSubmitedInterface highscoreinterface	= 	null;

	/**
	 * The parse runs once per instance: on first access, and again only after finalize has cleared
	 * the stored instance.
	 */
	private TapjoyHighScores ()
	{
		TJCConfig tapjoyConfig = TJCConfig.getTJCConfig();
		Context ctx = tapjoyConfig.getContext();
		ScoreAndFilterInfoHandler.parseScoreAndFilterInfo(ctx);
	}
	/**
	 * Creates the instance lazily; later calls return the same object and do not parse again.
	 */
	public static TapjoyHighScores getTapjoyHighScoresInstance ()
	{
		if (tapjoyHighScoresInstance == null )
		{
			tapjoyHighScoresInstance = new TapjoyHighScores();
		}
		return tapjoyHighScoresInstance;
	}
	public void showHighScores (Context ctx)
	{
		Intent intent = new Intent(ctx, TJCHighScores.class);
		ctx.startActivity(intent);	
	}
	/**
	 * A null handler is ignored, so an earlier listener stays registered; setHighscoreinterface,
	 * by contrast, accepts null.
	 */
	public void addListener(TJCHighScoreSubmitedInterface highscorehandler)
	{
		if ( highscorehandler != null)
		{
			setHighscoreinterface(highscorehandler);
		}
	}
	/**
	 * With highScoreItemSize 3, for example, extras are written under ScoreNames[0], [1] and [2]
	 * with the matching getScoreNoFormat values; hsFilters is not read here.
	 */
	public void submitHighScore (Context ctx, TJCHighScoresItems hsItems, TJCHighScoresFilter hsFilters)
	{
		Intent intent = new Intent(ctx, TJCSubmitHighScores.class);
		int i =0;
		
		for (i=0;i<TJCHighScoresItems.highScoreItemSize;i++)
		{
			Log.i("in loop", ""+TJCHighScoresItems.highScoreItemSize);
			intent.putExtra( TJCHighScoresItems.ScoreNames[i] , hsItems.getScoreNoFormat(i));
		}
		
		ctx.startActivity(intent);
	}
	public TJCHighScoreSubmitedInterface getHighscoreinterface() 
	{
		return highscoreinterface;
	}
	public void setHighscoreinterface(TJCHighScoreSubmitedInterface highscoreinterface) 
	{
		this.highscoreinterface = highscoreinterface;
	}
	
	/**
	 * Clearing the static field makes the next getTapjoyHighScoresInstance build a new instance,
	 * which parses score and filter info again.
	 */
	public void finalize()
	{
		tapjoyHighScoresInstance = null;
	}
	
}
