/*
 * Keeps the card values of one blackjack hand in a fixed 15-slot array, filled in order by
 * addScore or by getNextcard, which draws a random value. totalScore sums the hand, turning
 * elevens into ones as needed, and clearScores empties it for the next round.
 */
package com.dalrinor.blackJack;

import java.util.ArrayList;
import java.util.Random;

public class Players {

	private String name;
	private int totalScore = 0;
	private int score[];
	/**
	 * Next free slot; a 16th addScore without clearScores runs past the array.
	 */
	private int index = 0;
	private Random rand;

	public Players() {
		name = "";
		totalScore = 0;
		score = new int[15];

		for (int i = 0; i < score.length; ++i) {
			score[i] = 0;
		}
		rand = new Random();
	}

	public Players(String n) {
		name = n;
		totalScore = 0;
		score = new int[15];

		for (int i = 0; i < score.length; ++i) {
			score[i] = 0;
		}
		rand = new Random();
	}

	public void addScore(int number) {
		score[index] = number;
		++index;
	}

	/**
	 * A value of 11 counts as an ace. While the sum exceeds 21, aces in the array are changed to 1
	 * for good, one at a time: 11+11+5 = 27 becomes 1+11+5 = 17.
	 */
	public int totalScore() {
		int size = score.length;
		int totalScoreLoc = 0;
		int count = 0;
		int index = 0;
		ArrayList<Integer> indexOfAce = new ArrayList<Integer>();
		for (int i = 0; i < size; ++i) {
			totalScoreLoc += score[i];
			if (score[i] == 11) {
				indexOfAce.add(i);
				++count;
			}
		}

		if (totalScoreLoc > 21) {
			// Aces are demoted in the order they appear, stopping as soon as the sum is 21 or
			// less.
			while (count > 0 && totalScoreLoc > 21) {
				score[indexOfAce.get(index)] = 1;
				totalScoreLoc -= 10;
				++index;
				--count;
			}
		}

		// Recomputed from the array, which now holds the demoted aces.
		totalScoreLoc = 0;
		for (int i = 0; i < size; ++i) {
			totalScoreLoc += score[i];
		}

		return totalScoreLoc;

	}

	public int getNextcard() {
		int number = 0;
		// Math.random() * 11 truncates to 0–10; zero is redrawn, so each value 1–10 is equally
		// likely and 11 never comes from here.
		number = (int) ((Math.random() * (10 + 1)));
		while (number == 0) {
			number = (int) ((Math.random() * (10 + 1)));
		}
		addScore(number);

		return number;
	}

	/**
	 * Returns the live array, so callers see aces rewritten by totalScore.
	 */
	public int[] getScoreArray() {
		return score;
	}

	public void clearScores() {
		index = 0;
		for (int i = 0; i < score.length; ++i) {
			score[i] = 0;
		}
	}

	/**
	 * Fixed positions in the deck's card array; the deck must hold at least 39 cards for
	 * testSplit2.
	 */
	public Card testSplit(Deck cards) {
		return cards.cards[30];
	}
	
	public Card testSplit1(Deck cards) {
		return cards.cards[25];
	}
	
	public Card testSplit2(Deck cards) {
		return cards.cards[38];
	}
	
	public Card testSplit3(Deck cards) {
		return cards.cards[17];
	}
}
