/*
 * Checks the edited rate with the same rules used for a new one. It then applies the rate to the
 * Exchange given at construction, through saveEdit in demo mode or startUpdateTask otherwise.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.view.View.OnClickListener;

import com.cyvimex.domain.Exchange;

class ExchangeSaveClickListener implements OnClickListener {
	
	final SettingExchangeActivity activity;
	private final Exchange exchange;
	
	ExchangeSaveClickListener(SettingExchangeActivity activity, Exchange exchange) {
		this.activity = activity;
		this.exchange = exchange;
	}

	@Override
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
		// One to four digits, optionally followed by a dot and one to four more, so "0.0001"
		// passes and "1.23456" fails.
		if (!value.matches("\\d{1,4}[.]\\d{1,4}|\\d{1,4}")) {
			activity.showShortToast("输入的汇率不合法，最多只能有4位整数位，4位小数位!");
			return;
		}
		double data = Double.parseDouble(value);
		// Zero matches the pattern, so it needs this separate check.
		if (data == 0) {
			activity.showShortToast("汇率不能设置为零!");
			return;
		}
		activity.toggleKeyboard(view);
		if(activity.getConfig().isDemo()) {
			activity.saveEdit(exchange);
		} else {
			activity.startUpdateTask(exchange);
		}
	}

}
