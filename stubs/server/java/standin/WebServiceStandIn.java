/*
 * Stand-in for the SDK's web service (connect, high scores, offers and ad calls), which cannot be
 * reached here: a small HTTP server on 127.0.0.1 that keeps its state in memory and answers each
 * call in the XML form that the SDK's handlers parse. Starting it sets the system property
 * tjc.host, which TJCConfig reads to point its web-service addresses at this server.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebServiceStandIn {

	private final HttpServer server;
	private final Properties data = new Properties();
	/** Tap points of each device, by DeviceTag. */
	final Map<String, Integer> points = new HashMap<String, Integer>();
	/** The submitted high scores, oldest first. */
	public final List<Score> scores = new ArrayList<Score>();
	/** The offers and apps on offer, from offers.xml. */
	public final List<Offer> offers = new ArrayList<Offer>();
	/** The offers each device has clicked, by DeviceTag, in the order clicked. */
	public final Map<String, List<Offer>> clicks = new HashMap<String, List<Offer>>();
	/** The ad order and the ads, from ads.xml. */
	public final Document ads;
	/** Every request path with its query, in the order received. */
	public final List<String> requests = new ArrayList<String>();

	private WebServiceStandIn() throws IOException {
		try (InputStream in = WebServiceStandIn.class.getResourceAsStream("service.properties")) {
			data.load(in);
		}
		try (InputStream in = WebServiceStandIn.class.getResourceAsStream("offers.xml")) {
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("Offer");
			for (int i = 0; i < list.getLength(); i++)
				offers.add(new Offer((Element) list.item(i)));
		} catch (Exception e) {
			throw new IOException(e);
		}
		try (InputStream in = WebServiceStandIn.class.getResourceAsStream("ads.xml")) {
			ads = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new IOException(e);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a server on a free port and points the SDK at it. */
	public static WebServiceStandIn start() throws IOException {
		WebServiceStandIn s = new WebServiceStandIn();
		System.setProperty("tjc.host", s.host());
		return s;
	}

	public String host() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		System.clearProperty("tjc.host");
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		synchronized (this) {
			requests.add(path + (query == null ? "" : "?" + query));
		}
		Map<String, String> q = parse(query);
		if (path.equals("/ads/image")) {
			// The image a Smaato ad links to, sent as plain bytes.
			byte[] png = Base64.getDecoder().decode(smaatoAd(q.get("adspace")).getElementsByTagName("Image").item(0).getTextContent().trim());
			ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
			ex.sendResponseHeaders(200, png.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(png);
			}
			return;
		}
		String method = path.substring(path.lastIndexOf('/') + 1);
		String body;
		synchronized (this) {
			body = answer(method, q);
		}
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", (path.startsWith("/get_offers/") ? "text/html" : "text/xml") + "; charset=utf-8");
		ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The answer to one call, or null for a call this service does not know. */
	String answer(String method, Map<String, String> q) {
		switch (method) {
		case "Connect":
			return connect(q);
		case "SubmitHighScore":
			return submitHighScore(q);
		case "GetHighScoresByFilter":
			return highScores(q);
		case "GetOffersForPublisherCurrencyByType":
		case "GetOffersForVGStoreItem":
			return offerPage(q);
		case "GetUserOfferStatus":
		case "GetUserOfferStatusForVGStoreItem":
			return offerStatus(q);
		case "GetAppIcon":
			return "<AppIconReturnObject>" + el("Icon", offer(q.get("AppID")).icon) + "</AppIconReturnObject>";
		case "GetAppDetails": {
			Offer o = offer(q.get("AdvertiserAppID"));
			if (o == null)
				return ""; // an app the service doesn't know gets an empty answer
			return "<AppDetailsReturnObject>" + el("Icon", o.icon) + el("Screenshot", o.screenshot) + el("Rating", 4)
					+ el("Company", o.company) + "</AppDetailsReturnObject>";
		}
		case "SubmitAppStoreClick":
			return click(q, q.get("AdvertiserAppID"));
		case "SubmitOfferClick":
			return click(q, q.get("CachedOfferID"));
		case "webpage":
			return offersWebPage(q);
		case "GetAdOrder":
			return adOrder(q);
		case "GetTapjoyAd":
			return tapjoyAd(q);
		case "AdShown":
			return "<AdShownReturnObject>" + el("Success", true) + "</AdShownReturnObject>";
		case "reqAd.jsp":
			return smaato(q);
		case "offer": {
			Offer o = offer(q.get("id"));
			return o == null ? null : "<html><body><h3>" + o.name + "</h3><p>" + o.instructions + "</p></body></html>";
		}
		default:
			return null;
		}
	}

	private String connect(Map<String, String> q) {
		String device = q.get("DeviceTag");
		if (!points.containsKey(device))
			points.put(device, Integer.parseInt(data.getProperty("start.points")));
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<TapjoyConnectReturnObject>"
				+ "<UserAccountObject><TapPoints>" + points.get(device) + "</TapPoints>"
				+ el("PointsID", data.getProperty("points.id"))
				+ el("CurrencyName", data.getProperty("currency.name")) + "</UserAccountObject>"
				+ "<ConnectReturnObject>" + el("WelcomeMessage", data.getProperty("welcome.message"))
				+ el("RewardMessage", data.getProperty("reward.message")) + el("PromptForCode", "0")
				+ "</ConnectReturnObject></TapjoyConnectReturnObject>";
	}

	/** One submitted score: its player, device, day (days since 1970), the seven scores and six filters. */
	public static class Score {
		public String player;
		public String device;
		public long day = today();
		public final long[] values = new long[7];
		public final String[] filters = { "", "", "", "", "", "" };
	}

	static long today() {
		return System.currentTimeMillis() / (24 * 3600 * 1000L);
	}

	private String submitHighScore(Map<String, String> q) {
		String player = q.get("PlayerName");
		if (player == null || player.trim().isEmpty())
			return "<SubmitHighScoreReturnObject>" + el("SubmitHighScoreFailMessage", "A player name is needed.") + "</SubmitHighScoreReturnObject>";
		Score s = new Score();
		s.player = player;
		s.device = q.get("DeviceTag");
		for (int i = 0; i < 7; i++)
			s.values[i] = Long.parseLong(q.getOrDefault("Score" + (i + 1), "0"));
		for (int i = 0; i < 6; i++)
			s.filters[i] = q.getOrDefault("filter" + (i + 1), "");
		scores.add(s);
		return "<SubmitHighScoreReturnObject>" + el("HighScoreID", scores.size()) + "</SubmitHighScoreReturnObject>";
	}

	/** The scores that match the filters and time span, best Score1 first, one page of them. */
	private String highScores(Map<String, String> q) {
		long daysOld = Long.parseLong(q.getOrDefault("daysold", "100000"));
		int start = Integer.parseInt(q.getOrDefault("start", "0"));
		int max = Integer.parseInt(q.getOrDefault("max", "25"));
		String device = q.get("DeviceTag");
		List<Score> rows = new ArrayList<Score>();
		for (Score s : scores) {
			boolean match = today() - s.day < daysOld;
			for (int i = 0; i < 6; i++)
				match &= s.filters[i].equals(q.getOrDefault("filter" + (i + 1), ""));
			if (match)
				rows.add(s);
		}
		rows.sort((a, b) -> Long.compare(b.values[0], a.values[0]));
		StringBuilder xml = new StringBuilder("<HighScoresReturnObject>");
		if (start == 0)
			for (int i = 0; i < rows.size(); i++)
				if (rows.get(i).device != null && rows.get(i).device.equals(device)) {
					xml.append("<UsersBestScore>").append(row(rows.get(i), i + 1, device)).append("</UsersBestScore>");
					break;
				}
		xml.append("<HighScores>");
		for (int i = start; i < Math.min(rows.size(), start + max); i++)
			xml.append("<HighScoreClass>").append(row(rows.get(i), i + 1, device)).append("</HighScoreClass>");
		xml.append("</HighScores>").append(el("MoreDataAvailable", Math.max(0, rows.size() - start - max)));
		return xml.append("</HighScoresReturnObject>").toString();
	}

	private String row(Score s, int rank, String device) {
		StringBuilder xml = new StringBuilder(el("HighScoreID", scores.indexOf(s) + 1) + el("PlayerName", s.player));
		for (int i = 0; i < 7; i++)
			xml.append(el("Score" + (i + 1), s.values[i]));
		return xml.append(el("Rank", rank)).append(el("MyScore", s.device != null && s.device.equals(device))).toString();
	}

	/** An app to install (type 1) or an offer to complete (type 0). */
	public static class Offer {
		public String id, name, description, currency, instructions, actionURL, cost, company, timeDelay, icon, screenshot;
		public int type, amount;

		public Offer(Element e) {
			id = e.getAttribute("id");
			type = Integer.parseInt(e.getAttribute("type"));
			name = text(e, "Name");
			description = text(e, "Description");
			amount = Integer.parseInt(text(e, "Amount"));
			currency = text(e, "Currency");
			instructions = text(e, "Instructions");
			actionURL = text(e, "ActionURL");
			cost = text(e, "Cost");
			company = text(e, "Company");
			timeDelay = text(e, "TimeDelay");
			icon = text(e, "Icon");
			screenshot = text(e, "Screenshot");
		}

		private static String text(Element e, String name) {
			return e.getElementsByTagName(name).item(0).getTextContent().trim();
		}
	}

	private Offer offer(String id) {
		for (Offer o : offers)
			if (o.id.equals(id))
				return o;
		return null;
	}

	/** One page (Start, Max) of the apps or offers of the asked Type. Apps come without their icon. */
	private String offerPage(Map<String, String> q) {
		int type = Integer.parseInt(q.getOrDefault("Type", "0"));
		int start = Integer.parseInt(q.getOrDefault("Start", "0"));
		int max = Integer.parseInt(q.getOrDefault("Max", "25"));
		List<Offer> ofType = new ArrayList<Offer>();
		for (Offer o : offers)
			if (o.type == type)
				ofType.add(o);
		StringBuilder xml = new StringBuilder("<OffersReturnObject>");
		for (int i = start; i < Math.min(ofType.size(), start + max); i++) {
			Offer o = ofType.get(i);
			xml.append("<OfferReturnClass>").append(el("Name", o.name)).append(el("Description", o.description))
					.append(el("Amount", o.amount)).append(el("Currency", o.currency)).append(el("Instructions", o.instructions))
					.append(el("ActionURL", o.actionURL)).append(el("Type", o.type)).append(el("Cost", o.cost))
					.append(el("AdvertiserAppID", o.id)).append(el("PublisherUserRecordID", q.get("DeviceTag") + ":" + o.id))
					.append(el("TimeDelay", o.timeDelay));
			if (type == 0)
				xml.append(el("ImageData", o.icon)).append(el("CachedOfferID", o.id)).append(el("EmailURL", o.actionURL));
			xml.append("</OfferReturnClass>");
		}
		xml.append(el("MoreDataAvailable", Math.max(0, ofType.size() - start - max)));
		xml.append(el("Message", type == 1 ? "Install an app to earn " + data.getProperty("currency.name")
				: "Complete an offer to earn " + data.getProperty("currency.name")));
		return xml.append("</OffersReturnObject>").toString();
	}

	private String click(Map<String, String> q, String id) {
		Offer o = offer(id);
		if (o == null)
			return "<ClickReturnObject>" + el("ErrorMessage", "Unknown offer " + id) + "</ClickReturnObject>";
		clicks.computeIfAbsent(q.get("DeviceTag"), d -> new ArrayList<Offer>()).add(o);
		return "<ClickReturnObject>" + el("Success", true) + "</ClickReturnObject>";
	}

	/** The offers the asking device has clicked, none of them completed yet. */
	private String offerStatus(Map<String, String> q) {
		StringBuilder xml = new StringBuilder("<OfferStatusReturnObject>");
		List<Offer> clicked = clicks.getOrDefault(q.get("DeviceTag"), new ArrayList<Offer>());
		for (int i = 0; i < clicked.size(); i++) {
			Offer o = clicked.get(i);
			xml.append("<OfferStatusReturnClass>").append(el("Type", o.type)).append(el("Name", o.name))
					.append(el("Status", o.type == 1 ? "Not Installed" : "Incomplete")).append(el("DateInitiated", "2026-12-15 10:00:00"));
			if (o.type == 0)
				xml.append(el("OfferpalOfferID", o.id)).append(el("TimeDelay", o.timeDelay)).append(el("SNUID", i + 1)).append(el("ID", i + 1));
			else
				xml.append(el("Instructions", o.instructions)).append(el("ActionURL", o.actionURL));
			xml.append("</OfferStatusReturnClass>");
		}
		return xml.append("</OfferStatusReturnObject>").toString();
	}

	/** The offers web page: a link to each app's market page and to each offer's page here. */
	private String offersWebPage(Map<String, String> q) {
		StringBuilder html = new StringBuilder("<html><body><h3>Earn " + data.getProperty("currency.name") + "</h3><ul>");
		for (Offer o : offers)
			html.append("<li><a href=\"").append(o.type == 1 ? o.actionURL : host() + "/get_offers/offer?id=" + o.id)
					.append("\">").append(o.name).append("</a> ").append(o.amount).append(' ').append(o.currency).append("</li>");
		return html.append("</ul></body></html>").toString();
	}

	/** The networks and order data for the application the data names; an ErrorMessage for any other. */
	private String adOrder(Map<String, String> q) {
		Element root = ads.getDocumentElement();
		if (!root.getAttribute("AppID").equals(q.get("AppID")))
			return "<AdOrderReturnObject>" + el("ErrorMessage", "Unknown application " + q.get("AppID")) + "</AdOrderReturnObject>";
		StringBuilder xml = new StringBuilder("<AdOrderReturnObject><AdNetworks>");
		NodeList networks = root.getElementsByTagName("AdNetworkClass");
		for (int i = 0; i < networks.getLength(); i++)
			xml.append(xml(networks.item(i)));
		xml.append("</AdNetworks>").append(xml(root.getElementsByTagName("AdOrderData").item(0)));
		return xml.append("</AdOrderReturnObject>").toString();
	}

	/** The ad of the asked campaign; an empty object when the campaign has none. */
	private String tapjoyAd(Map<String, String> q) {
		NodeList list = ads.getElementsByTagName("TapjoyAd");
		for (int i = 0; i < list.getLength(); i++) {
			Element ad = (Element) list.item(i);
			if (ad.getAttribute("campaign").equals(q.get("AdCampaignID"))) {
				StringBuilder xml = new StringBuilder("<TapjoyAdObject>");
				for (String name : new String[] { "AdID", "ClickURL", "OpenIn", "Image" })
					xml.append(el(name, ad.getElementsByTagName(name).item(0).getTextContent().trim()));
				return xml.append(el("GameID", q.get("AppID"))).append("</TapjoyAdObject>").toString();
			}
		}
		return "<TapjoyAdObject></TapjoyAdObject>";
	}

	private Element smaatoAd(String adspace) {
		NodeList list = ads.getElementsByTagName("SmaatoAd");
		for (int i = 0; i < list.getLength(); i++)
			if (((Element) list.item(i)).getAttribute("adspace").equals(adspace))
				return (Element) list.item(i);
		return null;
	}

	/** A Smaato answer for the asked ad space: the image link and the click target, or no ad. */
	private String smaato(Map<String, String> q) {
		Element ad = smaatoAd(q.get("adspace"));
		if (ad == null)
			return "<response><status>error</status></response>";
		String click = ad.getElementsByTagName("Click").item(0).getTextContent().trim();
		return "<response><status>success</status><ads><ad>" + el("link", host() + "/ads/image?adspace=" + q.get("adspace"))
				+ "<action target=\"" + click + "\"/></ad></ads></response>";
	}

	private static String xml(Node node) {
		try {
			StringWriter out = new StringWriter();
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.transform(new DOMSource(node), new StreamResult(out));
			return out.toString();
		} catch (TransformerException e) {
			throw new IllegalStateException(e);
		}
	}

	static String el(String name, Object value) {
		String v = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + v + "</" + name + ">";
	}

	static Map<String, String> parse(String query) {
		Map<String, String> m = new HashMap<String, String>();
		if (query == null)
			return m;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				m.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return m;
	}
}
