/*
 * Stand-in replacement of the app maker's server: the share page the app's recommend screen shows. Not
 * the maker's code.
 */
package com.cyvimex.server;

import java.io.IOException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * GET /html5/share.html?platform=P: a plain page recommending the app, with a link to the released
 * version's package (/servlet/download, the one version kept serves every platform) and a text message to
 * pass on. Other pages under /html5/ are not found.
 */
class SharePageHandler implements HttpHandler {
	private final ServerStore store;

	SharePageHandler(ServerStore store) {
		this.store = store;
	}

	public void handle(HttpExchange exchange) throws IOException {
		Reply reply;
		if (!"/html5/share.html".equals(exchange.getRequestURI().getPath())) {
			reply = Reply.notFound(exchange.getRequestURI().getPath());
		} else {
			reply = Reply.html(page());
		}
		reply.send(exchange);
	}

	private String page() {
		String download = "/servlet/download?fileName=" + store.version.appUrl;
		StringBuilder sb = new StringBuilder();
		sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>推荐给好友</title></head><body>");
		sb.append("<h3>推荐给好友</h3><p>随手记账，预算、报表一目了然。</p>");
		sb.append("<p><a href=\"").append(download).append("\">下载 ").append(store.version.versionNo)
				.append(" 版</a></p>");
		sb.append("<p><a href=\"sms:?body=推荐一款随手记账的软件\">发短信推荐</a></p></body></html>");
		return sb.toString();
	}
}
