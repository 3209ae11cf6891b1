/*
 * Dialog button handler that only closes its own dialog and does not touch the activity or any
 * budget data.
 */
package com.cyvimex.activity.budget;

import android.content.DialogInterface;

class BudgetDismissListener implements DialogInterface.OnClickListener {

	final BudgetActivity activity;

	BudgetDismissListener(BudgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
