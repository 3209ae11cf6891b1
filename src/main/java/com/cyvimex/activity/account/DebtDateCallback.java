package com.cyvimex.activity.account;

import com.cyvimex.activity.global.PickCallback;

/**
 * Shows the picked date ("yyyy-MM-dd") on the debt form, which reads it back when saving.
 */
class DebtDateCallback implements PickCallback {
	final DebtAccountClickListener owner;

	DebtDateCallback(DebtAccountClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onPicked(Object obj, String text) {
		owner.owner.dateText.setText(text);
	}
}
