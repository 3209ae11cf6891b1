/*
 * In pick mode a back click closes the payees screen. Otherwise it hides the add view and toggles
 * the soft keyboard for the clicked button.
 */
package com.cyvimex.activity.other;

import android.view.View;

class PayeesBackClickListener implements View.OnClickListener {

	final SettingPayeesActivity activity;

	PayeesBackClickListener(SettingPayeesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View btn) {
		if (activity.pickMode) {
			activity.finish();
		} else {
			activity.hideAddView();
			activity.toggleKeyboard(btn);
		}
		
	}
}
