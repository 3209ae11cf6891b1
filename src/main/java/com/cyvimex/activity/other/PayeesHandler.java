/*
 * Handles results posted to the payees screen's thread: 1 after an add, 2 after an edit, 3 after a
 * delete and 9 for an error text. Each case first dismisses the progress indicator. Cases 1 to 3
 * update the list or close the screen, show a toast and send the settings-changed broadcast. Case
 * 9 shows an OK dialog only when the bundle holds a text.
 */
package com.cyvimex.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvimex.common.util.UiUtil;

class PayeesHandler extends Handler {

	final SettingPayeesActivity activity;

	PayeesHandler(SettingPayeesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 1:
			UiUtil.dismissProgress();
			// obj carries the new payee id. In pick mode it goes back under "add_payee_id".
			Integer desId = (Integer) msg.obj;
			
			if (activity.pickMode == true) {
				Intent intent = new Intent();
				intent.putExtra("add_payee_id", desId);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				// Outside pick mode the screen stays open, so the list is reloaded and the input
				// fields are cleared for another entry.
				activity.refreshList();
				activity.nameEdit.setText("");
				activity.remarkEdit.setText("");
				activity.hideAddView();
			}

			activity.showShortToast("保存成功!");	
			activity.sendSettingChangedBroadcast();
			break;
		case 2:
			UiUtil.dismissProgress();
			activity.hideAddView();
			activity.refreshList();
			activity.showShortToast("修改成功!");	
			activity.sendSettingChangedBroadcast();
			break;
		case 3:
			UiUtil.dismissProgress();
			activity.refreshList();
			activity.showShortToast("删除成功!");
			activity.sendSettingChangedBroadcast();;
			break;
		case 9:
			UiUtil.dismissProgress();
			Bundle data = msg.getData();
			if (data.getString("text") != null) {
				UiUtil.showOkDialog(activity.context, data.getString("text"));
			}
			break;
		}
	}
}
