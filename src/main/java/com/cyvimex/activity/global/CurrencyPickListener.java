/*
 * Turns the currency wheel's position into the Currency at that index of SimpleWheelPicker.items
 * and hands it, with a display label, to the PickCallback before dismissing the dialog.
 */
package com.cyvimex.activity.global;

import android.content.DialogInterface;

import com.cyvimex.domain.Currency;
import com.cyvimex.widget.wheel.WheelView;

/** Confirm picking listener */
class CurrencyPickListener implements DialogInterface.OnClickListener {
	private final WheelView currencyWheel;
	private final PickCallback callback;
	CurrencyPickListener(WheelView wheel, PickCallback callback){
		this.currencyWheel = wheel;
		this.callback = callback;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		int pickedCurrencyIndex = currencyWheel.getCurrentItem();
		Currency selectedCurrency = ((Currency)SimpleWheelPicker.items.get(pickedCurrencyIndex));
		// For a currency named Euro with code EUR, the label becomes Euro(EUR).
		String selectedText = selectedCurrency.getCurrencyName() + "(" + selectedCurrency.getCode() + ")"; 
		callback.onPicked(selectedCurrency, selectedText);
		dialog.dismiss();
	}
}
