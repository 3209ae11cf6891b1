package com.cyvimex.activity.account;

/**
 * Loads the default interest category of a new debt account. It is posted, so it runs after
 * setAccountType has set maxLength (the voucher type: 20 expense for type 7, 11 income otherwise).
 */
class InterestPostRunnable implements Runnable {
	final DebtAccount owner;

	InterestPostRunnable(DebtAccount owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.interestSubject = owner.voucherManager.findDefaultSubject(owner.maxLength);
		if (owner.interestSubject != null) {
			owner.interestText.setText(owner.interestSubject.getSubjectName());
		}
	}
}
