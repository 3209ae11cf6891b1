/*
 * Handles the confirm button of the budget amount dialog by reading the text in its value field.
 * When the text parses to a number above zero and no larger than 9.99999999999E11, it asks the
 * activity to save the budget and rebuild the list. Otherwise it passes the rejected text, with
 * the ids and name, to the activity's amount error display.
 */
package com.cyvimex.activity.budget;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.cyvimex.R;

class BudgetAmountConfirmListener implements DialogInterface.OnClickListener {

	final BudgetActivity activity;
	private final View view;
	private final Integer budgetId;
	private final Integer subjectId;
	private final String cateName;

	BudgetAmountConfirmListener(BudgetActivity a, View view, Integer budgetId, Integer subjectId, String cateName) {
		this.activity = a;
		this.view = view;
		this.budgetId = budgetId;
		this.subjectId = subjectId;
		this.cateName = cateName;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {

		dialog.dismiss();
		EditText et = (EditText) view.findViewById(R.id.et_value_value);
		String oldAmount = et.getText().toString();
		Double amount;
		try {
			amount = Double.parseDouble(oldAmount);
			// Out-of-range values are thrown into the same catch block as parse failures, so "0",
			// "-5" and "abc" all take the error path and nothing is saved.
			if (amount <= 0 || amount > 9.99999999999E11) {
				throw new RuntimeException();
			}
		} catch (Exception e) {

			// 报错
			activity.showAmountError(budgetId, subjectId, cateName, oldAmount);
			return;
		}

		// 修改数据库
		activity.saveBudget(budgetId, subjectId, amount);

		// 刷新列表
		activity.initSkin();
	}
}
