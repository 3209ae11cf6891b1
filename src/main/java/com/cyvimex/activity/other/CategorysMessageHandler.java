/*
 * Handles results for the category list on the handler's thread: 9 shows an optional error text, 3
 * follows a delete, and -1 is the delayed reload posted by CategoryChangeReceiver.
 */
package com.cyvimex.activity.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvimex.common.util.UiUtil;

class CategorysMessageHandler extends Handler {

	final CategorysActivity activity;

	CategorysMessageHandler(CategorysActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {

		Bundle bundle = null;
		switch (msg.what) {
		case 9:
			UiUtil.dismissProgress();
			bundle = msg.getData();
        	if(bundle.getString("text")!=null) {
        		UiUtil.showToast(activity.context,bundle.getString("text"));
        	}
			break;
		case 3:
			UiUtil.dismissProgress();
			activity.showShortToast("删除成功!");
			activity.restoreTab();
			activity.notifySettingChanged();
			break;
		case -1:
			// Tab 1 is reloaded by showing it again; any other tab calls refreshList(true).
			if (activity.currentTab == 1) {
				activity.showUsefulTab();
			} else {
				activity.refreshList(true);
			}
			break;
		}
	}
}
