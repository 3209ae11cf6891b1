/*
 * Dispatches taps on the login screen to LoginActivity by the tapped view's id. The confirm and
 * trial buttons log in, and each partner button starts that partner's login. The register button
 * opens RegActivity, and back ends the application.
 */
package com.cyvimex.activity.login;

import android.content.Intent;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.activity.other.RegActivity;
import com.cyvimex.common.base.BaseApplication;

class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;
	LoginClickListener(LoginActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		//点击登录按钮
		case R.id.login_ok_btn:
			activity.doUserLogin();
			break;
		// 注册: the full form; quick registration is the user guide's (guide_fast_reg_btn)
		case R.id.login_reg_btn:

			intent = new Intent(activity.context, RegActivity.class);

			activity.startIntent(intent);

			break;

		// 和人人帐号登录

		case R.id.renren_login:
			activity.renrenLogin();
			break;
//和qq登录
		case R.id.qq_login:
			activity.qqLogin();
			break;
			//和开心登录
		case R.id.kaixin_login:
			activity.kaixinLogin();
			break;
		case R.id.sinaweibo_login:
			activity.sinaLogin();
			break;
		// The trial button fills both fields with demo, then runs the same doUserLogin path as the
		// confirm button.
		case R.id.login_trial_btn:
			activity.usernameEdit.setText("demo");
			activity.passwordEdit.setText("demo");
			activity.doUserLogin();
			break;
		//点击回退按钮
		case R.id.back_btn:
			BaseApplication.getInstance().onTerminate();
			break;
		default:
			break;
		}

	}
}
