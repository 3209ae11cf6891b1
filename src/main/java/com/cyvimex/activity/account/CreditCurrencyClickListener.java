/*
 * Reacts only to clicks on the credit currency text, opening a SimpleWheelPicker list whose pick
 * goes to a CurrencyPickCallback holding this listener; other views are ignored.
 */
package com.cyvimex.activity.account;

import android.view.View;

import com.cyvimex.R;
import com.cyvimex.activity.global.SimpleWheelPicker;

class CreditCurrencyClickListener implements View.OnClickListener {
	final CreditAccount creditAccount;

	CreditCurrencyClickListener(CreditAccount owner) {
		this.creditAccount = owner;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_credit_currency_text:
			SimpleWheelPicker.showListPicker(creditAccount.context, false,
					new CurrencyPickCallback(this));
			break;
		}
	}

}
