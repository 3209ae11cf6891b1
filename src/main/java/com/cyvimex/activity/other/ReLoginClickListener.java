/*
 * Dialog button handler that opens LoginActivity from the SyncHandler's activity. It passes empty
 * userName and password extras and sets sync_auth_fail to true.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyvimex.activity.login.LoginActivity;

class ReLoginClickListener implements DialogInterface.OnClickListener {
	final SyncHandler activity;

	ReLoginClickListener(SyncHandler activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final Intent intent = new Intent(activity.activity.context, LoginActivity.class);
		intent.putExtra("userName", "");
		intent.putExtra("password", "");
		intent.putExtra("sync_auth_fail", true);
		activity.activity.startActivity(intent);
	}
}
