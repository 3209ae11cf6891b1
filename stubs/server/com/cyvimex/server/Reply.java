/*
 * Stand-in replacement of the app maker's server: one answer to a call. Not the maker's code.
 */
package com.cyvimex.server;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;

/**
 * Status travels in the headers: ck_code "9999" for success, "1001" for a failed login, other codes with
 * ck_msg (plain ASCII, since the app reads the header raw). A failure carries no body; the app reads an
 * empty body as "no data".
 */
class Reply {
	static final String OK = "9999";
	static final String BAD_LOGIN = "1001";
	static final String NAME_TAKEN = "1002";
	static final String EMAIL_TAKEN = "1003";
	static final String FAILED = "1004";

	final String code;
	final String message;
	final byte[] body;
	final String contentType;
	final int status;

	private Reply(int status, String code, String message, byte[] body, String contentType) {
		this.status = status;
		this.code = code;
		this.message = message;
		this.body = body;
		this.contentType = contentType;
	}

	static Reply ok(String xml) {
		return new Reply(200, OK, "ok", bytes(xml), "text/xml; charset=UTF-8");
	}

	static Reply ok(String message, String xml) {
		return new Reply(200, OK, message, bytes(xml), "text/xml; charset=UTF-8");
	}

	static Reply fail(String code, String message) {
		return new Reply(200, code, message, new byte[0], "text/xml; charset=UTF-8");
	}

	static Reply html(String page) {
		return new Reply(200, OK, "ok", bytes(page), "text/html; charset=UTF-8");
	}

	static Reply file(byte[] content) {
		return new Reply(200, OK, "ok", content, "application/vnd.android.package-archive");
	}

	static Reply notFound(String what) {
		return new Reply(404, FAILED, "not found: " + what, new byte[0], "text/plain; charset=UTF-8");
	}

	private static byte[] bytes(String text) {
		return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
	}

	void send(HttpExchange exchange) throws IOException {
		exchange.getResponseHeaders().add("ck_code", code);
		exchange.getResponseHeaders().add("ck_msg", message);
		exchange.getResponseHeaders().add("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
