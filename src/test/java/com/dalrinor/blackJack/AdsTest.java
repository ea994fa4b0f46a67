/*
 * Drives the ad code end to end against a local service. The service's requests list records every
 * path asked for, and its ads DOM document supplies the ad answers, so a test edits that document
 * to change what each network returns. Each test launches a real MainScreen, lets its start-up
 * work finish, then calls TapjoyAds.showAdBox or preloadAds and polls with await until the box's
 * first child is an ad. Request counts for paths such as AdShown and GetTapjoyAd show which calls
 * were made, and reflection reads private fields that have no getter.
 */
package com.dalrinor.blackJack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.qwapi.adclient.android.view.QWAdView;
import com.tapjoy.TapjoyAds;
import com.tapjoy.ads.TapjoyCustomAdListener;
import com.tapjoy.ads.TapjoyWebView;
import com.tapjoy.ads.handlers.MobclixHtmlResponseHandler;
import com.tapjoy.ads.handlers.RewardMessageShownHandler;
import com.tapjoy.ads.handlers.SubmitPromotionCodeHandler;
import com.tapjoy.common.bean.AdNetworkClass;
import com.tapjoy.common.bean.CustomAdEvent;
import com.tapjoy.common.bean.MobclixAdObject;
import com.tapjoy.common.bean.SubmitPromotionCodeObject;
import com.tapjoy.common.bean.TapjoyView;
import com.tapjoy.common.utility.TJCConfig;
import com.tapjoy.common.utility.TJCUtility;
import com.tapjoy.common.utility.TJCXmlUtility;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import standin.WebServiceStandIn;

/**
 * Every test runs on a 480x320 landscape mdpi screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class AdsTest {

	private WebServiceStandIn service;
	private MainScreen menu;
	private TJCConfig config;

	@Before
	public void setUp() throws Exception {
		service = TestSupport.setUp();
		menu = Robolectric.buildActivity(MainScreen.class).setup().get();
		// Runs the main looper for 3000 ms so the work MainScreen starts on launch, including
		// fetching and caching the ad order, finishes before the config is read.
		TestSupport.idle(3000);
		// Read after the idle, when the fetched ad order is already in the config.
		config = TJCConfig.getTJCConfig();
	}

	@After
	public void tearDown() {
		// @After runs even when a test fails, so the service is always stopped before the next
		// setUp.
		service.stop();
	}

	/** Runs the main looper while the ad threads work, until the condition holds. */
	private void await(BooleanSupplier condition) throws InterruptedException {
		// At most 400 rounds of 50 ms looper time plus a 10 ms real sleep, which is about 20 s of
		// looper time and 4 s of wall time before the final assert fails. The sleep gives the
		// background ad threads real time, which idle alone does not advance.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			TestSupport.idle(50);
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	private int count(String path) {
		// Holds the service's monitor while streaming requests, because ad threads append to that
		// list while the test reads it.
		synchronized (service) {
			return (int) service.requests.stream().filter(r -> r.startsWith(path)).count();
		}
	}

	private Element ads(String tag) {
		// Takes the first element with that tag in the served document; edits to it change what
		// later requests return.
		return (Element) service.ads.getElementsByTagName(tag).item(0);
	}

	private void remove(String tag) {
		Node n = ads(tag);
		// Detaches the element so that network has no ad in later answers, and showAdBox falls
		// through to the next network.
		n.getParentNode().removeChild(n);
	}

	private void set(Element parent, String tag, String value) {
		parent.getElementsByTagName(tag).item(0).setTextContent(value);
	}

	private View shownAd(RelativeLayout box) {
		// A TextView first child does not count as an ad, so only a real ad view ends an await on
		// shownAd.
		return box.getChildCount() > 0 && !(box.getChildAt(0) instanceof android.widget.TextView) ? box.getChildAt(0) : null;
	}

	@Test
	public void theAdOrderIsStoredCachedAndReadBackWithoutNetwork() throws Exception {
		List<?> networks = config.getNetworkArrayList();
		assertEquals(3, networks.size());
		assertEquals("smaato", ((AdNetworkClass) networks.get(1)).getAdLibraryName());
		assertEquals("30", config.getAdOrderData().getRotationTime());
		// adRotationDuration is private, so reflection checks that the order's RotationTime "30"
		// reached TapjoyAds as the int 30.
		Field rotation = TapjoyAds.class.getDeclaredField("adRotationDuration");
		rotation.setAccessible(true);
		assertEquals(30, rotation.get(TapjoyAds.getTapjoyAdsInstance()));
		// The answer was also written to getAdOrder.xml in the app's files, which the offline step
		// below reads.
		assertTrue(menu.getFileStreamPath("getAdOrder.xml").exists());
		NetworkInfo connected = TestSupport.network().getActiveNetworkInfo();
		// With no active network and the list cleared, getAdOrder can only refill the three
		// networks from the cached file.
		shadowOf(TestSupport.network()).setActiveNetworkInfo(null);
		config.setNetworkArrayList(null);
		TapjoyAds.getTapjoyAdsInstance().getAdOrder(menu);
		assertEquals(3, config.getNetworkArrayList().size());
		// An answer with an ErrorMessage leaves no order when nothing is cached.
		shadowOf(TestSupport.network()).setActiveNetworkInfo(connected);
		// Without the cached file the service is the only source, and the changed AppID attribute
		// turns its answer into the ErrorMessage case.
		menu.deleteFile("getAdOrder.xml");
		config.setNetworkArrayList(null);
		service.ads.getDocumentElement().setAttribute("AppID", "another-app");
		TapjoyAds.getTapjoyAdsInstance().getAdOrder(menu);
		assertNull(config.getNetworkArrayList());
	}

	@Test
	public void theAdBoxShowsTheFirstNetworkThatHasAnAdForTheEvent() throws Exception {
		// Event 1 is one the first network, Tapjoy, serves; the null listener means no custom ad
		// is involved.
		RelativeLayout box = TapjoyAds.getTapjoyAdsInstance().showAdBox(menu, null, 1);
		await(() -> shownAd(box) != null);
		assertTrue(((TapjoyView) shownAd(box)).getDrawable() != null);
		assertEquals("http://ads.example/chips", ((TapjoyView) shownAd(box)).getClickURL());
		// One AdShown report is made per shown ad, with the served ad's campaign ID as the last
		// query parameter.
		await(() -> count("/Service1.asmx/AdShown?") == 1);
		assertTrue(service.requests.stream().anyMatch(r -> r.startsWith("/Service1.asmx/AdShown?") && r.endsWith("CampaignID=tj-blackjack")));
		// Without a Tapjoy ad the next network, Smaato, serves its image.
		remove("TapjoyAd");
		RelativeLayout smaato = TapjoyAds.getTapjoyAdsInstance().showAdBox(menu, null, 1);
		await(() -> shownAd(smaato) != null);
		assertEquals("http://ads.example/cards", ((TapjoyView) shownAd(smaato)).getClickURL());
		// Smaato's ad costs exactly one image request for its ad space.
		assertEquals(1, count("/ads/image?adspace=blackjack-space"));
		remove("SmaatoAd");
		RelativeLayout quattro = TapjoyAds.getTapjoyAdsInstance().showAdBox(menu, null, 1);
		await(() -> shownAd(quattro) != null);
		// With the Tapjoy and Smaato ads removed, the third network puts its own view, a QWAdView,
		// into the box instead of a TapjoyView.
		assertTrue(shownAd(quattro) instanceof QWAdView);
		// The third network's AdShown report is the latest request and carries its own campaign
		// ID.
		await(() -> service.requests.get(service.requests.size() - 1).endsWith("CampaignID=qw-blackjack"));
		// No network serves event 2.
		int shown = count("/Service1.asmx/AdShown?");
		RelativeLayout none = TapjoyAds.getTapjoyAdsInstance().showAdBox(menu, null, 2);
		// A real sleep followed by looper time replaces await here, because await would fail when
		// no ad ever appears; the AdShown count must not change.
		Thread.sleep(300);
		TestSupport.idle(300);
		assertNull(shownAd(none));
		assertEquals(shown, count("/Service1.asmx/AdShown?"));
	}

	@Test
	public void aPreloadedAdIsHandedOutOnce() throws Exception {
		// Preloading for event 1 fetches an ad before the first box is shown.
		TapjoyAds.getTapjoyAdsInstance().preloadAds(menu, 1);
		RelativeLayout first = TapjoyAds.getTapjoyAdsInstance().showAdBox(menu, null, 1);
		await(() -> shownAd(first) != null);
		RelativeLayout second = TapjoyAds.getTapjoyAdsInstance().showAdBox(menu, null, 1);
		// The second box is a new object, and the assertion below shows the preloaded ad was not
		// moved out of the first box.
		assertFalse(first == second);
		assertSame(first, shownAd(first).getParent());
	}

	@Test
	public void theShownAdIsFetchedAgainAfterTheRotationTime() throws Exception {
		RelativeLayout box = TapjoyAds.getTapjoyAdsInstance().showAdBox(menu, null, 1);
		((ViewGroup) menu.findViewById(R.id.AbsoluteLayout01)).addView(box);
		// The box has been attached to AbsoluteLayout01, and the first AdShown marks the start of
		// the 30 s rotation.
		await(() -> count("/Service1.asmx/AdShown?") == 1);
		// 29 s of looper time stays under the 30 s rotation, so only one AdShown may exist yet.
		TestSupport.idle(29000);
		Thread.sleep(200);
		TestSupport.idle(100);
		assertEquals(1, count("/Service1.asmx/AdShown?"));
		// Another 1.5 s passes the 30 s mark, so the box fetches and reports a new Tapjoy ad: two
		// GetTapjoyAd requests and two AdShown reports.
		TestSupport.idle(1500);
		await(() -> count("/Service1.asmx/AdShown?") == 2);
		assertEquals(2, count("/Service1.asmx/GetTapjoyAd"));
		// Offline no network has an ad: the ad stays and the rotation tries again.
		NetworkInfo connected = TestSupport.network().getActiveNetworkInfo();
		// Offline, and with the third network's second game ID and the Quattro site ID blanked
		// below, no network can produce an ad.
		shadowOf(TestSupport.network()).setActiveNetworkInfo(null);
		((AdNetworkClass) config.getNetworkArrayList().get(2)).setAdNetworkGameID2("");
		config.setQuattroSiteId("");
		// 32.5 s passes the next rotation, and the loop then gives the ad threads real time to
		// fail.
		TestSupport.idle(32500);
		for (int i = 0; i < 40; i++) {
			TestSupport.idle(50);
			Thread.sleep(10);
		}
		assertEquals(2, count("/Service1.asmx/GetTapjoyAd"));
		// The old TapjoyView stays in the box when the rotation finds nothing.
		assertTrue(shownAd(box) instanceof TapjoyView);
		shadowOf(TestSupport.network()).setActiveNetworkInfo(connected);
		// Back online, another 30 s brings the retried rotation's third GetTapjoyAd.
		TestSupport.idle(30000);
		await(() -> count("/Service1.asmx/GetTapjoyAd") == 3);
	}

	@Test
	public void clickingAnAdOpensItsLinkInTheBrowserOrTheAdWebView() throws Exception {
		RelativeLayout box = TapjoyAds.getTapjoyAdsInstance().showAdBox(menu, null, 1);
		await(() -> shownAd(box) != null);
		// A Tapjoy ad with its default OpenIn opens its click URL through an ACTION_VIEW intent.
		shownAd(box).performClick();
		await(() -> shadowOf(menu).peekNextStartedActivity() != null);
		Intent browser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://ads.example/chips", browser.getDataString());
		set(ads("TapjoyAd"), "OpenIn", "Webview");
		// After OpenIn is set to Webview, the same click starts TapjoyWebView instead of the
		// browser.
		RelativeLayout inApp = TapjoyAds.getTapjoyAdsInstance().showAdBox(menu, null, 1);
		await(() -> shownAd(inApp) != null);
		shownAd(inApp).performClick();
		await(() -> shadowOf(menu).peekNextStartedActivity() != null);
		Intent web = shadowOf(menu).getNextStartedActivity();
		assertEquals(TapjoyWebView.class.getName(), web.getComponent().getClassName());
		// Building the started activity from that intent shows the URL is carried in the intent
		// and loaded into the WebView on creation.
		TapjoyWebView page = Robolectric.buildActivity(TapjoyWebView.class, web).setup().get();
		WebView view = (WebView) page.findViewById(R.id.webView);
		assertEquals("http://ads.example/chips", shadowOf(view).getLastLoadedUrl());
		remove("TapjoyAd");
		// Smaato's ad opens its cards URL in the browser.
		RelativeLayout smaato = TapjoyAds.getTapjoyAdsInstance().showAdBox(menu, null, 1);
		await(() -> shownAd(smaato) != null);
		shownAd(smaato).performClick();
		await(() -> shadowOf(menu).peekNextStartedActivity() != null);
		assertEquals("http://ads.example/cards", shadowOf(menu).getNextStartedActivity().getDataString());
	}

	@Test
	public void aCustomAdNetworkHandsTheSlotToTheCallersListener() throws Exception {
		set(ads("AdNetworkClass"), "CustomAd", "true");
		// getAdOrder runs again so the edited CustomAd flag on the first network is read into the
		// config.
		TapjoyAds.getTapjoyAdsInstance().getAdOrder(menu);
		List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		List<View> slots = Collections.synchronizedList(new ArrayList<View>());
		TapjoyCustomAdListener listener = new TapjoyCustomAdListener() {
			public boolean showCustomAd(CustomAdEvent event) {
				slots.add(event.getSourceView());
				return calls.add("show " + event.getAdProvider());
			}

			public boolean showCustomAdEnd(CustomAdEvent event) {
				return calls.add("end " + event.isCustomAdTimeElapsed());
			}
		};
		// With a custom network the listener gets the slot instead of a fetched ad: showCustomAd
		// receives the source view and the provider name tapjoyads.
		TapjoyAds.getTapjoyAdsInstance().showAdBox(menu, listener, 1);
		await(() -> calls.size() == 1);
		assertEquals("show tapjoyads", calls.get(0));
		// The slot fades in as the custom ad starts.
		await(() -> slots.get(0).getAnimation() instanceof AlphaAnimation && slots.get(0).getAnimation().hasStarted());
		// 41 s of looper time runs out the custom ad's time, which calls showCustomAdEnd with the
		// time-elapsed flag true.
		TestSupport.idle(41000);
		assertEquals(List.of("show tapjoyads", "end true"), calls);
		// The custom network never asks the service for a Tapjoy ad.
		assertEquals(0, count("/Service1.asmx/GetTapjoyAd"));
	}

	@Test
	public void theTableShowsAnAdWhenItOpens() throws Exception {
		// Play starts GameScreen, whose AdsLayout holds exactly one box from the moment it opens,
		// and a Tapjoy ad fills it.
		menu.findViewById(R.id.PlayBtn).performClick();
		GameScreen table = Robolectric.buildActivity(GameScreen.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		RelativeLayout slot = (RelativeLayout) table.findViewById(R.id.AdsLayout);
		assertEquals(1, slot.getChildCount());
		RelativeLayout box = (RelativeLayout) slot.getChildAt(0);
		await(() -> shownAd(box) != null);
		assertTrue(shownAd(box) instanceof TapjoyView);
	}

	private static InputStream in(String text) {
		return new ByteArrayInputStream(text.getBytes());
	}

	@Test
	public void theOtherAnswerHandlersReadTheirFormsAndMalformedAnswers() {
		// RewardMessageShownHandler gives false without a Success element, true with Success true,
		// and true for the unclosed <r>.
		assertFalse(RewardMessageShownHandler.buildResponse(in("<r><TapjoyConnectReturnObject/></r>")));
		assertTrue(RewardMessageShownHandler.buildResponse(in("<r><Success>true</Success></r>")));
		assertTrue(RewardMessageShownHandler.buildResponse(in("<r>")));
		SubmitPromotionCodeObject code = SubmitPromotionCodeHandler.buildResponse(
				in("<r><SubmitPromotionCodeObject><Message>Code accepted</Message><Accepted>true</Accepted></SubmitPromotionCodeObject></r>"));
		assertEquals("Code accepted", code.getMessage());
		assertTrue(code.isAccepted());
		// Accepted must read exactly true, so TRUE leaves it false; a missing
		// SubmitPromotionCodeObject element or text that is not XML gives null.
		assertFalse(SubmitPromotionCodeHandler.buildResponse(in("<r><SubmitPromotionCodeObject><Accepted>TRUE</Accepted></SubmitPromotionCodeObject></r>")).isAccepted());
		assertNull(SubmitPromotionCodeHandler.buildResponse(in("<r><Other/></r>")));
		assertNull(SubmitPromotionCodeHandler.buildResponse(in("not xml")));
		// The Mobclix handler takes the href and the img src out of the HTML; blank input gives
		// null.
		MobclixAdObject ad = MobclixHtmlResponseHandler.buildResponse(
				in("<html><a href=\"http://ads.example/go\"><img src=\"http://ads.example/ad.png\" border=\"0\"></a></html>"));
		assertEquals("http://ads.example/go", ad.getClickURL());
		assertEquals("http://ads.example/ad.png", ad.getImageURL());
		assertNull(MobclixHtmlResponseHandler.buildResponse(in("  ")));
		// An answer that arrives in parts is read whole; one without a link or an image has no ad.
		ad = MobclixHtmlResponseHandler.buildResponse(new SequenceInputStream(in("<html><a href=\"http://ads.example/go\">"),
				in("<img src=\"http://ads.example/ad.png\" border=\"0\"></a></html>")));
		// The SequenceInputStream splits the HTML after the link tag, so the handler must read the
		// stream to its end before searching it.
		assertEquals("http://ads.example/ad.png", ad.getImageURL());
		assertNull(MobclixHtmlResponseHandler.buildResponse(in("<html><p>No ad today</p></html>")));
	}

	@Test
	public void answerTextSkipsNestedElementsAndTheRotationTurnsAboutTheCenter() throws Exception {
		// Element a holds text, an empty element b, then more text; element c starts with the
		// element d.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in("<r><a>Chips <b/>won</a><c><d/>x</c></r>"));
		// The NodeList overload returns the trimmed text of a with b skipped, while the Node
		// overload returns null for c.
		assertEquals("Chips won", TJCXmlUtility.getNodeTrimValue(doc.getElementsByTagName("a")));
		assertNull(TJCXmlUtility.getNodeTrimValue(doc.getElementsByTagName("c").item(0)));
		// Both the end and the start animations are checked on a 320 by 50 box.
		for (Animation turn : new Animation[] { TJCUtility.getTapjoyAdEndAnimation(2, 100), TJCUtility.getTapjoyAdStartAnimation(2, 100) }) {
			turn.initialize(320, 50, 320, 50);
			Field pivot = RotateAnimation.class.getDeclaredField("mPivotX");
			pivot.setAccessible(true);
			// mPivotX is RotateAnimation's private resolved pivot; 160 is half of the 320 width,
			// so both turns pivot on the box's horizontal center.
			assertEquals(160f, (Float) pivot.get(turn), 0f);
		}
	}
}
