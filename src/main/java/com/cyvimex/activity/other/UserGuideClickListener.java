package com.cyvimex.activity.other;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.cyvimex.R;
import com.cyvimex.activity.login.LoginActivity;

class UserGuideClickListener implements OnClickListener {
	
	final UserGuideActivity activity;

	UserGuideClickListener(UserGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		// Demo and login finish the guide after starting the next screen. Fast registration goes
		// through startIntent and does not finish it here. Demo hands LoginActivity the demo
		// account, which it logs in at once.
		switch (view.getId()) {
		case R.id.guide_demo_btn:
			intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("userName", "demo");
			intent.putExtra("password", "demo");
			activity.startActivity(intent);
			activity.finish();
			break;
		case R.id.guide_fast_reg_btn:
			intent = new Intent(activity.context, FastRegisterActivity.class);
			activity.startIntent(intent);
			break;
		case R.id.guide_login_btn:
			intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.finish();
			break;
		default:
			break;
		}
	}

}
