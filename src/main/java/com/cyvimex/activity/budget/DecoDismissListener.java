/*
 * Dialog button handler for the renovation budget screens that only closes its own dialog and
 * leaves the data unchanged.
 */
package com.cyvimex.activity.budget;

import android.content.DialogInterface;

class DecoDismissListener implements DialogInterface.OnClickListener {

	final DecoBudgetItemActivity activity;

	DecoDismissListener(DecoBudgetItemActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
