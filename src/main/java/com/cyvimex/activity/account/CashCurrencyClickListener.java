/*
 * Reacts only to clicks on the cash currency text, opening a SimpleWheelPicker list whose pick
 * goes to a CreditCurrencyCallback holding this listener; other views are ignored.
 */
package com.cyvimex.activity.account;

import android.view.View;

import com.cyvimex.R;
import com.cyvimex.activity.global.SimpleWheelPicker;

class CashCurrencyClickListener implements View.OnClickListener {
	final CashAccount cashAccount;

	CashCurrencyClickListener(CashAccount owner) {
		this.cashAccount = owner;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_cash_currency_text:
			SimpleWheelPicker.showListPicker(cashAccount.context, false,
					new CreditCurrencyCallback(this));
			break;
		}
	}

}
