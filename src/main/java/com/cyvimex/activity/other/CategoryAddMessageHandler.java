/*
 * Turns background results for the category form into UI work on the handler's thread. Code 9
 * shows an optional error text. Code 1 follows a save and 2 follows an edit; each closes the
 * progress dialog, tells listeners the categories changed and finishes the form.
 */
package com.cyvimex.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvimex.common.util.UiUtil;

class CategoryAddMessageHandler extends Handler {

	final CategoryAddActivity activity;

	CategoryAddMessageHandler(CategoryAddActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		Bundle bundle = null;
		switch (msg.what) {
		case 9:
			UiUtil.dismissProgress();
			bundle = msg.getData();
        	// The toast is skipped when the bundle has no "text" entry, so such a message only
        	// closes the progress dialog.
        	if(bundle.getString("text")!=null) {
        		UiUtil.showToast(activity.context,bundle.getString("text"));
        	}
			break;
		case 1:
			UiUtil.dismissProgress();
			// The sender must put an Integer in obj; any other type throws ClassCastException
			// here.
			Integer id = (Integer) msg.obj;
			// When a result is wanted, the new id is returned as "add_category_id".
			if (activity.returnResult) {
				Intent intent = new Intent();
				intent.putExtra("add_category_id", id);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
			activity.notifyCategoryChanged();
			activity.finish();
			activity.showShortToast("保存成功!");
			break;
		case 2:
			UiUtil.dismissProgress();
			activity.notifyCategoryChanged();
			activity.finish();
			activity.showShortToast("修改成功!");
			break;
		}
	}
}
