package com.cyvimex.common.crash;

/**
 * A step of the server sync failed; checked, so each step declares it.
 */
public class SyncException extends Exception {

	public SyncException(String message) {
		super(message);
	}
}
