package com.cyvimex.activity.account;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.Subject;

/**
 * Keeps the picked interest category on the debt form and shows its name. obj must be a Subject.
 */
class DebtInterestCallback implements PickCallback {
	final DebtAccountClickListener owner;

	DebtInterestCallback(DebtAccountClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onPicked(Object obj, String text) {
		owner.owner.interestSubject = (Subject) obj;
		owner.owner.interestText.setText(text);
	}
}
