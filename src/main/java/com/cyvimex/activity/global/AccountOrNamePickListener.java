/*
 * Confirms a wheel-dialog choice and hands either an Account or a plain name to the PickCallback,
 * then dismisses the dialog. If the account wheel is visible, its position indexes the static
 * AccountPicker.accountItems and the matching Account is loaded through AccountPicker.dataHelper.
 * If the account wheel is GONE, the type wheel's position indexes the names array instead.
 */
package com.cyvimex.activity.global;

import android.content.DialogInterface;
import android.view.View;

import com.cyvimex.activity.account.AccountFormData;
import com.cyvimex.domain.Account;
import com.cyvimex.widget.wheel.WheelView;

/** Confirm picking listener (pick from name list or account) */
class AccountOrNamePickListener implements DialogInterface.OnClickListener {
	private final WheelView typeWheel;
	private final WheelView accountWheel;
	private final String[] names;
	private final PickCallback callback;

	AccountOrNamePickListener(WheelView wheel, WheelView wheel2,
			String[] nameList, PickCallback callback) {
		typeWheel = wheel;
		accountWheel = wheel2;
		names = nameList;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		Account account = null;
		String selectedText = "";
		int selectedIndex = typeWheel.getCurrentItem();
		int pickedAccountIndex;
		AccountFormData pickedAccount;
		if (accountWheel.getVisibility() != View.GONE) { // There is account
															// picker
			pickedAccountIndex = accountWheel.getCurrentItem();
			// An empty accountItems list skips the lookup, so the callback gets a null account and
			// an empty string.
			if (AccountPicker.accountItems.size() > 0) {
				pickedAccount = (AccountFormData) AccountPicker.accountItems.get(pickedAccountIndex);
				account = (Account) AccountPicker.dataHelper.findById(pickedAccount.accountId.intValue(),
						Account.class);
				selectedText = pickedAccount.subjectName;
			}
		} else { // There is no account picker
			selectedText = names[selectedIndex];
		}
		callback.onPicked(account, selectedText);
		dialog.dismiss();
	}
}
