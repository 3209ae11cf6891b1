/*
 * Stand-in for the Sina Weibo Android SDK class DialogError (renamed a.a.a.a.d), which cannot be
 * had.
 */
package a.a.a.a;

public class d extends Exception {
	public d(String message) {
		super(message);
	}
}
