/*
 * Click handler for SettingPayeesActivity that hides the add view and then toggles the soft
 * keyboard for the clicked view.
 */
package com.cyvimex.activity.other;

import android.view.View;

class PayeeAddClickListener implements View.OnClickListener {
	final SettingPayeesActivity activity;

	PayeeAddClickListener(SettingPayeesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.hideAddView();
		activity.toggleKeyboard(v);
	
	}
}
