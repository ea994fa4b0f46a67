/*
 * Implemented by the game: one callback per button, each given a Context.
 */
package com.tapjoy.highScores;

import android.content.Context;

/**
 * The game's answers to the buttons of the "score is submitted" screen.
 */
public interface TJCHighScoreSubmitedInterface {
	public void MainMenu(Context ctx);

	public void PlayAgain(Context ctx);

	public void ViewHighScores(Context ctx);
}
