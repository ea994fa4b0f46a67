/*
 * Plays whole rounds at the blackjack table through its buttons. open goes from MainScreen's Play
 * button to GameScreen; stack rewrites the shoe so the next cards are known; deal and settle run
 * the animations out; and reflection reads private fields to check the balance, score and dialogs.
 * Each test starts from setUp's one-deck preference and a fresh service, and the balance starts at
 * 500 unless a test stores another in the saveBalance preferences before open. Rounds chain within
 * a test, so each balance assertion builds on the one before.
 */
package com.dalrinor.blackJack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.tapjoy.highScores.TJCSubmitHighScores;
import com.tapjoy.offers.TJCOffersWebView;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.WebServiceStandIn;

/**
 * Every test runs on the 480x320 landscape design size unless it overrides the qualifier.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class GameScreenTest {

	// Card indices of a one-deck shoe: each suit runs K, Q, J, 10 ... 2, A.
	static final int K = 0, Q = 1, J = 2, TEN = 3, NINE = 4, EIGHT = 5, SEVEN = 6, SIX = 7, FIVE = 8, FOUR = 9,
			THREE = 10, TWO = 11, ACE = 12, DIAMONDS = 13, HEARTS = 26, SPADES = 39;

	private WebServiceStandIn service;
	private ActivityController<GameScreen> controller;
	private GameScreen table;

	@Before
	public void setUp() throws Exception {
		service = TestSupport.setUp();
		// One deck means 52 cards, the size stack assumes when it rebuilds shuffeledCards.
		prefs(OptionsData.decks).edit().putInt("noOfDecks", 1).commit();
	}

	@After
	public void tearDown() {
		service.stop();
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Opens the table as the player does: the main menu, then Play. */
	private void open() {
		MainScreen menu = Robolectric.buildActivity(MainScreen.class).setup().get();
		// Runs the menu's start-up work out before Play is pressed.
		TestSupport.idle(3000);
		menu.findViewById(R.id.PlayBtn).performClick();
		Intent play = shadowOf(menu).getNextStartedActivity();
		controller = Robolectric.buildActivity(GameScreen.class, play).setup();
		table = controller.get();
		TestSupport.idle(100);
	}

	/** Puts the given cards on top of the shoe, in dealing order, the rest after them. */
	static void stack(int... cards) throws Exception {
		// GameScreen.gameDeck is static, so the shoe the table deals from is reached without the
		// activity.
		Deck deck = GameScreen.gameDeck;
		Field index = Deck.class.getDeclaredField("currentIndex");
		index.setAccessible(true);
		// Resetting the private currentIndex to 0 makes the next draw take shuffeledCards[0].
		index.set(deck, 0);
		boolean[] used = new boolean[52];
		int n = 0;
		for (int c : cards) {
			deck.shuffeledCards[n++] = c;
			used[c] = true;
		}
		// The unused indices follow in ascending order, so the array stays a permutation of all 52
		// cards; for example, stack(K, SIX) gives 0, 7, 1, 2, 3, 4, 5, 6, 8 and so on.
		for (int c = 0; c < 52; c++)
			if (!used[c])
				deck.shuffeledCards[n++] = c;
	}

	private void click(int id) {
		table.findViewById(id).performClick();
		// 100 ms of looper time lets the click's posted work and short animations finish.
		TestSupport.idle(100);
	}

	private String text(int id) {
		return ((TextView) table.findViewById(id)).getText().toString();
	}

	private int onTable() {
		return ((AbsoluteLayout) table.findViewById(R.id.AbsoluteLayout02)).getChildCount();
	}

	/** Bets the chip and deals; the deal animations run out. */
	private void deal(int chip) {
		click(chip);
		click(R.id.DealBtn);
		TestSupport.idle(1000);
	}

	/** Lets the end-of-round animation and its pause run out. */
	private void settle() {
		TestSupport.idle(3000);
	}

	/**
	 * Reads a private field of the current table; an int comes back as an Integer, which
	 * assertEquals compares with a boxed literal.
	 */
	private Object field(String name) throws Exception {
		Field f = GameScreen.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(table);
	}

	private boolean showing(String dialogField) throws Exception {
		return ((Dialog) field(dialogField)).isShowing();
	}

	@Test
	public void chipsBuildTheBetUpToTheBalanceAndTheTopChipComesBack() {
		open();
		// The balance starts at 500: betting 100 and then 25 leaves 375 shown and puts two chips
		// on the felt.
		click(R.id.Chip100Btn);
		click(R.id.Chip25Btn);
		assertEquals("Bet $125", text(R.id.CurrentBetTextView));
		assertEquals("Balance $375", text(R.id.BalanceTextView));
		assertEquals(2, onTable());
		click(R.id.Chip500Btn);
		// The 500 chip is refused because only 375 is left, and the bet stays as it was.
		assertEquals("You don't have sufficient balance", ShadowToast.getTextOfLatestToast());
		assertEquals("Bet $125", text(R.id.CurrentBetTextView));
		AbsoluteLayout felt = (AbsoluteLayout) table.findViewById(R.id.AbsoluteLayout02);
		// Child 1 is the 25 chip, the last one placed; clicking it takes it back, giving a bet of
		// 100 and a balance of 400.
		felt.getChildAt(1).performClick();
		assertEquals("Bet $100", text(R.id.CurrentBetTextView));
		assertEquals("Balance $400", text(R.id.BalanceTextView));
		assertEquals(1, onTable());
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	public void aLargerScreenPlacesTheTableInProportion() {
		open();
		// The label at (170, 100) on the 480x320 design.
		AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) table.findViewById(R.id.PlaceYourBetTextView).getLayoutParams();
		// Positions scale by the screen ratio: 170 x 800 / 480 = 283.3, truncated to 283, and 100
		// x 480 / 320 = 150.
		assertEquals(283, p.x);
		assertEquals(150, p.y);
	}

	@Test
	public void dealNeedsABetThenPutsTwoCardsEachOnTheTable() throws Exception {
		open();
		click(R.id.DealBtn);
		// Pressing Deal with no bet only shows a toast.
		assertEquals("  Tap chips to bet  ", ShadowToast.getTextOfLatestToast());
		// Cards are dealt player, player, dealer up card, dealer hole card, so the player has K +
		// 7 = 17 and the dealer shows only the 9.
		stack(K, SEVEN + HEARTS, NINE + SPADES, FIVE + DIAMONDS);
		deal(R.id.Chip25Btn);
		// The chip, the player's two cards and the dealer's up and hole cards.
		assertEquals(5, onTable());
		assertEquals("17", text(R.id.Player1ScoreText));
		assertEquals("9", text(R.id.DealerScoreTextView));
		assertEquals(View.VISIBLE, table.findViewById(R.id.HitBtn).getVisibility());
		assertEquals(View.GONE, table.findViewById(R.id.DealBtn).getVisibility());
	}

	private int balance() throws Exception {
		return (Integer) field("totalBalance");
	}

	@Test
	public void aHitThatBustsLosesTheBet() throws Exception {
		open();
		// The player has K + 6 = 16 against 9 and 8, and the hit draws the Q.
		stack(K, SIX, NINE + SPADES, EIGHT + DIAMONDS, Q + HEARTS);
		deal(R.id.Chip100Btn);
		table.findViewById(R.id.HitBtn).performClick();
		assertEquals("26", text(R.id.Player1ScoreText));
		settle();
		// 500 less the lost 100 bet.
		assertEquals(400, balance());
		assertEquals(-100, field("score"));
	}

	@Test
	public void standTurnsTheHoleCardTheDealerDrawsToSeventeenAndTheRoundSettles() throws Exception {
		open();
		// Player 19 against dealer 6 + 5, who draws a 2 (13) and a 10 (23): the dealer busts.
		stack(K, NINE + HEARTS, SIX + SPADES, FIVE + DIAMONDS, TWO + HEARTS, TEN + SPADES);
		// The hole card counts once Stand is pressed: 6 + 5 + 2 + 10 = 23.
		deal(R.id.Chip100Btn);
		table.findViewById(R.id.StandBtn).performClick();
		assertEquals("23", text(R.id.DealerScoreTextView));
		settle();
		// 400 after the bet, plus 200 for the win: the bet back and as much again.
		assertEquals(600, balance());
		assertEquals(1, field("totalWins"));
		assertEquals(100, field("score"));
		// The bet stays on the table for the next round. 17 against 18 loses.
		stack(K + SPADES, SEVEN + HEARTS, TEN + DIAMONDS, EIGHT + SPADES);
		// deal(R.id.DealBtn) adds no chip; pressing Deal deals with the 100 bet kept from the last
		// round.
		deal(R.id.DealBtn);
		table.findViewById(R.id.StandBtn).performClick();
		settle();
		// K + 7 = 17 loses to 10 + 8 = 18: 600 less 100.
		assertEquals(500, balance());
		// A push returns the bet.
		stack(K + HEARTS, SEVEN + CLUBS, Q + DIAMONDS, SEVEN + DIAMONDS);
		// K + 7 against Q + 7 is 17 each; CLUBS is 0, so SEVEN + CLUBS is the plain seven.
		deal(R.id.DealBtn);
		table.findViewById(R.id.StandBtn).performClick();
		settle();
		assertEquals(500, balance());
		// A two-card blackjack pays one and a half times the bet at once.
		stack(ACE + HEARTS, J + SPADES, NINE, EIGHT + HEARTS);
		// Ace + J is 21 from two cards, so the round settles without Stand: 500 - 100 + 100 + 150
		// = 650.
		deal(R.id.DealBtn);
		settle();
		assertEquals(650, balance());
		assertEquals(1, field("noOfBlackjack"));
	}

	/**
	 * Clubs are the first suit block, at offset 0, so adding CLUBS leaves the index unchanged.
	 */
	static final int CLUBS = 0;

	@Test
	public void doubleDownNeedsTwiceTheBetAndSettlesTheDoubledBet() throws Exception {
		open();
		// The player has 5 + 6 = 11 against 10 and 7; Double Down draws the 10 for 21 and raises
		// the bet to 200.
		stack(FIVE, SIX + HEARTS, TEN + SPADES, SEVEN + DIAMONDS, TEN + HEARTS);
		deal(R.id.Chip100Btn);
		table.findViewById(R.id.DoubleBtn).performClick();
		assertEquals("21", text(R.id.Player1ScoreText));
		settle();
		// 500 - 200 + 400 = 700, with the dealer standing on 17.
		assertEquals(700, balance());
		stack(FIVE + SPADES, SIX + DIAMONDS, TEN + CLUBS, SEVEN + HEARTS);
		// The kept 100 plus the 500 chip make a 600 bet with 100 left, so doubling is refused and
		// no card is drawn.
		click(R.id.Chip500Btn);
		deal(R.id.DealBtn);
		table.findViewById(R.id.DoubleBtn).performClick();
		assertEquals("You do not have enough balance for Double Down ", ShadowToast.getTextOfLatestToast());
		assertEquals("11", text(R.id.Player1ScoreText));
	}

	@Test
	public void aPairSplitsIntoTwoHandsPlayedInTurnAndAnUnaffordablePairCannot() throws Exception {
		open();
		// Eights against a dealer 10 + 7; each hand draws a 10 and stands on 18.
		stack(EIGHT, EIGHT + HEARTS, TEN + SPADES, SEVEN + DIAMONDS, TEN + HEARTS, TEN + DIAMONDS);
		// Splitting makes two hands of 100, each holding one 8, and Hit then Stand plays the first
		// hand before the second.
		deal(R.id.Chip100Btn);
		table.findViewById(R.id.SplitBtn).performClick();
		assertEquals("8", text(R.id.Player1ScoreText));
		assertEquals("8", text(R.id.secondHandScoreText));
		table.findViewById(R.id.HitBtn).performClick();
		assertEquals("18", text(R.id.Player1ScoreText));
		table.findViewById(R.id.StandBtn).performClick();
		table.findViewById(R.id.HitBtn).performClick();
		assertEquals("18", text(R.id.secondHandScoreText));
		table.findViewById(R.id.StandBtn).performClick();
		settle();
		// Both 18s beat 17: 500 - 200 + 400 = 700.
		assertEquals(700, balance());
		// A busted first hand loses even though the dealer busts too (6 + 5 + 3 + Q); the 17 wins.
		stack(EIGHT + SPADES, EIGHT + DIAMONDS, SIX + HEARTS, FIVE + SPADES, TEN + CLUBS, K + CLUBS, NINE + DIAMONDS,
				THREE + DIAMONDS, Q + SPADES);
		// The first hand draws 10 and then K for 28; the third Hit goes to the second hand, 8 + 9
		// = 17.
		deal(R.id.DealBtn);
		table.findViewById(R.id.SplitBtn).performClick();
		table.findViewById(R.id.HitBtn).performClick();
		table.findViewById(R.id.HitBtn).performClick();
		assertEquals("28", text(R.id.Player1ScoreText));
		table.findViewById(R.id.HitBtn).performClick();
		table.findViewById(R.id.StandBtn).performClick();
		assertEquals("24", text(R.id.DealerScoreTextView));
		settle();
		// One hand lost and one won, so the balance is back at 700.
		assertEquals(700, balance());
		// With 700 a pair under a 400 bet cannot be split.
		stack(EIGHT + SPADES, EIGHT + CLUBS, TEN + CLUBS, SEVEN + HEARTS);
		// The kept 100 plus three 100 chips make a 400 bet, leaving 300, which is too little for a
		// second 400 hand.
		click(R.id.Chip100Btn);
		click(R.id.Chip100Btn);
		click(R.id.Chip100Btn);
		deal(R.id.DealBtn);
		table.findViewById(R.id.SplitBtn).performClick();
		assertTrue(showing("noSplitDialog"));
	}

	@Test
	public void insuranceIsOfferedOnADealerAceAndSettledOnAPushToo() throws Exception {
		open();
		// Dealer ace and king: blackjack. The player loses the bet, the insurance pays half of it.
		stack(K, NINE + HEARTS, ACE + SPADES, K + DIAMONDS);
		// The player has K + 9 = 19, and the dealer's ace up card opens insuranceDialog right
		// after the deal.
		deal(R.id.Chip100Btn);
		assertTrue(showing("insuranceDialog"));
		((Dialog) field("insuranceDialog")).findViewById(R.id.InsuranceYesBtn).performClick();
		settle();
		// 500 less the 100 bet, plus 50 from the insurance.
		assertEquals(450, balance());
		// Insured against an ace and 9: 20 against 20 is a push, and the insurance is lost.
		stack(K + SPADES, Q + DIAMONDS, ACE + HEARTS, NINE + DIAMONDS);
		// K + Q = 20 against A + 9 = 20.
		deal(R.id.DealBtn);
		((Dialog) field("insuranceDialog")).findViewById(R.id.InsuranceYesBtn).performClick();
		table.findViewById(R.id.StandBtn).performClick();
		settle();
		// The push returns the bet and only the 50 insurance is lost: 450 - 50 = 400.
		assertEquals(400, balance());
		// Declined: only the round counts, 19 beats 18.
		stack(K + HEARTS, NINE, ACE + DIAMONDS, SEVEN);
		// K + 9 = 19 against A + 7 = 18, with insurance declined.
		deal(R.id.DealBtn);
		((Dialog) field("insuranceDialog")).findViewById(R.id.InsuranceNoBtn).performClick();
		table.findViewById(R.id.StandBtn).performClick();
		settle();
		// 400 + 100 for the win.
		assertEquals(500, balance());
	}

	@Test
	public void anEmptyBalanceOffersCreditThatAWinPaysBack() throws Exception {
		// The stored balance of 0 is read by the table when it opens.
		prefs(OptionsData.saveBalance).edit().putInt("balance", 0).commit();
		open();
		click(R.id.Chip25Btn);
		// Betting with nothing to bet opens the credit offer instead of placing a chip.
		assertTrue(showing("useCreditOptionDialog"));
		((Dialog) field("useCreditOptionDialog")).findViewById(R.id.UseCreditNoBtn).performClick();
		assertFalse(showing("useCreditOptionDialog"));
		// Declining closes the offer and leaves the balance at 0.
		assertEquals(0, balance());
		click(R.id.Chip25Btn);
		((Dialog) field("useCreditOptionDialog")).findViewById(R.id.UseCreditYesBtn).performClick();
		// Accepting lends 100, which becomes both the balance and the credit owed.
		assertEquals(100, balance());
		assertEquals("Credit $ 100", text(R.id.CreditTextview));
		SharedPreferences state = prefs(OptionsData.saveBalance);
		// Taking credit is saved at once, together with today's day of the month.
		assertTrue(state.getBoolean("creditsUsed", false));
		assertEquals(new Date().getDate(), state.getInt("day", 0));
		// 19 beats 18: 200 pays off the credit of 100.
		stack(K, NINE + HEARTS, TEN + SPADES, EIGHT + DIAMONDS);
		// 19 against 18 on a 100 bet turns 100 into 200.
		deal(R.id.Chip100Btn);
		table.findViewById(R.id.StandBtn).performClick();
		settle();
		// A win with credit owed opens payCreditDialog, and its OK repays the 100 out of the 200.
		assertTrue(showing("payCreditDialog"));
		((Dialog) field("payCreditDialog")).findViewById(R.id.PayCreditOkBtn).performClick();
		assertEquals(100, balance());
		assertEquals(0, field("creditAmount"));
	}

	private void yesterday(int balance, int credit) {
		// One day before now; the day, month and year are stored as Date returns them, with
		// getYear counting from 1900.
		Date d = new Date(System.currentTimeMillis() - 24 * 3600 * 1000L);
		prefs(OptionsData.saveBalance).edit().putInt("balance", balance).putInt("creditAmount", credit)
				.putInt("day", d.getDate()).putInt("month", d.getMonth()).putInt("year", d.getYear()).commit();
	}

	@Test
	public void aNewDayAddsFiveHundredAndSettlesTheCredit() throws Exception {
		// Yesterday's 100 plus the new day's 500 is 600, and the 300 owed is deducted after the
		// help message is confirmed.
		yesterday(100, 300);
		open();
		assertTrue(showing("casinoHelpDialog"));
		// The help dialog shows the credit update message first, and the deduction dialog opens
		// only after its OK.
		assertEquals(table.getString(R.string.creditupdatemsg), ((TextView) ((Dialog) field("casinoHelpDialog")).findViewById(R.id.CasinoHelpMsg)).getText().toString());
		((Dialog) field("casinoHelpDialog")).findViewById(R.id.CasinoOkBtn).performClick();
		assertTrue(showing("deductCreditDialog"));
		((Dialog) field("deductCreditDialog")).findViewById(R.id.DeductCreditOkBtn).performClick();
		// 600 - 300 = 300, with nothing left owed.
		assertEquals(300, balance());
		assertEquals(0, field("creditAmount"));
		// The first table is closed before the preferences are rewritten and a new table opens.
		controller.pause().stop().destroy();
		// A credit above the new balance takes all of it and keeps the rest owed.
		yesterday(0, 600);
		// 0 + 500 = 500 against 600 owed: all 500 goes, and 100 stays owed.
		open();
		((Dialog) field("casinoHelpDialog")).findViewById(R.id.CasinoOkBtn).performClick();
		((Dialog) field("deductCreditDialog")).findViewById(R.id.DeductCreditOkBtn).performClick();
		assertEquals(0, balance());
		assertEquals(100, field("creditAmount"));
	}

	@Test
	public void resetScoreAsksFirstAndClearsBalanceCreditBetAndScore() throws Exception {
		open();
		click(R.id.Chip100Btn);
		// Reset asks first, and Cancel keeps everything as it was.
		click(R.id.ResetScoreBtn);
		assertTrue(showing("resetScoreDialog"));
		((Dialog) field("resetScoreDialog")).findViewById(R.id.ResetCancelBtn).performClick();
		// totalBalance still reads 500 while 100 is bet, so the field holds the balance before the
		// bet is taken.
		assertEquals(500, balance());
		assertEquals(100, field("betAmount"));
		click(R.id.ResetScoreBtn);
		((Dialog) field("resetScoreDialog")).findViewById(R.id.ResetOkBtn).performClick();
		assertEquals(0, balance());
		assertEquals(0, field("betAmount"));
		assertEquals(0, field("creditAmount"));
		assertEquals("Score $ 0", text(R.id.playerScoreTextView));
		assertEquals(0, onTable());
	}

	@Test
	public void theTableIsSavedOnPauseAndReadBackByANewTable() throws Exception {
		open();
		// Ace + K is a blackjack that pays 150 on a 100 bet, leaving 650, one win and one
		// blackjack to be saved.
		stack(ACE, K + HEARTS, NINE + SPADES, EIGHT + DIAMONDS);
		deal(R.id.Chip100Btn);
		settle();
		// Pausing writes the table to the saveBalance preferences, which a new table reads when it
		// opens.
		controller.pause().stop().destroy();
		SharedPreferences state = prefs(OptionsData.saveBalance);
		assertEquals(650, state.getInt("balance", 0));
		open();
		assertEquals(650, balance());
		assertEquals(1, field("totalWins"));
		assertEquals(1, field("noOfBlackjack"));
		assertEquals(150, field("score"));
		assertEquals("Balance $650", text(R.id.BalanceTextView));
	}

	@Test
	public void soundButtonsVolumeKeysBackAndTheMenu() throws Exception {
		open();
		// OptionsBtn toggles the background mute: the first press sets the music to volume 0, and
		// the second press below restores it at bgVolume.
		click(R.id.OptionsBtn);
		assertTrue(OptionsData.muteBgFlag);
		assertEquals(0f, shadowOf(OptionsData.bgMusic).getLeftVolume(), 0.001f);
		// GameVolumeBtn toggles the game-sound mute in the same way.
		click(R.id.GameVolumeBtn);
		assertTrue(OptionsData.muteGameFlag);
		// The table consumes the volume keys and changes the stored volume even while muted.
		assertTrue(table.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		assertEquals(0.15f, OptionsData.bgVolume, 0.001f);
		click(R.id.OptionsBtn);
		click(R.id.GameVolumeBtn);
		assertEquals(0.15f, shadowOf(OptionsData.bgMusic).getLeftVolume(), 0.001f);
		// Volume down moves bgVolume by 0.01, from 0.15 to 0.14.
		assertTrue(table.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
		assertEquals(0.14f, OptionsData.bgVolume, 0.001f);
		assertEquals(0.79f, OptionsData.gameVolume, 0.001f);
		// Back is consumed without finishing the table.
		assertTrue(table.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertFalse(table.isFinishing());
		// Menu item 1 opens Options, and item 5 opens the about screen, named in the type extra.
		assertTrue(table.onOptionsItemSelected(new RoboMenuItem(1)));
		assertEquals(Options.class.getName(), shadowOf(table).getNextStartedActivity().getComponent().getClassName());
		assertTrue(table.onOptionsItemSelected(new RoboMenuItem(5)));
		assertEquals("about", shadowOf(table).getNextStartedActivity().getStringExtra("type"));
	}

	@Test
	public void submitHighScoreAndMoreChipsOpenTheirScreens() throws Exception {
		open();
		// A blackjack round gives the score of 150, one win and one blackjack that the submission
		// sends.
		stack(ACE, K + HEARTS, NINE + SPADES, EIGHT + DIAMONDS);
		deal(R.id.Chip100Btn);
		settle();
		click(R.id.SubmitHighScoreBtn);
		Intent submit = shadowOf(table).getNextStartedActivity();
		assertEquals(TJCSubmitHighScores.class.getName(), submit.getComponent().getClassName());
		// The extras are passed as strings, not ints.
		assertEquals("150", submit.getStringExtra("Score"));
		assertEquals("1", submit.getStringExtra("Total wins"));
		assertEquals("1", submit.getStringExtra("Blackjacks"));
		// More Chips opens the offers web view.
		click(R.id.MoreChipsOfferBtn);
		assertEquals(TJCOffersWebView.class.getName(), shadowOf(table).getNextStartedActivity().getComponent().getClassName());
	}
}
