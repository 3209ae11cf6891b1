/*
 * Starts AccountAddActivity for a result, with the account_add extra and the accountType
 * translated through AccountPicker.mapAccountType, then dismisses the dialog.
 */
package com.cyvimex.activity.global;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.cyvimex.activity.account.AccountAddActivity;

/** Add account listener */
class AddAccountDialogListener implements DialogInterface.OnClickListener {
	private final String accountType;
	private final Boolean requestCodeFlag;

	AddAccountDialogListener(String type, Boolean flag) {
		accountType = type;
		requestCodeFlag = flag;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		Intent addIntent = new Intent(AccountPicker.context, AccountAddActivity.class);
		addIntent.putExtra("account_add", true);
		addIntent.putExtra("accountType", AccountPicker.mapAccountType(accountType));
		// Request code 11 is used when the flag is true and 12 otherwise, so the result handler
		// can tell the two callers apart. The Boolean is unboxed here, so it must not be null, and
		// AccountPicker.context must be an Activity for the casts.
		if (requestCodeFlag) {
			((Activity) AccountPicker.context).startActivityForResult(addIntent,
					11);
		} else {
			((Activity) AccountPicker.context).startActivityForResult(addIntent,
					12);
		}
		dialog.dismiss();
	}
}
