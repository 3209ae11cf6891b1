/*
 * Dialog button handler that carries one item's budget id, category id, name and amount. When
 * pressed, it closes its dialog and opens the activity's edit dialog again with exactly those
 * values.
 */
package com.cyvimex.activity.budget;

import android.content.DialogInterface;

class DecoBudgetItemConfirmListener implements DialogInterface.OnClickListener {
	
	/**
	 * All four values are fixed at construction, so a reopened dialog shows what was captured, not
	 * what the user may have typed since.
	 */
	private final Integer decoBudgetId;
	private final Integer decoCateId;
	private final String decoCateName;
	private final String amount;
	
	final DecoBudgetItemActivity activity;

	DecoBudgetItemConfirmListener (DecoBudgetItemActivity activity, Integer decoBudgetId, Integer decoCateId, String decoCateName, String amount) {
		this.activity = activity;
		this.decoBudgetId = decoBudgetId;
		this.decoCateId = decoCateId;
		this.decoCateName = decoCateName;
		this.amount = amount;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The current dialog is dismissed before the edit dialog opens, so the two are not shown
		// together.
		dialog.dismiss();
		activity.showEditDialog(decoBudgetId, decoCateId, decoCateName, amount);
	}

}
