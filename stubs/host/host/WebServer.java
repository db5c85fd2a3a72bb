/*
 * Stand-in for the web services the code names, on 127.0.0.1 port 80 (and 443 for https; the run
 * trusts its certificate, stubs/host/fir-trust.p12, through javax.net.ssl.trustStore), told
 * apart by host name:
 * - fir.im: the update service, over https only; version requests get the version JSON (by default
 *   the data file stubs/host/fir-version.json), install links a short page;
 * - tqt.weibo.cn: places near a position (lat, long, range in metres) from the data file
 *   stubs/host/places.json, nearest first, in GBK as the app reads it;
 * - the H5 page hosts: pages with a title, a picture link and links to further pages; pictures
 *   can be made gone (404), and their requests are counted.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebServer {
	public static final String VERSION_FILE = "stubs/host/fir-version.json";
	public static final String PLACES_FILE = "stubs/host/places.json";
	private static final char[] PASSWORD = "standin".toCharArray();
	private final HttpServer http;
	private final HttpsServer https;
	private volatile String versionJson;
	public volatile boolean picturesGone;
	public final java.util.concurrent.atomic.AtomicInteger pictureRequests = new java.util.concurrent.atomic.AtomicInteger();

	public WebServer() throws Exception {
		versionJson = read(VERSION_FILE);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/host/fir-server.p12")) {
			keys.load(in, PASSWORD);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, PASSWORD);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(factory.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		http.createContext("/", this::handle);
		https.createContext("/", this::handle);
	}

	private static String read(String file) throws IOException {
		return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
	}

	/** Serves this version JSON instead of the data file's. */
	public void setVersionJson(String json) {
		versionJson = json;
	}

	public WebServer start() {
		http.start();
		https.start();
		return this;
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		try {
			if (host.equals("fir.im")) {
				if (!(exchange instanceof HttpsExchange)) {
					throw new IllegalStateException("the update service answers over https only");
				}
				boolean version = path.startsWith("/api/v2/app/version/");
				reply(exchange, version ? "application/json" : "text/html",
						(version ? versionJson : "<html><body>Install the new version</body></html>").getBytes(StandardCharsets.UTF_8));
			} else if (host.equals("tqt.weibo.cn") && path.equals("/2/place/nearby/pois.php")) {
				reply(exchange, "application/json; charset=GBK", nearby(query(exchange)).getBytes(Charset.forName("GBK")));
			} else if (path.startsWith("/pictures/")) {
				pictureRequests.incrementAndGet();
				if (picturesGone) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				reply(exchange, "image/png", Files.readAllBytes(Paths.get("src/main/assets/DefultSharePicture.png")));
			} else {
				reply(exchange, "text/html", page(host, path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			byte[] body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(400, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		}
	}

	private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			values.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		return values;
	}

	/** The places of the data file within range of the position, nearest first. */
	private static String nearby(Map<String, String> query) throws Exception {
		if (!query.containsKey("api_key") || !query.containsKey("sign")) {
			throw new IllegalArgumentException("unsigned request");
		}
		double lat = Double.parseDouble(query.get("lat"));
		double lon = Double.parseDouble(query.get("long"));
		double range = Double.parseDouble(query.get("range"));
		JSONArray all = new JSONArray(read(PLACES_FILE));
		List<JSONObject> near = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject place = all.getJSONObject(i);
			long distance = Math.round(metres(lat, lon, place.getDouble("lat"), place.getDouble("lon")));
			if (distance <= range) {
				near.add(place.put("distance", String.valueOf(distance)));
			}
		}
		near.sort((a, b) -> Long.compare(a.optLong("distance"), b.optLong("distance")));
		return new JSONObject().put("pois", new JSONArray(near)).put("total_number", String.valueOf(near.size()))
				.toString();
	}

	private static double metres(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** A page of the host: its title, a picture and links on to two more pages. */
	private static String page(String host, String path) {
		String title = host + " " + path;
		return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
				+ "<a href=\"/pictures/" + Math.abs(path.hashCode()) + ".png\">picture</a>"
				+ "<a href=\"" + path.replaceAll("/$", "") + "/1.html\">one</a>"
				+ "<a href=\"" + path.replaceAll("/$", "") + "/2.html\">two</a></body></html>";
	}
}
