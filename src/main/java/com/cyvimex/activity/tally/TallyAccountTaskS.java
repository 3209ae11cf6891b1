/*
 * Runnable that sets the tally screen's account to the one found for type "-2" and shows its
 * subject name in accountText.
 */
package com.cyvimex.activity.tally;

class TallyAccountTaskS implements Runnable {
	final TallyActivity activity;
	TallyAccountTaskS(TallyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.account = this.activity.dataManager.findAccountByType("-2");
		this.activity.accountText.setText(this.activity.dataManager.findSubjectName(this.activity.account));
	}
}
