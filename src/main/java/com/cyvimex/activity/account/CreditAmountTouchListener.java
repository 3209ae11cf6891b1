/*
 * Empties the overdraft field on any touch when its trimmed text is exactly "0.00"; returning
 * false lets the view still handle the touch.
 */
package com.cyvimex.activity.account;

import android.view.MotionEvent;
import android.view.View;

class CreditAmountTouchListener implements View.OnTouchListener {
	final CreditAccount creditAccount;
	
	CreditAmountTouchListener(CreditAccount owner){
		this.creditAccount=owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (creditAccount.overdraftEdit.getText().toString().trim().equals("0.00")) {
			creditAccount.overdraftEdit.setText("");
		}
		return false;
	}

}
