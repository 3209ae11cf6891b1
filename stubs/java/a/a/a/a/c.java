/*
 * Stand-in for the Sina Weibo Android SDK class WeiboException (renamed a.a.a.a.c), which cannot
 * be had.
 */
package a.a.a.a;

public class c extends Exception {
	public c(String message) {
		super(message);
	}
}
