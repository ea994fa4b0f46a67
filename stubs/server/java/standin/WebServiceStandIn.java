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
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class WebServiceStandIn {

	private final HttpServer server;
	private final Properties data = new Properties();
	/** Tap points of each device, by DeviceTag. */
	final Map<String, Integer> points = new HashMap<String, Integer>();
	/** The submitted high scores, oldest first. */
	public final List<Score> scores = new ArrayList<Score>();
	/** Every request path with its query, in the order received. */
	public final List<String> requests = new ArrayList<String>();

	private WebServiceStandIn() throws IOException {
		try (InputStream in = WebServiceStandIn.class.getResourceAsStream("service.properties")) {
			data.load(in);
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
		String method = path.substring(path.lastIndexOf('/') + 1);
		String body;
		synchronized (this) {
			body = answer(method, q);
		}
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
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
