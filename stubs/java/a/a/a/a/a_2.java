/*
 * Stand-in for the Sina Weibo Android SDK class WeiboParameters (renamed a.a.a.a.a_2), which
 * cannot be had.
 */
package a.a.a.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public a_2() {
	}

	/** add */
	public void a(String key, String value) {
		values.put(key, value);
	}
}
