/*
 * Turns result messages into UI steps for its CreditAccount, each first dismissing the progress
 * dialog: what 1 finishes with the Integer id in obj, what 2 finishes an edit without an id, and
 * what 9 shows the bundled "text" if present. Other codes do nothing.
 */
package com.cyvimex.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvimex.common.util.UiUtil;

class CreditAccountHandler extends Handler {
	final CreditAccount creditAccount;

	CreditAccountHandler(CreditAccount owner) {
		super();
		this.creditAccount = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			UiUtil.dismissProgress();
			Integer accountId = (Integer) msg.obj;
			creditAccount.finishWithResult(accountId, false);
			break;
		case 2:
			UiUtil.dismissProgress();
			creditAccount.finishWithResult(null, true);
			break;
		case 9:
			UiUtil.dismissProgress();
			Bundle data = msg.getData();
			if (data.getString("text") != null)
				UiUtil.showOkDialog(creditAccount.context, data.getString("text"));
			break;
		}
	}
}
