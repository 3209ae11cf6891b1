/*
 * On confirm, passes its flag and the shared AccountPicker.context to
 * AccountPicker.startAccountAdd, then closes the dialog.
 */
package com.cyvimex.activity.global;

import android.content.DialogInterface;

/** Dialog confirm listener */
class ToggleConfirmListener implements DialogInterface.OnClickListener {
	private final Boolean flag;

	ToggleConfirmListener(Boolean f) {
		this.flag = f;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		AccountPicker.startAccountAdd(AccountPicker.context, flag);
		dialog.dismiss();
	}
}
