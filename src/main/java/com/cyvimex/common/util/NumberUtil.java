package com.cyvimex.common.util;

public class NumberUtil {

	/**
	 * Amount typed by the user: "," removed, rounded to 2 decimals; null for empty text.
	 */
	public static Double parseAmount(String amount) {
		return TagUtil.parseRoundedDouble(amount);
	}
}
