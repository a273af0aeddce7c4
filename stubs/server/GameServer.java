package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game's server, which can't be had here, on loopback (port 8765 or the first
 * argument). Nothing is kept on disk.
 */
public class GameServer {
	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
	}

	public static HttpServer start(int port) throws IOException {
		Map<String, String> tokens = new ConcurrentHashMap<>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			if (query == null) {
				query = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			}
			Map<String, String> p = new HashMap<>();
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				p.put(kv[0], URLDecoder.decode(kv[kv.length - 1], "UTF-8"));
			}
			String path = exchange.getRequestURI().getPath();
			String answer = "ok";
			if (path.equals("/config")) {
				answer = "{\"channel\":\"" + p.get("channel") + "\",\"version\":\"" + p.get("version")
						+ "\",\"time\":" + System.currentTimeMillis() + "}";
			} else if (path.equals("/online")) {
				System.out.println("online: user " + p.get("user"));
				answer = tokens.computeIfAbsent(p.get("user"), user -> UUID.randomUUID().toString());
			} else {
				System.out.println(path + ": user " + p.get("user") + ", channel " + p.get("channel"));
			}
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer.getBytes("UTF-8"));
			}
		});
		server.start();
		return server;
	}
}
