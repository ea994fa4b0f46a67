/*
 * Drives the offer screens with Robolectric against the WebServiceStandIn service, whose offers
 * list and per-device clicks map the tests seed and then inspect. The paths covered are
 * GameScreen's More Chips button into TJCOffersWebView, and TJCOffers with its apps, offers and
 * status tables leading into TJCAppDetail and TJCOfferDetail. Each test starts from a fresh
 * MainScreen so the connect answer, with the currency name, is in place, and the offers helper
 * opens TJCOffers with whatever extras a test sets. Rows are read by their LinearLayout children,
 * and clicks, the intents started and the requests recorded by the service show what each action
 * did. The rotation tests hold AsyncTask work until after a recreate, and the network tests empty
 * the active network and later restore it.
 */
package com.dalrinor.blackJack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.tapjoy.common.utility.TJCConfig;
import com.tapjoy.offers.TJCAppDetail;
import com.tapjoy.offers.TJCOfferDetail;
import com.tapjoy.offers.TJCOffers;
import com.tapjoy.offers.TJCOffersWebView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.w3c.dom.Element;

import standin.WebServiceStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class OffersTest {

	private WebServiceStandIn service;
	private MainScreen menu;

	@Before
	public void setUp() throws Exception {
		service = TestSupport.setUp();
		// The menu is built and idled first so the connect answer, which carries the "Chips"
		// currency name shown later, is stored before any offer screen opens.
		menu = Robolectric.buildActivity(MainScreen.class).setup().get();
		TestSupport.idle(3000);
	}

	@After
	public void tearDown() {
		service.stop();
	}

	private TJCOffers offers(Intent intent) {
		// Only the target class is set here, so a test passes an intent holding just the extras it
		// wants, such as the VG ones.
		intent.setClass(menu, TJCOffers.class);
		TJCOffers screen = Robolectric.buildActivity(TJCOffers.class, intent).setup().get();
		TestSupport.idle(100);
		return screen;
	}

	/** The rows of a table, without the dividers and the "show more" button. */
	private List<LinearLayout> rows(TJCOffers screen, String table) {
		TableLayout t = (TableLayout) screen.findViewById(TestSupport.id(table));
		List<LinearLayout> rows = new ArrayList<LinearLayout>();
		// Only LinearLayout children count as rows, so the dividers and the "show more" button are
		// skipped.
		for (int i = 0; i < t.getChildCount(); i++)
			if (t.getChildAt(i) instanceof LinearLayout)
				rows.add((LinearLayout) t.getChildAt(i));
		return rows;
	}

	private String text(View row, String name) {
		return ((TextView) row.findViewById(TestSupport.id(name))).getText().toString();
	}

	private void addApp(String id, String name) throws Exception {
		// The new app reuses the first offer's icon, so the icon request for it succeeds like the
		// others.
		String xml = "<Offer id='" + id + "' type='1'><Name>" + name + "</Name><Description>d</Description><Amount>10</Amount>"
				+ "<Currency>Chips</Currency><Instructions>i</Instructions><ActionURL>market://details?id=" + id + "</ActionURL>"
				+ "<Cost>Free</Cost><Company>c</Company><TimeDelay>t</TimeDelay><Icon>" + service.offers.get(0).icon
				+ "</Icon><Screenshot>s</Screenshot></Offer>";
		// The XML is parsed into a DOM element because WebServiceStandIn.Offer is built from one.
		Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes())).getDocumentElement();
		service.offers.add(new WebServiceStandIn.Offer(e));
	}

	@Test
	public void moreChipsOpensTheOffersPageWhoseLinksGoToTheMarketOrStayInTheView() throws Exception {
		menu.findViewById(R.id.PlayBtn).performClick();
		GameScreen table = Robolectric.buildActivity(GameScreen.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		// The publisher user id set here has to show up in the offers page URL.
		TJCConfig.getTJCConfig().setPublisherUserID("player-7");
		table.findViewById(R.id.MoreChipsOfferBtn).performClick();
		ActivityController<TJCOffersWebView> c = Robolectric.buildActivity(TJCOffersWebView.class, shadowOf(table).getNextStartedActivity()).setup();
		TJCOffersWebView page = c.get();
		WebView web = (WebView) page.findViewById(TestSupport.id("offersWebView"));
		String url = shadowOf(web).getLastLoadedUrl();
		// Robolectric's WebView renders nothing: the page history is kept as a browser would.
		shadowOf(web).pushEntryToHistory(url);
		// The page URL carries the app id, the device key and the publisher user id.
		assertTrue(url.startsWith(service.host() + "/get_offers/webpage?app_id=blackjack-app&udid=358240051111110&publisher_user_id=player-7&"));
		String html;
		// The page is fetched straight from the service, so the links it holds can be checked.
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes());
		}
		assertTrue(html.contains("href=\"market://details?id=com.example.solitaire\""));
		String offerLink = service.host() + "/get_offers/offer?id=offer-survey";
		assertTrue(html.contains(offerLink));
		// A market link is taken over by the web view client and opened as a VIEW intent rather
		// than loaded in the page.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.example.solitaire"));
		Intent market = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.example.solitaire", market.getDataString());
		// Without a store app the page stays.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Even with no store app to take the intent, the link is still reported as handled and the
		// page stays open.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.example.solitaire"));
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		// Any other link loads inside the web view and starts no activity.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, offerLink);
		assertEquals(offerLink, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(offerLink);
		assertEquals(null, shadowOf(page).getNextStartedActivity());
		// While the view has history, the back key goes back one page instead of closing the
		// screen.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(url, web.getUrl());
		assertFalse(page.isFinishing());
		// Once the view is back on its first page, the back key's down and up events finish the
		// activity.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	@Test
	public void theTabsListAppsWithTheirIconsAndOffersWithTheCurrencyAndShowMorePages() throws Exception {
		for (int i = 0; i < 30; i++)
			addApp("app-extra-" + i, "Extra " + i);
		TJCOffers screen = offers(new Intent());
		assertEquals("Chips", ((TextView) screen.findViewById(TestSupport.id("AppCurrencyName"))).getText().toString());
		List<LinearLayout> apps = rows(screen, "AppsTable");
		// The first page holds 25 apps: the two built-in ones plus Extra 0 to Extra 22.
		assertEquals(25, apps.size());
		assertEquals("Solitaire Classic", text(apps.get(0), "AppName"));
		assertEquals("150", text(apps.get(0), "AppDetail"));
		assertEquals("Free", text(apps.get(0), "AppCost"));
		for (LinearLayout row : apps)
			assertNotNull(((ImageView) row.findViewById(TestSupport.id("AppIcon"))).getDrawable());
		// Every app on the first page gets its own icon request, up to Extra 22, the last app on
		// that page.
		assertTrue(service.requests.stream().anyMatch(r -> r.startsWith("/Service1.asmx/GetAppIcon?AppID=app-extra-22")));
		Button more = (Button) ((TableLayout) screen.findViewById(TestSupport.id("AppsTable"))).findViewWithTag("MoreAppsButton");
		// 32 - 25 = 7 apps are left, which the button's label names.
		assertEquals("Show 7 more...", more.getText().toString());
		more.performClick();
		TestSupport.idle(100);
		apps = rows(screen, "AppsTable");
		assertEquals(32, apps.size());
		// After the next page the extras fill rows 2 to 31 in order, and the button is removed
		// because nothing is left to load.
		for (int i = 0; i < 30; i++)
			assertEquals("Extra " + i, text(apps.get(i + 2), "AppName"));
		assertEquals(null, ((TableLayout) screen.findViewById(TestSupport.id("AppsTable"))).findViewWithTag("MoreAppsButton"));
		List<LinearLayout> offers = rows(screen, "OffersTable");
		assertEquals(2, offers.size());
		assertEquals("Card Players Newsletter", text(offers.get(0), "OfferName"));
		assertEquals("50", text(offers.get(0), "Amount"));
		assertEquals("Complete an offer to earn Chips", ((TextView) screen.findViewById(TestSupport.id("OfferHeaderText"))).getText().toString());
	}

	@Test
	public void turningTheScreenWhileTheListsLoadShowsThemOnTheNewScreen() {
		// The clicks map is keyed by the device key, and one clicked offer gives the status table
		// one row.
		service.clicks.put("358240051111110", new ArrayList<WebServiceStandIn.Offer>(List.of(service.offers.get(0))));
		Intent intent = new Intent(menu, TJCOffers.class);
		List<Runnable> fetches = new ArrayList<Runnable>();
		// The fetches for all three tables are held, so they finish only after the recreate.
		ShadowPausedAsyncTask.overrideExecutor(fetches::add);
		ActivityController<TJCOffers> c = Robolectric.buildActivity(TJCOffers.class, intent).setup();
		c.recreate();
		fetches.forEach(Runnable::run);
		TestSupport.idle(100);
		assertEquals(1, rows(c.get(), "StatusTable").size());
		assertEquals("Complete an offer to earn Chips", ((TextView) c.get().findViewById(TestSupport.id("OfferHeaderText"))).getText().toString());
		// Row 1 of the apps table still opens TJCAppDetail from the recreated screen.
		rows(c.get(), "AppsTable").get(1).performClick();
		assertEquals(TJCAppDetail.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withNoOffersTheListsShowTheirNoDataText() {
		// With no offers at all, each of the three tables shows its own no-data text.
		service.offers.clear();
		TJCOffers screen = offers(new Intent());
		assertEquals(View.VISIBLE, screen.findViewById(TestSupport.id("AppNoDataText")).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(TestSupport.id("OfferNoDataText")).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(TestSupport.id("StatusNoDataText")).getVisibility());
	}

	@Test
	public void anAppRowOpensItsDetailsWhoseActionSubmitsTheClickAndOpensTheMarket() {
		TJCOffers screen = offers(new Intent());
		// Row 1 is Video Poker, whose details include its cost, company, icon and screenshot.
		rows(screen, "AppsTable").get(1).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		TJCAppDetail detail = Robolectric.buildActivity(TJCAppDetail.class, intent).setup().get();
		TestSupport.idle(100);
		assertEquals("Video Poker", ((TextView) detail.findViewById(TestSupport.id("AppName"))).getText().toString());
		assertEquals("$0.99", ((TextView) detail.findViewById(TestSupport.id("AppCost"))).getText().toString());
		assertEquals("Example Casino Apps", ((TextView) detail.findViewById(TestSupport.id("AppCompany"))).getText().toString());
		assertNotNull(((ImageView) detail.findViewById(TestSupport.id("AppIcon"))).getDrawable());
		assertNotNull(((ImageView) detail.findViewById(TestSupport.id("ScreenShot"))).getDrawable());
		// The action records a click for this app under the device key, then opens its market
		// page.
		detail.findViewById(TestSupport.id("ActionURL")).performClick();
		TestSupport.idle(100);
		assertEquals("app-poker", service.clicks.get("358240051111110").get(0).id);
		Intent market = shadowOf(detail).getNextStartedActivity();
		assertEquals("market://details?id=com.example.poker", market.getDataString());
		// Without a store app the click is still recorded, so there are two clicks in all and the
		// screen does not crash.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		detail.findViewById(TestSupport.id("ActionURL")).performClick();
		TestSupport.idle(100);
		assertEquals(2, service.clicks.get("358240051111110").size());
	}

	@Test
	public void appDetailsThatDoNotComeShowTheFailureOnTheScreenShownThen() {
		TJCOffers screen = offers(new Intent());
		rows(screen, "AppsTable").get(1).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// An app the service doesn't know: the answer holds no details.
		intent.putExtra("APP_ID", "app-unknown");
		TJCAppDetail detail = Robolectric.buildActivity(TJCAppDetail.class, intent).setup().get();
		TestSupport.idle(100);
		// The progress bar is hidden and ProgressTxt reports the failure.
		assertEquals(View.GONE, detail.findViewById(TestSupport.id("ProgressBar01")).getVisibility());
		assertEquals("Can't load screenshot: service is unreachable", text(detail.findViewById(android.R.id.content), "ProgressTxt"));
		// Turned while the fetch runs, which then fails: the new screen shows it.
		List<Runnable> fetches = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(fetches::add);
		ActivityController<TJCAppDetail> c = Robolectric.buildActivity(TJCAppDetail.class, intent).setup();
		c.recreate();
		// The network goes away after the recreate but before the held fetch runs, so the fetch
		// fails and must report on the new screen.
		shadowOf(TestSupport.network()).setActiveNetworkInfo(null);
		fetches.forEach(Runnable::run);
		TestSupport.idle(100);
		assertEquals(View.GONE, c.get().findViewById(TestSupport.id("ProgressBar01")).getVisibility());
		assertEquals("Can't load screenshot: service is unreachable", text(c.get().findViewById(android.R.id.content), "ProgressTxt"));
	}

	@Test
	public void anOfferRowOpensItsDetailsWhereCompleteAndEmailWork() {
		TJCOffers screen = offers(new Intent());
		// Row 1 of the offers table is Game Survey, with a reward of 75 Chips and a two-hour
		// delay.
		rows(screen, "OffersTable").get(1).performClick();
		TJCOfferDetail detail = Robolectric.buildActivity(TJCOfferDetail.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		assertEquals("Game Survey", ((TextView) detail.findViewById(TestSupport.id("OfferName"))).getText().toString());
		assertEquals("Earn your 75 Chips within 2 hours", ((TextView) detail.findViewById(TestSupport.id("TimeDelay"))).getText().toString());
		// Email opens a chooser wrapping a message/rfc822 intent with the offer's name as subject
		// and its URL in the text.
		detail.findViewById(TestSupport.id("Email")).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals("Game Survey", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("http://offers.example/survey"));
		// Complete records the click before opening the offer's URL.
		detail.findViewById(TestSupport.id("CompleteOffer")).performClick();
		TestSupport.idle(100);
		assertEquals("offer-survey", service.clicks.get("358240051111110").get(0).id);
		assertEquals("http://offers.example/survey", shadowOf(detail).getNextStartedActivity().getDataString());
	}

	@Test
	public void theStatusListsClickedOffersWithHelpAndTheVgModeShowsOnlyIt() {
		// The two clicked offers are stored in this order, which is the order the status rows
		// follow.
		service.clicks.put("358240051111110", new ArrayList<WebServiceStandIn.Offer>(List.of(service.offers.get(2), service.offers.get(0))));
		TJCOffers screen = offers(new Intent());
		// Menu.FIRST switches to the status view.
		assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.view.Menu.FIRST)));
		assertEquals(View.VISIBLE, screen.findViewById(TestSupport.id("StatusView")).getVisibility());
		List<LinearLayout> status = rows(screen, "StatusTable");
		assertEquals("Card Players Newsletter", text(status.get(0), "OfferName"));
		assertEquals("Incomplete", text(status.get(0), "Status"));
		assertEquals("2026-12-15", text(status.get(0), "Date"));
		assertEquals("Not Installed", text(status.get(1), "Status"));
		// For an incomplete offer, the help dialog's positive button starts an email whose subject
		// ends with the offer id.
		status.get(0).findViewById(TestSupport.id("Action")).performClick();
		AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(help).getMessage().toString().contains("within 24 hours"));
		help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle(10);
		Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("offer-newsletter"));
		// For an app that is not installed, the positive button opens the app's market page
		// instead.
		status.get(1).findViewById(TestSupport.id("Action")).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle(10);
		assertEquals("market://details?id=com.example.solitaire", shadowOf(screen).getNextStartedActivity().getDataString());
		// Without a store app the positive button must not crash the screen.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		status.get(1).findViewById(TestSupport.id("Action")).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle(10);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		Intent vg = new Intent();
		// With VG_STATUS and a store item id, only the status view shows; it is fetched through
		// the VG store item call, and no apps are loaded.
		vg.putExtra("VG_STATUS", true);
		vg.putExtra("VG_STORE_ITEM_ID", "item-1");
		TJCOffers statusOnly = offers(vg);
		assertEquals(View.GONE, statusOnly.findViewById(TestSupport.id("OffersTabHost")).getVisibility());
		assertEquals(2, rows(statusOnly, "StatusTable").size());
		assertTrue(service.requests.get(service.requests.size() - 1).startsWith("/Service1.asmx/GetUserOfferStatusForVGStoreItem?"));
		assertTrue(rows(statusOnly, "AppsTable").isEmpty());
	}

	@Test
	public void withoutNetworkEachListOffersARetryThatLoadsOnceTheNetworkIsBack() {
		// The connected network info is saved so it can be restored after the failure.
		NetworkInfo connected = TestSupport.network().getActiveNetworkInfo();
		shadowOf(TestSupport.network()).setActiveNetworkInfo(null);
		TJCOffers screen = offers(new Intent());
		List<String> titles = new ArrayList<String>();
		// Each table that fails shows its own dialog, in the order apps, offers, status.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				titles.add(shadowOf((AlertDialog) d).getTitle().toString());
		assertEquals(List.of("Can't load applications", "Can't load offers", "Can't load status"), titles);
		assertTrue(rows(screen, "AppsTable").isEmpty());
		shadowOf(TestSupport.network()).setActiveNetworkInfo(connected);
		((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle(100);
		assertEquals(2, rows(screen, "AppsTable").size());
	}
}
