/*
 * Writes a picked currency into the DebtAccount form reached through the click listener's owner.
 * The id is saved for later saves and the label is shown; obj must be a Currency.
 */
package com.cyvimex.activity.account;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.Currency;

class DebtCurrencyCallback implements PickCallback {
	final DebtAccountClickListener owner;
	
	DebtCurrencyCallback(DebtAccountClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onPicked(Object obj, String text) {
		owner.owner.currencyId = ((Currency) obj).getCurrencyId();
		owner.owner.currencyText.setText(text);
	}
}
