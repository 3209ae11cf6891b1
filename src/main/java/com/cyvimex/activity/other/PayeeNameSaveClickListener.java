/*
 * Validates the payee name typed in SettingPayeesActivity and saves it: asynchronously when the
 * config is online, otherwise directly after toggling the keyboard.
 */
package com.cyvimex.activity.other;

import android.view.View;

class PayeeNameSaveClickListener implements View.OnClickListener {
	final SettingPayeesActivity activity;

	PayeeNameSaveClickListener(SettingPayeesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String payeeName = activity.nameEdit.getText().toString().trim();

		// A blank or all-space name shows a toast asking for a person's name, and nothing is
		// saved.
		if (payeeName == null || payeeName.equals("")) {
			activity.showShortToast("请输入人员名称");
			return;
		}
		if (activity.getConfig().isOnline()) {
			// 添加人员信息
			activity.addPayeeAsync(payeeName);
		} else {
			activity.toggleKeyboard(v);

			activity.savePayee(payeeName);
		}
	}

}
