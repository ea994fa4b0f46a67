/*
 * Drives the high-score screens end to end with Robolectric against the WebServiceStandIn service,
 * which records every request path and keeps the stored scores. Each test starts on a fresh
 * MainScreen so the connect answer, and with it the device tag, is in place. A test then walks one
 * path: GameScreen's submit button into TJCSubmitHighScores and on to TJCHighScoreSubmited, or
 * menu item 4 into the TJCHighScores list. Scores are seeded straight into service.scores
 * beforehand, and the assertions read the posted score back from the service or read the rows from
 * the list's table. The rotation tests hold AsyncTask work in a list so that a fetch finishes only
 * after the activity has been recreated.
 */
package com.dalrinor.blackJack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.tapjoy.common.utility.TJCConfig;
import com.tapjoy.highScores.TJCHighScoreSubmited;
import com.tapjoy.highScores.TJCHighScores;
import com.tapjoy.highScores.TJCSubmitHighScores;

import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.WebServiceStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class HighScoresTest {

	private WebServiceStandIn service;
	private MainScreen menu;

	@Before
	public void setUp() throws Exception {
		// Every test gets its own service, and tearDown stops it, so scores and requests never
		// carry over from one test to the next.
		service = TestSupport.setUp();
		// TestSupport.idle(3000) lets the connect at start finish, which me() and the scores
		// stored under it depend on.
		menu = Robolectric.buildActivity(MainScreen.class).setup().get();
		TestSupport.idle(3000);
	}

	@After
	public void tearDown() {
		service.stop();
	}

	/** Stores a score in the stand-in as a device's submission would, days ago. */
	private void score(String player, String device, long score, int daysAgo, String filter) {
		// values[0] is shown as the score, values[1] and values[2] fill the next two columns, and
		// day is moved back by daysAgo so the time-span filter can leave a score out.
		WebServiceStandIn.Score s = new WebServiceStandIn.Score();
		s.player = player;
		s.device = device;
		s.values[0] = score;
		// For example, a score of 900 stores 9 here and the constant 1 in values[2], which the
		// users-best row shows as "900", "9" and "1".
		s.values[1] = score / 100;
		s.values[2] = 1;
		s.day -= daysAgo;
		s.filters[0] = filter;
		service.scores.add(s);
	}

	private TJCHighScores openList() {
		// Menu item 4 starts TJCHighScores, and the list is built from that same intent so it gets
		// whatever extras the menu adds.
		menu.onOptionsItemSelected(new RoboMenuItem(4));
		Intent intent = shadowOf(menu).getNextStartedActivity();
		TJCHighScores list = Robolectric.buildActivity(TJCHighScores.class, intent).setup().get();
		TestSupport.idle(100);
		return list;
	}

	/** The player names of the table's rows, in order. */
	private List<String> rows(TJCHighScores list) {
		TableLayout table = (TableLayout) list.findViewById(TestSupport.id("HighScoreTable"));
		List<String> names = new ArrayList<String>();
		// Only LinearLayout children are score rows; other children of the table, such as the
		// "show more" button, are skipped, and child 2 of a row holds the player name.
		for (int i = 0; i < table.getChildCount(); i++)
			if (table.getChildAt(i) instanceof LinearLayout)
				names.add(((TextView) ((LinearLayout) table.getChildAt(i)).getChildAt(2)).getText().toString());
		return names;
	}

	private String me() {
		return TJCConfig.getTJCConfig().getDeviceTag();
	}

	private ActivityController<GameScreen> table() {
		// Pressing Play starts GameScreen, and the controller is returned so a test can still
		// drive its lifecycle.
		menu.findViewById(R.id.PlayBtn).performClick();
		ActivityController<GameScreen> c = Robolectric.buildActivity(GameScreen.class, shadowOf(menu).getNextStartedActivity()).setup();
		TestSupport.idle(100);
		return c;
	}

	@Test
	public void aScoreTypedOnTheSubmitScreenIsStoredAndTheSubmittedScreenOpens() {
		GameScreen game = table().get();
		game.findViewById(R.id.SubmitHighScoreBtn).performClick();
		Intent intent = shadowOf(game).getNextStartedActivity();
		// GameScreen passes its score to the submit screen as a string extra.
		assertEquals("0", intent.getStringExtra("Score"));
		ActivityController<TJCSubmitHighScores> c = Robolectric.buildActivity(TJCSubmitHighScores.class, intent).setup();
		TJCSubmitHighScores submit = c.get();
		EditText name = (EditText) submit.findViewById(TestSupport.id("EditText01"));
		// This name has 19 characters, so the submit is refused with a toast before any request is
		// sent, which is why no score is stored yet.
		name.setText("A name far too long");
		submit.findViewById(TestSupport.id("Okbtn")).performClick();
		assertEquals("Player name should be less than 15 characters ", ShadowToast.getTextOfLatestToast());
		assertTrue(service.scores.isEmpty());
		// The ampersand has to reach the service inside the name rather than split it into two
		// parameters, so the stored player must match exactly.
		name.setText("Ann & Bo");
		submit.findViewById(TestSupport.id("Okbtn")).performClick();
		TestSupport.idle(100);
		assertEquals(1, service.scores.size());
		assertEquals("Ann & Bo", service.scores.get(0).player);
		assertEquals(me(), service.scores.get(0).device);
		assertTrue(submit.isFinishing());
		// A successful submit finishes the submit screen and opens TJCHighScoreSubmited in its
		// place.
		assertEquals(TJCHighScoreSubmited.class.getName(), shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aScoreLeftOutOfTheSubmitScreensExtrasIsSentAsZero() {
		GameScreen game = table().get();
		game.findViewById(R.id.SubmitHighScoreBtn).performClick();
		Intent intent = shadowOf(game).getNextStartedActivity();
		// With the Blackjacks extra gone, the submit screen still posts, and it sends 0 in the
		// third value.
		intent.removeExtra("Blackjacks");
		TJCSubmitHighScores submit = Robolectric.buildActivity(TJCSubmitHighScores.class, intent).setup().get();
		((EditText) submit.findViewById(TestSupport.id("EditText01"))).setText("Cy");
		submit.findViewById(TestSupport.id("Okbtn")).performClick();
		TestSupport.idle(100);
		assertEquals(1, service.scores.size());
		assertEquals(0, service.scores.get(0).values[2]);
	}

	@Test
	public void withoutNetworkTheSubmitOffersARetryAndCancelCloses() {
		GameScreen game = table().get();
		game.findViewById(R.id.SubmitHighScoreBtn).performClick();
		TJCSubmitHighScores submit = Robolectric.buildActivity(TJCSubmitHighScores.class, shadowOf(game).getNextStartedActivity()).setup().get();
		ConnectivityManager cm = (ConnectivityManager) submit.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network no request reaches the service; instead a retry dialog shows, and
		// Cancel closes the submit screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		((EditText) submit.findViewById(TestSupport.id("EditText01"))).setText("Bob");
		submit.findViewById(TestSupport.id("Okbtn")).performClick();
		TestSupport.idle(100);
		AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(retry.isShowing());
		assertEquals("Service is unreachable.\nDo you want to try again?", shadowOf(retry).getMessage().toString());
		assertTrue(service.scores.isEmpty());
		submit.findViewById(TestSupport.id("Cancelbtn")).performClick();
		assertTrue(submit.isFinishing());
	}

	@Test
	public void theSubmittedScreenLeadsToTheListBackToTheRoundOrToTheMenu() {
		GameScreen game = table().get();
		// The submitted screen is built with no intent, so its three buttons depend only on shared
		// state.
		TJCHighScoreSubmited done = Robolectric.buildActivity(TJCHighScoreSubmited.class).setup().get();
		done.findViewById(TestSupport.id("ViewHighScore")).performClick();
		assertEquals(TJCHighScores.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
		done.findViewById(TestSupport.id("PlayAgain")).performClick();
		Intent again = shadowOf(done).getNextStartedActivity();
		// PlayAgain sets OptionsData.highScorePlayAgain, and the next GameScreen clears it on
		// start and shows the Deal button for a new round.
		assertTrue(OptionsData.highScorePlayAgain);
		GameScreen round = Robolectric.buildActivity(GameScreen.class, again).setup().get();
		assertFalse(OptionsData.highScorePlayAgain);
		assertEquals(View.VISIBLE, round.findViewById(R.id.DealBtn).getVisibility());
		done.findViewById(TestSupport.id("MinMenu")).performClick();
		assertTrue(done.isFinishing());
		// MinMenu finishes the submitted screen and starts a GameScreen that clears
		// highScoreMainMenu, finishes at once and saves a balance of 500 under "balance".
		GameScreen left = Robolectric.buildActivity(GameScreen.class, shadowOf(done).getNextStartedActivity()).setup().get();
		assertFalse(OptionsData.highScoreMainMenu);
		assertTrue(left.isFinishing());
		assertEquals(500, GameScreenTest.prefs(OptionsData.saveBalance).getInt("balance", 0));
	}

	@Test
	public void theListShowsRowsInRankOrderTheUsersBestAndDetails() {
		// The scores are stored out of order, as 300, 900 and 600, so the expected Ann, Bo, Cy
		// order can only come from ranking by score.
		score("Cy", "other", 300, 0, "");
		score("Ann", me(), 900, 0, "");
		score("Bo", "other", 600, 0, "");
		TJCHighScores list = openList();
		assertEquals(List.of("Ann", "Bo", "Cy"), rows(list));
		// The users-best table shows only the row stored under this device's tag: rank "1.", score
		// "900", then "9" and "1" from values[1] and values[2].
		TableLayout best = (TableLayout) list.findViewById(TestSupport.id("UsersBestScore"));
		assertEquals(View.VISIBLE, best.getVisibility());
		LinearLayout bestRow = (LinearLayout) best.getChildAt(0);
		assertEquals("1.", ((TextView) bestRow.getChildAt(1)).getText().toString());
		assertEquals("900", ((TextView) bestRow.getChildAt(3)).getText().toString());
		assertEquals("9", ((TextView) bestRow.getChildAt(4)).getText().toString());
		assertEquals("1", ((TextView) bestRow.getChildAt(5)).getText().toString());
		TableLayout table = (TableLayout) list.findViewById(TestSupport.id("HighScoreTable"));
		// Child 2 is Bo's row; its details dialog shows rank 2 and one entry per stored value,
		// three in all.
		table.getChildAt(2).performClick();
		Dialog details = ShadowDialog.getLatestDialog();
		assertEquals("Bo", ((TextView) details.findViewById(TestSupport.id("name"))).getText().toString());
		assertEquals("2", ((TextView) details.findViewById(TestSupport.id("rank"))).getText().toString());
		assertEquals(3, ((ViewGroup) details.findViewById(TestSupport.id("ScoreLayout"))).getChildCount());
		assertEquals(View.GONE, list.findViewById(TestSupport.id("NoDataText")).getVisibility());
	}

	@Test
	public void turningTheScreenDuringOrAfterTheFetchKeepsTheRowsAndTheUsersBest() {
		score("Ann", me(), 900, 0, "");
		score("Bo", "other", 600, 0, "");
		menu.onOptionsItemSelected(new RoboMenuItem(4));
		Intent intent = shadowOf(menu).getNextStartedActivity();
		List<Runnable> fetches = new ArrayList<Runnable>();
		// AsyncTask work is held in this list rather than run, so the recreate below happens while
		// the fetch is still pending.
		ShadowPausedAsyncTask.overrideExecutor(fetches::add);
		ActivityController<TJCHighScores> c = Robolectric.buildActivity(TJCHighScores.class, intent).setup();
		c.recreate();
		// The held fetches run only after the recreate, so their results must reach the recreated
		// activity.
		fetches.forEach(Runnable::run);
		TestSupport.idle(100);
		for (int turn = 0; turn < 2; turn++) {
			assertEquals(List.of("Ann", "Bo"), rows(c.get()));
			TableLayout best = (TableLayout) c.get().findViewById(TestSupport.id("UsersBestScore"));
			assertEquals(View.VISIBLE, best.getVisibility());
			// Exactly one child each time shows that neither the late fetch nor either turn adds
			// the users-best row twice.
			assertEquals(1, best.getChildCount());
			c.recreate();
		}
	}

	@Test
	public void noScoresShowTheNoDataText() {
		// With no stored scores the list shows its no-data text and hides the users-best table.
		TJCHighScores list = openList();
		assertEquals(View.VISIBLE, list.findViewById(TestSupport.id("NoDataText")).getVisibility());
		assertEquals(View.GONE, list.findViewById(TestSupport.id("UsersBestScore")).getVisibility());
	}

	@Test
	public void theTimeSpanAsksAgainAndShowMoreLoadsTheNextPageWithoutGapsOrRepeats() {
		// Old is 30 days back, Week 3 days back, and the 30 P scores are from today, ranked P0 at
		// 1000 down to P29 at 971.
		score("Old", "other", 5000, 30, "");
		score("Week", "other", 4000, 3, "");
		for (int i = 0; i < 30; i++)
			score("P" + i, "other", 1000 - i, 0, "");
		TJCHighScores list = openList();
		// The first fetch asks for one day, starting at 0 with at most 25 rows, so only the first
		// 25 of today's 30 scores show.
		assertTrue(service.requests.get(service.requests.size() - 1).contains("daysold=1&start=0&max=25"));
		assertEquals(25, rows(list).size());
		assertEquals("P0", rows(list).get(0));
		list.findViewById(TestSupport.id("TimeSpan")).performClick();
		AlertDialog span = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 asks again with daysold=7, which takes in Week at 4000 as the new leader.
		shadowOf(span).clickOnItem(1);
		TestSupport.idle(100);
		assertTrue(service.requests.get(service.requests.size() - 1).contains("daysold=7"));
		assertEquals("Week", rows(list).get(0));
		list.findViewById(TestSupport.id("TimeSpan")).performClick();
		// Item 2 takes in the 30-day-old score as well, so 32 scores match: 25 show, and the
		// button offers the remaining 32 - 25 = 7.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		TestSupport.idle(100);
		assertEquals("Old", rows(list).get(0));
		Button more = (Button) ((TableLayout) list.findViewById(TestSupport.id("HighScoreTable"))).findViewWithTag("MoreDataButton");
		assertEquals("Show 7 more...", more.getText().toString());
		more.performClick();
		TestSupport.idle(100);
		List<String> all = rows(list);
		assertEquals(32, all.size());
		// After the next page, Old and Week fill rows 0 and 1 and P0 to P29 follow in order, so
		// the page boundary neither drops nor repeats a row.
		for (int i = 0; i < 30; i++)
			assertEquals("P" + i, all.get(i + 2));
	}

	@Test
	public void theGameTypeDialogChangesTheFilterAndTheListFollows() {
		// Only the scores whose filter matches the list's game type show, so at first only Me's 50
		// is listed and its users-best row is the only one.
		score("OneDeck", "other", 100, 0, "1 deck");
		score("FiveDecks", "other", 200, 0, "5 decks");
		score("Me", me(), 50, 0, "");
		score("Me", me(), 150, 0, "5 decks");
		TJCHighScores list = openList();
		assertEquals(List.of("Me"), rows(list));
		TableLayout best = (TableLayout) list.findViewById(TestSupport.id("UsersBestScore"));
		assertEquals(1, best.getChildCount());
		// Menu.FIRST opens the game-type dialog; the deck spinner is child 1 of GameSettingLayout,
		// and selection 2 gives "5 decks" as the header text shows.
		list.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST));
		Dialog gameType = ShadowDialog.getLatestDialog();
		LinearLayout settings = (LinearLayout) gameType.findViewById(TestSupport.id("GameSettingLayout"));
		Spinner decks = (Spinner) settings.getChildAt(1);
		decks.setSelection(2);
		gameType.findViewById(TestSupport.id("Action")).performClick();
		TestSupport.idle(100);
		// After Action the list is fetched again under the new filter, giving FiveDecks at 200 and
		// then Me at 150.
		assertEquals(List.of("FiveDecks", "Me"), rows(list));
		// The user's best under the new filter replaces the old one.
		assertEquals(1, best.getChildCount());
		assertEquals("150", ((TextView) ((LinearLayout) best.getChildAt(0)).getChildAt(3)).getText().toString());
		assertEquals("Decks: 5 decks", ((TextView) list.findViewById(TestSupport.id("GameTypeText"))).getText().toString());
	}

	@Test
	public void withoutNetworkTheListShowsTheFailureInsteadOfRows() {
		score("Ann", "other", 100, 0, "");
		// The application's ConnectivityManager is emptied before the list opens, so its very
		// first fetch already meets no network.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		TJCHighScores list = openList();
		AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(retry);
		assertEquals("Service is unreachable.\nDo you want to try again?", shadowOf(retry).getMessage().toString());
		assertTrue(rows(list).isEmpty());
		assertEquals(View.VISIBLE, list.findViewById(TestSupport.id("NoDataText")).getVisibility());
	}
}
