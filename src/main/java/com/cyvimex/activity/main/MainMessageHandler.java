/*
 * Runs on the looper of the thread that created it and dispatches messages by their what code.
 * Code 0 refreshes the unread count and 1 handles a version reply. Code 2 closes the progress
 * dialog and installs the APK named in the "fileName" extra, and 3 passes "clubInfo" to the weibo
 * panel; any other code is ignored.
 */
package com.cyvimex.activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class MainMessageHandler extends Handler {
	final MainActivity activity;
	
	MainMessageHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.refreshMsgCount();
			break;

		case 1:
			activity.handleVersionMessage(msg);
			break;
		
		case 2:
			activity.progressDialog.cancel();
			Bundle bundle = msg.getData();
			final String fileName = bundle.getString("fileName");
			activity.installApk(fileName);
			break;
		
		case 3:
			Bundle bundle2 = msg.getData();
			String clubInfo = bundle2.getString("clubInfo");
			activity.refreshWeiboInfo(clubInfo);
			break;
		}

		super.handleMessage(msg);
	}
}
