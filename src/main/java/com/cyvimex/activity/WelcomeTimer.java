/*
 * Countdown that, when it finishes, sends the welcome screen on to its next screen and then closes
 * it; ticks do nothing. The target is picked from stored preferences in a fixed order: a first
 * launch on edition 1 goes to the helper tutorial, then a lock state goes to password
 * verification, and otherwise the stored user name picks the user guide or the login screen.
 */
package com.cyvimex.activity;

import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;

import com.cyvimex.activity.login.LoginActivity;
import com.cyvimex.activity.other.HelperTeacherActivity;
import com.cyvimex.activity.other.PasswordVerifyActivity;
import com.cyvimex.activity.other.UserGuideActivity;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.PreferenceStore;

class WelcomeTimer extends CountDownTimer {

	final WelcomeActivity activity;

	WelcomeTimer(WelcomeActivity welcomeActivity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = welcomeActivity;
	}

	@Override
	public void onFinish() {
		// 如果当前版本在2.0以前,将窗口结束
		if (Integer.parseInt(Build.VERSION.SDK) < 5) {
			activity.finish();
		}
		// The first-open check comes before the lock check, so a first launch on edition 1 reaches
		// the tutorial without password verification.
		if (PreferenceStore.getInstance(activity.context).isFirstOpen() && activity.getEdition() == 1) {
			// 如果是第一次启动，将进入帮助教程窗口
			Intent intent = new Intent();
			intent.putExtra("login", true);
			intent.setClass(activity.context, HelperTeacherActivity.class);
			activity.startIntent(intent);
		} else if (PreferenceStore.getInstance(activity.context).isLockState()) { // 进入增强密码界面
			Intent intent = new Intent();
			intent.setClass(activity.context, PasswordVerifyActivity.class);
			activity.startIntent(intent);

		} else {
			String userName = PreferenceStore.getInstance(activity.context).getUsername();
			Logger.debug("orwin", "WelcomeActivity userName=" + userName);
			// A missing user name or the "demo" account leads to the user guide; any other stored
			// name goes to login.
			if (userName==null||"demo".equals(userName)) {
				Intent intent = new Intent();
				intent.setClass(activity.context, UserGuideActivity.class);
				activity.startIntent(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(activity.context, LoginActivity.class);
				activity.startIntent(intent);
			}
		}

		activity.finish();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Don't do anything when the timer ticks
	}
}
