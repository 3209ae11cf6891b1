/*
 * Stand-in for the Sina Weibo Android SDK class AccessToken (renamed a.a.a.a.g), which cannot be
 * had.
 */
package a.a.a.a;

public class g {
	private final String token;
	private final String secret;
	private long expiresTime = 0;

	public g(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	/** setExpiresIn: seconds from now */
	public void a(String expiresIn) {
		expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}
}
