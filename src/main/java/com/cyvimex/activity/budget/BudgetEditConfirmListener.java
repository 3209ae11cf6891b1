/*
 * Closes the dialog whose button was pressed and reopens the activity's edit dialog. The edit
 * dialog is prefilled with the budget id, subject id, category name and amount text that were
 * captured when this listener was built.
 */
package com.cyvimex.activity.budget;

import android.content.DialogInterface;

class BudgetEditConfirmListener implements DialogInterface.OnClickListener {

	final BudgetActivity activity;
	private final Integer budgetId;
	private final Integer subjectId;
	private final String cateName;
	private final String amount;

	BudgetEditConfirmListener(BudgetActivity a, Integer budgetId, Integer subjectId, String cateName, String amount) {
		this.activity = a;
		this.budgetId = budgetId;
		this.subjectId = subjectId;
		this.cateName = cateName;
		this.amount = amount;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
		activity.showEditDialog(this.budgetId, this.subjectId, this.cateName, this.amount);
	}
}
