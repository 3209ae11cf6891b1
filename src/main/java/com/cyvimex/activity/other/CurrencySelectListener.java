/*
 * Pick callback for the currency chooser: it stores the chosen Currency's id on the activity and
 * shows the picked text; a selection that is not a Currency throws ClassCastException.
 */
package com.cyvimex.activity.other;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.Currency;

class CurrencySelectListener implements PickCallback {
	CurrencySelectListener(ExchangeTipClickListener exchangeTipClickListener) {
		owner = exchangeTipClickListener;
	}

	@Override
	public void onPicked(Object selection, String selectionText) {
		// 选中后处理
		Currency currency = (Currency) selection;
		owner.activity.currencyId = currency.getCurrencyId();
		owner.activity.currencyText.setText(selectionText);
	}

	final ExchangeTipClickListener owner;
}
