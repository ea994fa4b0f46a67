/*
 * Checks the Deck and Players rules without the UI. deckOf stores a deck count in the decks
 * preferences and refills Deck; the deck's cards array then holds 52 cards per deck, and
 * shuffeledCards gives the drawing order as card indices. The tests rewrite shuffeledCards to
 * choose the next cards, then check an ace's value against the player's score.
 */
package com.dalrinor.blackJack;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeckRulesTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	private Deck deckOf(int decks) {
		// commit writes synchronously, so fillDeck reads the new count at once.
		ctx.getSharedPreferences(OptionsData.decks, Context.MODE_PRIVATE).edit().putInt("noOfDecks", decks).commit();
		Deck deck = Deck.getDeckinstance();
		deck.fillDeck(ctx);
		return deck;
	}

	@Test
	public void fillDeckSizesTheShoeFromTheStoredCountAndShufflesEveryCardOnce() {
		assertEquals(52, deckOf(1).cards.length);
		assertEquals(260, deckOf(5).cards.length);
		Deck deck = deckOf(3);
		assertEquals(156, deck.cards.length);
		boolean[] seen = new boolean[156];
		// Every index from 0 to 155 must appear in shuffeledCards, so the order is a permutation
		// with each card exactly once.
		for (int i : deck.shuffeledCards)
			seen[i] = true;
		for (boolean b : seen)
			assertEquals(true, b);
	}

	@Test
	public void anAceCountsElevenUnderElevenElseOneAndTheShoeRefillsWhenDealtOut() {
		Deck deck = deckOf(1);
		// Put the ace of clubs (index 12) on top of the shuffled order.
		for (int i = 0; i < 52; i++)
			deck.shuffeledCards[i] = (i + 12) % 52;
		Players player = new Players("Player1");
		player.addScore(10);
		// With 10 on the score, the ace at index 12 is worth 11, because 10 is under 11.
		assertEquals(11, deck.getNextcard(ctx, deck, player).getValue());
		player.addScore(1);
		// The last slot also holds index 12, so the 52nd draw is an ace again, made after the
		// score has reached 11.
		deck.shuffeledCards[51] = 12;
		// Draws 2 to 51 only move through the shoe.
		for (int i = 1; i < 51; i++)
			deck.getNextcard(ctx, deck, player);
		// A total of 11 gives the ace 1.
		assertEquals(1, deck.getNextcard(ctx, deck, player).getValue());
		// The 53rd card refills and reshuffles the shoe instead of running past its end.
		assertEquals(true, deck.getNextcard(ctx, deck, player) != null);
		assertEquals(52, deck.cards.length);
		// With two decks the ace of clubs of the second deck (64) is its own card: drawing it
		// leaves the first one's 11.
		deck = deckOf(2);
		// 64 = 52 + 12, the second deck's ace of clubs; the first draw is worth 11 on a score of
		// 0.
		deck.shuffeledCards[0] = 12;
		deck.shuffeledCards[1] = 64;
		player = new Players("Player1");
		Card first = deck.getNextcard(ctx, deck, player);
		// Adding 11 brings the score to 11, so the next ace counts 1.
		player.addScore(first.getValue());
		assertEquals(1, deck.getNextcard(ctx, deck, player).getValue());
		assertEquals(11, first.getValue());
	}

	@Test
	public void totalScoreTurnsAcesToOnePastTwentyOneOneAtATime() {
		Players p = new Players("Player1");
		p.addScore(11);
		p.addScore(11);
		// Two aces make 22, so one of them becomes 1 for a total of 12; adding 5 then gives 17
		// with the other ace still at 11.
		assertEquals(12, p.totalScore());
		p.addScore(5);
		assertEquals(17, p.totalScore());
		p = new Players("Player1");
		p.addScore(11);
		p.addScore(10);
		// Exactly 21 keeps the ace at 11.
		assertEquals(21, p.totalScore());
	}
}
