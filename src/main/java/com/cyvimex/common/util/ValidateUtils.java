/*
 * Checks typed text against two precompiled patterns; both methods throw NullPointerException on
 * null.
 */
package com.cyvimex.common.util;

import java.util.regex.Pattern;

public class ValidateUtils {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

	public static boolean isEmail(String text) {
		return EMAIL.matcher(text).matches();
	}

	public static boolean containsChinese(String text) {
		return CHINESE.matcher(text).find();
	}
}
