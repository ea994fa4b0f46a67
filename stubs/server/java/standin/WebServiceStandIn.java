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
