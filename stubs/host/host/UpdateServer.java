/*
 * Stand-in for the update service (fir.im) the code asks for its latest version, on 127.0.0.1
 * ports 80 (http) and 443 (https; the run trusts its certificate, stubs/host/fir-trust.p12,
 * through javax.net.ssl.trustStore). Version requests get the version JSON, by default the data
 * file stubs/host/fir-version.json; install links get a short page.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdateServer {
	public static final String VERSION_FILE = "stubs/host/fir-version.json";
	private static final char[] PASSWORD = "standin".toCharArray();
	private final HttpServer http;
	private final HttpsServer https;
	private volatile String versionJson;

	public UpdateServer() throws Exception {
		versionJson = new String(Files.readAllBytes(Paths.get(VERSION_FILE)), StandardCharsets.UTF_8);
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

	/** Serves this version JSON instead of the data file's. */
	public void setVersionJson(String json) {
		versionJson = json;
	}

	public UpdateServer start() {
		http.start();
		https.start();
		return this;
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		boolean version = path.startsWith("/api/v2/app/version/");
		byte[] body = (version ? versionJson : "<html><body>Install the new version</body></html>")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", version ? "application/json" : "text/html");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
