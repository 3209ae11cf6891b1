/*
 * Handles the exchange screen's background results on the handler's thread. Code 9 shows an
 * optional error text, 1 follows an add, 2 an update and 3 a delete.
 */
package com.cyvimex.activity.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvimex.common.util.UiUtil;

class ExchangeMessageHandler extends Handler {

	final SettingExchangeActivity activity;

	ExchangeMessageHandler(SettingExchangeActivity activity) {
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
		case 1:
			// Add and update both hide the panel and refresh the list, in opposite order; delete
			// refreshes without touching the panel.
			UiUtil.dismissProgress();
			activity.refreshList();
			activity.hideAddView();
			activity.showShortToast("保存成功!");
			break;
		case 2:
			UiUtil.dismissProgress();
			activity.hideAddView();
			activity.refreshList();
			activity.showShortToast("修改成功!");
			break;
		case 3:
			UiUtil.dismissProgress();
			activity.refreshList();
			activity.showShortToast("删除成功!");
			break;
		}
	}

}
