/*
 * Stand-in replacement of the app maker's server, so that the app runs on this machine: a small working
 * server on localhost that keeps users, books and their records in memory. Not the maker's code.
 */
package com.cyvimex.server;

import java.io.IOException;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

/**
 * Starts the replacement server on localhost:{@link #PORT}, once per JVM. The app's base URLs
 * (R.string.as, zx and club) point here: /api/app!NAME.do, /servlet/download, the share page
 * /html5/share.html and the club's query-routed calls on /.
 */
public class ReplacementServer {
	public static final int PORT = 18080;

	// Robolectric may load this class once per sandbox; the system property marks the JVM as served.
	private static final String STARTED = "com.cyvimex.server.started";

	private static ServerStore store;

	private ReplacementServer() {
	}

	public static synchronized void start() {
		if (System.getProperty(STARTED) != null) {
			return;
		}
		try {
			store = new ServerStore();
			HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
			server.createContext("/api/", new ApiHandler(store));
			server.createContext("/servlet/download", new DownloadHandler(store));
			server.createContext("/html5/", new SharePageHandler(store));
			server.createContext("/", new ClubHandler(store));
			server.start();
			System.setProperty(STARTED, String.valueOf(PORT));
		} catch (IOException e) {
			throw new IllegalStateException("replacement server cannot listen on port " + PORT, e);
		}
	}

	/**
	 * Data set-up for tests: gives the user a further book, as if made on another device. Answers its
	 * server id. Only the class (sandbox) that started the server holds its store.
	 */
	public static synchronized int addBook(String userName, String bookName) {
		return store.addBook(store.findUser(userName), bookName).book.getBookId();
	}
}
