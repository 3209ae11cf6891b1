/*
 * Writes a picked currency back to the cash account form reached through a
 * CashCurrencyClickListener. The id is saved for later saves and the label is shown; obj must be a
 * Currency.
 */
package com.cyvimex.activity.account;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.Currency;

class CreditCurrencyCallback implements PickCallback {
	final CashCurrencyClickListener owner;
	
	CreditCurrencyCallback(CashCurrencyClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onPicked(Object obj, String text) {
		owner.cashAccount.currencyId = ((Currency) obj).getCurrencyId();
		owner.cashAccount.currencyText.setText(text);
	}
}
