/*
 * Runnable that sets the tally screen's account to the one found for type "-1" and shows its
 * subject name in accountText.
 */
package com.cyvimex.activity.tally;

class TallyAccountTaskZ implements Runnable {
	final TallyActivity activity;
	TallyAccountTaskZ(TallyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.account = this.activity.dataManager.findAccountByType("-1");
		this.activity.accountText.setText(this.activity.dataManager.findSubjectName(this.activity.account));
	}
}
