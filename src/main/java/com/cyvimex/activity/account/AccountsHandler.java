/*
 * Handles results posted by AccountsActivity's background work. Code 1 means an account delete
 * finished: it refreshes the list and shows a toast. Code 9 shows the error text carried in the
 * bundle. Both codes close the progress dialog first, and any other code is ignored.
 */
package com.cyvimex.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvimex.common.util.UiUtil;

class AccountsHandler extends Handler {
	final AccountsActivity owner;
	
	AccountsHandler(AccountsActivity owner){
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			UiUtil.dismissProgress();
			owner.reloadList();
			owner.showShortToast("删除账户成功!");
			break;
		}
		case 9: {
			UiUtil.dismissProgress();
			Bundle b = msg.getData();
			// The dialog only appears when the bundle has a text entry; the progress dialog is
			// closed either way.
			if (b.getString("text") != null) {
				UiUtil.showOkDialog(owner.context, b.getString("text"));
			}
			break;
		}
		}
	}
}
