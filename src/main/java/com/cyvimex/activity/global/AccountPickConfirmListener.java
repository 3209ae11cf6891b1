/*
 * Confirms an account pick in three steps. The account wheel's position selects an entry from the
 * static AccountPicker.accountItems, and the Account with that entry's accountId is fetched
 * through AccountPicker.dataHelper. Both the Account and the entry's subjectName then go to the
 * PickCallback before the dialog closes.
 */
package com.cyvimex.activity.global;

import android.content.DialogInterface;

import com.cyvimex.activity.account.AccountFormData;
import com.cyvimex.domain.Account;
import com.cyvimex.widget.wheel.WheelView;

/** Confirm picking listener */
class AccountPickConfirmListener implements DialogInterface.OnClickListener {
	private final WheelView accountTypeWheel;
	private final WheelView accountWheel;
	private final PickCallback callback;

	AccountPickConfirmListener(WheelView wheel, WheelView wheel2, PickCallback callback) {
		accountTypeWheel = wheel;
		accountWheel = wheel2;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		Account account = null;
		String selectedText = "";
		accountTypeWheel.getCurrentItem();
		// With no loaded items the callback still runs and receives a null account and an empty
		// string.
		if (AccountPicker.accountItems.size() > 0) {
			int pickedAccountIndex = accountWheel.getCurrentItem();
			AccountFormData pickedAccount = (AccountFormData) AccountPicker.accountItems.get(pickedAccountIndex);
			account = (Account) AccountPicker.dataHelper.findById(pickedAccount.accountId.intValue(),
					Account.class);
			selectedText = pickedAccount.subjectName;
		}
		callback.onPicked(account, selectedText);
		dialog.dismiss();
	}
}
