/*
 * Reacts on its Looper's thread to results from the debt form's threads, closing the progress
 * dialog first each time. Code 1 finishes the form with the new account id. Code 2 finishes it
 * with a null id and the flag set to true. Code 9 shows the bundle's text in a dialog, and other
 * codes are ignored.
 */
package com.cyvimex.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvimex.common.util.UiUtil;

class DebtAccountHandler extends Handler {
	final DebtAccount owner;
	
	DebtAccountHandler(DebtAccount owner){
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		Integer id ;
		switch(msg.what){
		case 1:
			UiUtil.dismissProgress();
			// The add thread may send a null id when the server's account and subject pair was
			// incomplete.
			id = (Integer) msg.obj;
			owner.finishWithResult(id, false);
			break;
		case 2:
			UiUtil.dismissProgress();
			owner.finishWithResult(null, true);
			break;
		case 9:
			UiUtil.dismissProgress();
			Bundle b = msg.getData();
			if(b.getString("text") != null){
				UiUtil.showOkDialog(owner.context, b.getString("text"));
			}
			break;
		}
	}
}
