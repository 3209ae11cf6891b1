package com.cyvimex.common.net;

import java.io.Serializable;

/**
 * Outcome of one HttpHelper call: code and message come from the ck_code and ck_msg response
 * headers, result is the response body (set only on HTTP 200).
 */
public class HttpResponse2 implements Serializable {

	private String code;
	private String message;
	private String result;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	// The body is read under these names too.
	public String getDoc() {
		return result;
	}

	public String getData() {
		return result;
	}

	public String getBody() {
		return result;
	}

	public String getContent() {
		return result;
	}
}
