package com.cyvimex.activity.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cyvimex.AppDriver;
import com.cyvimex.R;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.domain.User;

/**
 * What the home-screen tests add to AppDriver: the demo login with the news thread counted as run or not,
 * and clicks that start a screen.
 */
final class HomeSession {

	private HomeSession() {
	}

	/**
	 * The demo login of the given edition on a fresh app (AppDriver.loginDemo). appAuth is the stored login
	 * reply (null for demo). fetchNews false: the news thread counts as already run in this process.
	 */
	static User login(int edition, String appAuth, boolean fetchNews) {
		User demo = AppDriver.loginDemo(edition, appAuth);
		AppCache.getInstance(AppDriver.app()).setReadOnly(!fetchNews);
		return demo;
	}

	/** Taps a cell of the home grid on the given page and answers the screen started. */
	static Intent openCell(Activity activity, int page, int position) {
		AdapterView grid = (AdapterView) ((ViewGroup) activity.findViewById(R.id.main_scroll_layout)).getChildAt(page);
		grid.performItemClick(null, position, position);
		AppDriver.waitForThreads();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Clicks the view and answers the screen the activity started (null if none). */
	static Intent click(Activity activity, View view) {
		view.performClick();
		AppDriver.waitForThreads();
		return shadowOf(activity).getNextStartedActivity();
	}
}
