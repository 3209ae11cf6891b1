/*
 * On each broadcast it receives, posts message -1 to the list activity's handler 500 ms later,
 * where CategorysMessageHandler reloads the current tab.
 */
package com.cyvimex.activity.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvimex.common.net.Logger;

class CategoryChangeReceiver extends BroadcastReceiver {

	final CategorysActivity activity;

	CategoryChangeReceiver(CategorysActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("jdoe", "CategorysActivity categoryChangedListener onReceive type="+activity.currentTab);
		// The intent's contents are not read, so every broadcast leads to the same reload.
		activity.messageHandler.sendMessageDelayed(activity.messageHandler.obtainMessage(-1), 500);
	}
}
