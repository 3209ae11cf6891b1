/*
 * Sends taps on four fields of the debt form (currency, date, payee and interest) to their
 * pickers. Each picker gets a callback holding this listener, so the picked value is written back
 * into the DebtAccount form. The interest picker is also given owner.maxLength.
 */
package com.cyvimex.activity.account;

import android.view.View;

import com.cyvimex.R;
import com.cyvimex.activity.global.CategoryPicker;
import com.cyvimex.activity.global.DateTimePicker;
import com.cyvimex.activity.global.PayeePicker;
import com.cyvimex.activity.global.SimpleWheelPicker;

class DebtAccountClickListener implements View.OnClickListener {
	final DebtAccount owner;
	
	DebtAccountClickListener(DebtAccount owner){
		this.owner = owner;
	}
	
	public void onClick(View direction) {
		// Views with any other id are ignored.
		switch (direction.getId()) {
		case R.id.account_debt_currency_text:
			SimpleWheelPicker.showListPicker(owner.context, false, new DebtCurrencyCallback(this));
			break;
		case R.id.account_debt_date_text:
			DateTimePicker.showCurrentDatePicker(owner.context, new DebtDateCallback(this));
			break;
		case R.id.account_debt_payee_text:
			PayeePicker.showPayeePicker(owner.context, new DebtPayeeCallback(this));
			break;
		case R.id.account_debt_interest_text:
			CategoryPicker.showCategoryPicker(owner.context, owner.maxLength,  new DebtInterestCallback(this));
			break;
		}
	}
}
