/*
 * When its view is clicked, it asks the activity to shift its month by +1 and then rebuild the
 * budget screen.
 */
package com.cyvimex.activity.budget;

import android.view.View;

class BudgetForwardStepAltListener implements View.OnClickListener {

	final BudgetActivity activity;
	
	BudgetForwardStepAltListener(BudgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 点下一月
		activity.shiftMonth(1);

		// 刷新列表
		activity.initSkin();
	}
}
