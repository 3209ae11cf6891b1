/*
 * Checks a new exchange rate, then saves it through saveNew in demo mode or startAddTask
 * otherwise.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.view.View.OnClickListener;

class ExchangeConfirmClickListener implements OnClickListener {

	final SettingExchangeActivity activity;

	ExchangeConfirmClickListener(SettingExchangeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		String value = activity.rateEdit.getText().toString().trim();
		if (value == null || value.equals("")) {
			activity.showShortToast("汇率不能为空!");
			return;
		}
		if (activity.currencyId == null) {
			activity.showShortToast("外币不能为空!");
			return;
		}
		// One to four digits, optionally followed by a dot and one to four more: "12.5" and "1234"
		// pass, "12." and "12345" fail.
		if (!value.matches("\\d{1,4}[.]\\d{1,4}|\\d{1,4}")) {
			activity.showShortToast("输入的汇率不合法，最多只能有4位整数位，4位小数位!");
			return;
		}
		double data = Double.parseDouble(value);
		// Zero passes the pattern as "0" or "0.000", so it is refused here.
		if (data == 0) {
			activity.showShortToast("汇率不能设置为零!");
			return;
		}
		activity.toggleKeyboard(view);
		if(activity.getConfig().isDemo()){
			activity.saveNew();
		}else{
			activity.startAddTask();
		}
	}
}
