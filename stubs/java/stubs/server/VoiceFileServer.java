/*
 * Stand-in for the robot voice library's file server: a loopback HTTP server on a free port that
 * serves the files of one folder by name and answers 404 for any other path.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class VoiceFileServer {
	private final HttpServer server;
	private final File folder;

	public VoiceFileServer(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The url of a file of the folder. */
	public String url(String name) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		File file = new File(folder, exchange.getRequestURI().getPath().substring(1));
		boolean found = file.isFile() && file.getParentFile().equals(folder);
		byte[] bytes = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
		System.out.println("voice file server: " + exchange.getRequestURI() + (found ? " 200" : " 404"));
		exchange.sendResponseHeaders(found ? 200 : 404, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
