package com.tapjoy.highScores;

import android.text.format.Time;

import java.text.NumberFormat;

/**
 * This class is basic data class to store HighScore information into object.
 *
 */
public class TJCHighScoresItems {
	
	/**
	 * Tag names used when reading high score XML.
	 */
	public static final String HIGH_SCORES = "highscores";
	public static final String RANK = "rank";
	public static final String SCORE_DATE = "scoredate";
	public static final String PLAYER_NAME = "playername";
	/**
	 * Each entry holds seven scores, matched by index to ScoreNames.
	 */
	public static final int MAX_SCORES = 7;
	
	public static int moreDataAvailable = 0;
	/**
	 * Shared by all items, so one parse sets the score labels for every entry.
	 */
	public static String[]  ScoreNames = new String[MAX_SCORES];
	public static boolean personalScoreAlreadyFetched = false;
	public static int highScoreItemSize = 0;

	private String[] scores = new String[MAX_SCORES] ; 
	private String gameVersion = "";
	private String playerName = "";
	private String scoreDate = "";
	private String highScoreID = "";
	private int rank = 0;
	private boolean myScore = false;


	public TJCHighScoresItems(){
		// Scores start as "0" so formatting and getParameters work before any setScore call.
		for (int i=0; i<MAX_SCORES; i++)
			scores[i] = "0"; 
	}
	
	/**
	 * Used to get formatted HighScore items. The pattern of each Score is taken
	 * from ScoreNames. If the score name is "Time", the score is in seconds and
	 * is formatted as hours:minutes:seconds.
	 * 
	 * @return all the scores
	 */
	public String[] getScores() {
		
		String[] formatedScores = new String[MAX_SCORES];
		
		for (int i=0; i<MAX_SCORES; i++) {
			// parseInt runs before the Time check, so every score, time scores included, must be a
			// numeric string within int range. Otherwise it throws NumberFormatException. Grouping
			// follows the default locale: 12345 becomes "12,345" in a US locale.
			formatedScores[i] =  NumberFormat.getInstance().format(Integer.parseInt(scores[i]));
			
			if (ScoreNames[i] != null) {
				if (ScoreNames[i].equalsIgnoreCase("Time")) {	
					Time highScoreTime = new Time();
					// UTC keeps seconds formatted as a duration without a zone offset, so 3725
					// becomes 01:03:45. %H is the hour of the day, so 90000 becomes 01:00:00.
					highScoreTime.clear("UTC");
					highScoreTime.set(Long.parseLong(scores[i]) * (long)1000);
					formatedScores[i] = highScoreTime.format("%H:%M:%S");
				}
			}
		}
		return (formatedScores);
	}
	
	/**
	 * Used to get score from score index.
	 * @param scoreNumber index of score that you want to fetch from High score items.
	 * @return formated score
	 */
	public String getScore(int scoreNumber) {
		// scoreNumber must be 0 to 6, or the array access throws.
		if (ScoreNames[scoreNumber] != null) {
			if (ScoreNames[scoreNumber].equalsIgnoreCase("Time")) {
				Time highScoreTime = new Time();
				highScoreTime.clear("UTC");
				highScoreTime.set(Long.parseLong(scores[scoreNumber]) * (long)1000);
				return (highScoreTime.format("%H:%M:%S"));
			}
		}

		return NumberFormat.getInstance().format(Integer.parseInt(scores[scoreNumber]));
		
	}
	
	public String getScoreNoFormat(int scoreNumber) {
		return scores[scoreNumber];
	}

	public void setScore(int scoreNumber, String score) {
		this.scores[scoreNumber] = score;
	}

	public String getGameVersion() {
		return gameVersion;
	}

	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
					
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getScoreDate() {
		return scoreDate;
		
	}

	public void setScoreDate(String scoreDate) {
		this.scoreDate = scoreDate;
	}

	public String getHighScoreID() {
		return highScoreID;
	}

	public void setHighScoreID(String highScoreID) {
		this.highScoreID = highScoreID;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public boolean isMyScore() {
		return myScore;
	}

	public void setMyScore(boolean myScore) {
		this.myScore = myScore;
	}
	
	public int getMAX_SCORES() {
		return MAX_SCORES;
	}
	


	public String getParameters() {
		String param = "" ;
		Integer scoreCount = 0;
		while (scoreCount < MAX_SCORES) {
			// Keys are 1-based and an empty or missing score is sent as 0, for example
			// "&Score1=10&Score2=0…". The leading "&" lets the result be appended to another query
			// string.
			if (scores[scoreCount] != null && !scores[scoreCount].equals("")) {
				param = param + "&" + "Score" + (scoreCount + 1) + "=" + scores[scoreCount];
			} else {
				param = param + "&" + "Score" + (scoreCount + 1) + "=" + "0";
			}
			++scoreCount;
		}
		return param;
	}


}
