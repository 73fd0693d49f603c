/*
 * Stand-in for the game's login server (a game's server is not rebuilt here): a loopback HTTP
 * server. A POST of PlatformSDK.onLogin's form answers {"code":0,"account":<the posted account>}
 * when a token was posted, and {"code":1,...} when not. The last form is kept in lastForm.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginServer {
	public static volatile Map<String, String> lastForm;
	public static volatile String lastPath;

	/** Starts the server on the loopback port given, answering every path. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", LoginServer::handle);
		server.start();
		return server;
	}

	static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		lastPath = exchange.getRequestURI().getPath();
		lastForm = form;
		JSONObject answer = new JSONObject();
		try {
			String token = form.get("token");
			if (token != null && !token.isEmpty()) {
				answer.put("code", 0);
				answer.put("account", form.get("account"));
			} else {
				answer.put("code", 1);
				answer.put("msg", "no token");
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		System.out.println("login server: " + lastPath + " " + form + " -> " + answer);
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
