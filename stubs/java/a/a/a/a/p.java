/*
 * Stand-in for the Sina Weibo Android SDK interface WeiboDialogListener (renamed a.a.a.a.p),
 * which cannot be had.
 */
package a.a.a.a;

import android.os.Bundle;

public interface p {
	/** onCancel */
	void a();

	/** onWeiboException */
	void a(c e);

	/** onError */
	void a(d e);

	/** onComplete */
	void a(Bundle values);
}
