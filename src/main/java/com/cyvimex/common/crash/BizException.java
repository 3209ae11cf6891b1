package com.cyvimex.common.crash;

/**
 * A business rule was broken; unchecked, like DatabaseException.
 */
public class BizException extends RuntimeException {

	public BizException(String message) {
		super(message);
	}
}
