package com.cyvimex.common.crash;

/**
 * The server refused the user's credentials during sync (ck_code 1001).
 */
public class AuthException extends Exception {

	public AuthException(String message) {
		super(message);
	}
}
