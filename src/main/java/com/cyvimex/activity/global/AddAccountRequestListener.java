/*
 * Starts AccountAddActivity for a result with only the account_add extra, using request code 11 or
 * 12 depending on the flag.
 */
package com.cyvimex.activity.global;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.cyvimex.activity.account.AccountAddActivity;

/** Create new account listener */
class AddAccountRequestListener implements DialogInterface.OnClickListener {
	private final Boolean flag;

	AddAccountRequestListener(Boolean flag) {
		this.flag = flag;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		Intent addIntent = new Intent(AccountPicker.context, AccountAddActivity.class);
		addIntent.putExtra("account_add", true);
		// A null flag starts nothing, but the dialog is still dismissed. Unlike
		// AddAccountDialogListener, no accountType extra is sent.
		if (flag != null) {
			if (flag) {
				((Activity) AccountPicker.context).startActivityForResult(
						addIntent, 11);
			} else {
				((Activity) AccountPicker.context).startActivityForResult(
						addIntent, 12);
			}
		}
		dialog.dismiss();
	}
}
