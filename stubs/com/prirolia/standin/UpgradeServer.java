package com.prirolia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the server the app asks for its newest version: over HTTP it answers the JSON
 * {"version": n} with the version it is given. The app reaches it through
 * GlobalData.check_upgrade_path.
 */
public class UpgradeServer {
	private final HttpServer http;
	private final int version;

	/** Serves the version on host at a free port. */
	public UpgradeServer(String host, int version) throws IOException {
		this.version = version;
		http = HttpServer.create(new InetSocketAddress(host, 0), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = ("{\"version\":" + UpgradeServer.this.version + "}").getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
		});
		http.start();
	}

	/** The address of the version file. */
	public String url() {
		return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/version.json";
	}

	public void stop() {
		http.stop(0);
	}
}
