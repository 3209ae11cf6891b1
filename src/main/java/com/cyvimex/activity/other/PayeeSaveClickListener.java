/*
 * Checks the payee name field when clicked. If the name is present, the payee is updated through
 * the activity's async path when the config reports online, or through its local updatePayee
 * otherwise. A blank name only shows a toast asking for the name.
 */
package com.cyvimex.activity.other;

import android.view.View;

import com.cyvimex.domain.Payee;

class PayeeSaveClickListener implements View.OnClickListener {

	private final Payee payee;
	final SettingPayeesActivity activity;

	PayeeSaveClickListener(SettingPayeesActivity activity, Payee payee) {
		this.activity = activity;
		this.payee = payee;
	}


	@Override
	public void onClick(View view) {
		String name = activity.nameEdit.getText().toString().trim();
		String remark = activity.remarkEdit.getText().toString().trim();
		if (name == null || name.equals("")) {
			activity.showShortToast("请输入人员名称");
		} else {
			
			if (activity.getConfig().isOnline()) {
				activity.updatePayeeAsync(payee);
			} else {
				activity.updatePayee(payee);
			}
			
		}
	}
}
