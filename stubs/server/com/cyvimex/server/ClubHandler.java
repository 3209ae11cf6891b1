/*
 * Stand-in replacement of the app maker's server: the club (community) calls, routed by query string.
 * Not the maker's code.
 */
package com.cyvimex.server;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cyvimex.common.util.JsonUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * ?app=w3g&amp;mod=Rest&amp;act=... with the appAuth the app keeps: userinfo answers &lt;user&gt; with the
 * user's post count (totalCount), the posts of others naming "@user" (atmeCount) and followersCount;
 * addweibo stores a post (content, platform); appLogin is the page the app's WebView opens (returnUrl
 * followers or atMe), with a link ending in "gobackapp" that closes it.
 */
class ClubHandler implements HttpHandler {
	private final ServerStore store;

	ClubHandler(ServerStore store) {
		this.store = store;
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = ApiCall.parseQuery(exchange.getRequestURI().getRawQuery());
		String act = query.get("act");
		Map<String, String> form = "POST".equals(exchange.getRequestMethod())
				? ApiCall.readForm(exchange.getRequestBody()) : query;
		ApiCall call = new ApiCall(store, form);
		Reply reply;
		if (!"w3g".equals(query.get("app")) || !"Rest".equals(query.get("mod"))) {
			reply = Reply.notFound(exchange.getRequestURI().getPath());
		} else if ("appLogin".equals(act)) {
			reply = Reply.html(page(call, query.get("returnUrl")));
		} else if (!"userinfo".equals(act) && !"addweibo".equals(act)) {
			reply = Reply.notFound(String.valueOf(act));
		} else if (call.user == null) {
			reply = Reply.fail(Reply.BAD_LOGIN, "please log in");
		} else if ("addweibo".equals(act)) {
			store.posts.add(new ClubPost(call.user.user.getUserId(), call.user.user.getUsername(),
					call.param("platform"), call.param("content")));
			reply = Reply.ok("posted", "");
		} else {
			reply = Reply.ok(JsonUtils.toXml(counts(call.user), "user"));
		}
		reply.send(exchange);
	}

	private Map<String, String> counts(ServerUser u) {
		int total = 0;
		int atMe = 0;
		for (ClubPost p : store.posts) {
			if (p.userId.equals(u.user.getUserId())) {
				total++;
			} else if (mentions(p, u)) {
				atMe++;
			}
		}
		Map<String, String> m = new LinkedHashMap<String, String>();
		// nothing in the app follows a user, so no follower is ever stored
		m.put("followersCount", "0");
		m.put("atmeCount", String.valueOf(atMe));
		m.put("totalCount", String.valueOf(total));
		return m;
	}

	private static boolean mentions(ClubPost p, ServerUser u) {
		return p.content != null && p.content.contains("@" + u.user.getUsername());
	}

	private String page(ApiCall call, String returnUrl) {
		StringBuilder sb = new StringBuilder();
		sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>社区</title></head><body>");
		if (call.user == null) {
			sb.append("<p>请先在应用中登录。</p>");
		} else if ("followers".equals(returnUrl)) {
			sb.append("<h3>").append(escape(call.user.user.getUsername())).append(" 的粉丝</h3><p>还没有粉丝。</p>");
		} else {
			boolean atMe = "atMe".equals(returnUrl);
			sb.append("<h3>").append(atMe ? "@我的" : "我的微博").append("</h3><ul>");
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			for (ClubPost p : store.posts) {
				boolean mine = p.userId.equals(call.user.user.getUserId());
				if (atMe ? !mine && mentions(p, call.user) : mine) {
					sb.append("<li>").append(escape(p.userName)).append(": ").append(escape(p.content))
							.append(" <small>").append(f.format(p.createTime)).append("</small></li>");
				}
			}
			sb.append("</ul>");
		}
		sb.append("<p><a href=\"gobackapp\">返回</a></p></body></html>");
		return sb.toString();
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
