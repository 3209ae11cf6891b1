/*
 * Reloads the main activity's pages on every broadcast this receiver gets, without looking at the
 * intent's action or extras.
 */
package com.cyvimex.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainRefreshReceiver extends BroadcastReceiver {
	final MainActivity activity;
	
	MainRefreshReceiver(MainActivity activity ) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.reloadPages();
	}

}
