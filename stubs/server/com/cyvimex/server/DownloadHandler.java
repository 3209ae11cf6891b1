/*
 * Stand-in replacement of the app maker's server: file downloads (the new version's package). Not the
 * maker's code.
 */
package com.cyvimex.server;

import java.io.IOException;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/** GET /servlet/download?fileName=NAME answers the stored file of that name (the appUrl of getVersion). */
class DownloadHandler implements HttpHandler {
	private final ServerStore store;

	DownloadHandler(ServerStore store) {
		this.store = store;
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = ApiCall.parseQuery(exchange.getRequestURI().getRawQuery());
		byte[] file = store.files.get(query.get("fileName"));
		Reply reply = file == null ? Reply.notFound(String.valueOf(query.get("fileName"))) : Reply.file(file);
		reply.send(exchange);
	}
}
