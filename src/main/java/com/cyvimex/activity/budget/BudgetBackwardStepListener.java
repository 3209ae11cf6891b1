/*
 * When its view is clicked, it asks the activity to shift its month by -1 and then rebuild the
 * budget screen.
 */
package com.cyvimex.activity.budget;

import android.view.View;

class BudgetBackwardStepListener implements View.OnClickListener {

	final BudgetActivity activity;
	
	BudgetBackwardStepListener(BudgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 点上一月
		activity.shiftMonth(-1);
		
		// 刷新列表
		activity.initSkin();
	}
}
