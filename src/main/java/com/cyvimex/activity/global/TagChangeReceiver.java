package com.cyvimex.activity.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the tag list when the tags have been changed elsewhere.
 */
class TagChangeReceiver extends BroadcastReceiver {

	final PickTagActivity activity;

	TagChangeReceiver(PickTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshTags();
	}
}
