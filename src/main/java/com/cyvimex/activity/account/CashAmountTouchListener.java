/*
 * Empties the amount field on any touch when its trimmed text is exactly "0.00"; returning false
 * lets the view still handle the touch.
 */
package com.cyvimex.activity.account;

import android.view.MotionEvent;
import android.view.View;

class CashAmountTouchListener implements View.OnTouchListener {
	final CashAccount cashAccount;

	CashAmountTouchListener(CashAccount owner){
		this.cashAccount=owner;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (cashAccount.amountEdit.getText().toString().trim().equals("0.00")) {
			cashAccount.amountEdit.setText("");
		}
		return false;
	}

}
