package com.cyvimex.activity.global;

import android.content.DialogInterface;

import com.cyvimex.domain.Payee;
import com.cyvimex.widget.wheel.WheelView;

/**
 * Confirms the payee dialog by taking the payee at the payee wheel's position in
 * PayeePicker.payeeList and passing it and its name to the callback.
 */
class PayeePickClickListener implements DialogInterface.OnClickListener {

	private final WheelView primaryWheel;
	private final WheelView secondaryWheel;
	private final PickCallback callback;

	PayeePickClickListener(WheelView primary, WheelView secondary,
			PickCallback callback) {
		this.primaryWheel = primary;
		this.secondaryWheel = secondary;
		this.callback = callback;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		Payee payee = null;
		String text = "";
		// An empty payee list gives a null payee and an empty name. Otherwise the payee wheel's
		// index must be within the current list.
		if (PayeePicker.payeeList.size() > 0) {
			int item = primaryWheel.getCurrentItem();
			secondaryWheel.getCurrentItem();
			payee = (Payee) PayeePicker.payeeList.get(item);
			text = payee.getPayeeName();
		}
		callback.onPicked(payee, text);
		dialog.dismiss();
	}

}
