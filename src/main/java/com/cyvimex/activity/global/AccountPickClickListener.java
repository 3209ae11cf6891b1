/*
 * Confirms the account dialog. On the right button it reads both wheels and resolves the chosen
 * account from AccountPicker's shared static list and database helper. It then passes the account
 * and its label to the callback and dismisses the dialog.
 */
package com.cyvimex.activity.global;

import android.content.DialogInterface;
import android.view.View;

import com.cyvimex.activity.account.AccountFormData;
import com.cyvimex.domain.Account;
import com.cyvimex.widget.wheel.WheelView;

class AccountPickClickListener implements DialogInterface.OnClickListener {

	private final WheelView typeWheel, accountWheel;
	private final String[] names;
	private final PickCallback pickCallback;

	AccountPickClickListener(WheelView typeWheel, WheelView accountWheel,
			String[] names, PickCallback pickCallback) {
		this.typeWheel = typeWheel;
		this.accountWheel = accountWheel;
		this.names = names;
		this.pickCallback = pickCallback;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		String text = "";
		Account account = null;
		int typeInt = typeWheel.getCurrentItem();
		// A hidden account wheel means only a type was picked, so the label comes from the type
		// names and the account stays null.
		if (accountWheel.getVisibility() != View.GONE) {
			int accountInt = accountWheel.getCurrentItem();
			// accountItems is static and replaced by every loadAccounts call, so this index only
			// matches what the user saw if the last load fed this wheel. An empty list gives a
			// null account and an empty label.
			if (AccountPicker.accountItems.size() > 0) {
				AccountFormData item = (AccountFormData) AccountPicker.accountItems
						.get(accountInt);
				account = (Account) AccountPicker.dataHelper.findById(
						item.accountId.intValue(), Account.class);
				text = item.subjectName;
			}
		} else {
			text = names[typeInt];
		}
		pickCallback.onPicked(account, text);
		dialog.dismiss();
	}
}
