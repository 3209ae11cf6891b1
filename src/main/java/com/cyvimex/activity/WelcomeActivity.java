package com.cyvimex.activity;

import android.os.Bundle;

import com.cyvimex.common.base.BaseActivity;

/**
 * The launcher: shows the edition's splash, then WelcomeTimer picks the next screen.
 */
public class WelcomeActivity extends BaseActivity {

	private WelcomeTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWelcomeLayout();
		timer = new WelcomeTimer(this, 2000, 1000);
		timer.start();
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
}
