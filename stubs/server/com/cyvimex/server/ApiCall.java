/*
 * Stand-in replacement of the app maker's server: one call of the app, with its form and the caller.
 * Not the maker's code.
 */
package com.cyvimex.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import com.cyvimex.common.util.JsonUtils;

/**
 * The form fields of a call (form-urlencoded UTF-8, as HttpHelper posts them) and the user and book it
 * acts for, found from the appAuth field: the login reply the app keeps (holding the user's session key)
 * with the bookId it adds once a book is chosen.
 */
class ApiCall {
	final ServerStore store;
	final Map<String, String> form;
	ServerUser user;
	BookData book;

	ApiCall(ServerStore store, Map<String, String> form) {
		this.store = store;
		this.form = form;
		Map auth = (Map) JsonUtils.fromXml(form.get("appAuth"), Map.class, "appAuth");
		if (auth != null && auth.get("sessionKey") != null) {
			ServerUser u = store.findBySession(String.valueOf(auth.get("sessionKey")));
			if (u != null && String.valueOf(u.user.getUserId()).equals(String.valueOf(auth.get("userId")))) {
				user = u;
				book = userBook(String.valueOf(auth.get("bookId")));
			}
		}
	}

	private BookData userBook(String bookId) {
		for (BookData b : store.booksOf(user)) {
			if (String.valueOf(b.book.getBookId()).equals(bookId)) {
				return b;
			}
		}
		return null;
	}

	String param(String name) {
		return form.get(name);
	}

	Integer tenantId() {
		return user.user.getTenantId();
	}

	static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bytes.write(buf, 0, n);
		}
		return parseQuery(bytes.toString("UTF-8"));
	}

	/** name=value pairs joined by '&', URL-encoded in UTF-8 (a form body or a query string). */
	static Map<String, String> parseQuery(String text) throws UnsupportedEncodingException {
		Map<String, String> form = new HashMap<String, String>();
		if (text == null) {
			return form;
		}
		for (String pair : text.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return form;
	}
}
