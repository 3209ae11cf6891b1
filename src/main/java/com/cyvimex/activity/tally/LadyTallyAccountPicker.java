/*
 * Pick callback that stores the picked object as the lady tally screen's account and shows the
 * picked label in its account text.
 */
package com.cyvimex.activity.tally;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.Account;

/**
 * 选择账户回调
 */
class LadyTallyAccountPicker implements PickCallback {
	
	final LadyTallyActivity activity;
	
	LadyTallyAccountPicker(LadyTallyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPicked(Object targetObject, String label) {
		this.activity.account = (Account) targetObject;
		this.activity.accountText.setText(label);
	}

}
