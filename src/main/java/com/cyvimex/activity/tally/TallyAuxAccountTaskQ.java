/*
 * Runnable that sets toAccount to the account found for type "-8" and writes that account's
 * subject name into subjectText.
 */
package com.cyvimex.activity.tally;

class TallyAuxAccountTaskQ implements Runnable {
	final TallyActivity activity;
	
	TallyAuxAccountTaskQ(TallyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.toAccount = this.activity.dataManager.findAccountByType("-8");
		this.activity.subjectText.setText(this.activity.dataManager.findSubjectName(this.activity.toAccount));
	}
}
