package com.cyvimex;

import com.cyvimex.common.base.BaseApplication;

/**
 * The app's own application class as Robolectric hosts it. Robolectric calls onTerminate() after every test,
 * where the app's own exit path ends the process with System.exit; here that call only counts, so the test
 * JVM lives on and a test can see that the app asked to exit.
 */
public class HostApplication extends BaseApplication {

	public static int terminated;

	@Override
	public void onTerminate() {
		terminated++;
	}
}
