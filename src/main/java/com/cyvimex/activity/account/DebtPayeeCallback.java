package com.cyvimex.activity.account;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.Payee;

/**
 * Keeps the picked payee on the debt form and shows its name. obj must be a Payee.
 */
class DebtPayeeCallback implements PickCallback {
	final DebtAccountClickListener owner;

	DebtPayeeCallback(DebtAccountClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onPicked(Object obj, String text) {
		owner.owner.payee = (Payee) obj;
		owner.owner.payeeText.setText(text);
	}
}
