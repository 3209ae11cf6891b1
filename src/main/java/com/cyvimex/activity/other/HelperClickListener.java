/*
 * Each of the three help rows opens HelperTeacherActivity with an identical intent that carries no
 * extras.
 */
package com.cyvimex.activity.other;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.cyvimex.R;

class HelperClickListener implements OnClickListener {

	final HelperActivity activity;

	HelperClickListener(HelperActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// Clicks from any other view id fall through and do nothing.
		switch (view.getId()) {
		case R.id.setting_helper_v1_layout:
			Intent teacherIntent1 = new Intent(activity.context, HelperTeacherActivity.class);
			activity.startIntent(teacherIntent1);
			break;
		case R.id.setting_helper_v2_layout:
			Intent teacherIntent2 = new Intent(activity.context, HelperTeacherActivity.class);
			activity.startIntent(teacherIntent2);
			break;
		case R.id.setting_helper_introduction_layout:
			Intent translateIntent = new Intent(activity.context, HelperTeacherActivity.class);
			activity.startIntent(translateIntent);
			break;
		}
	}

}
