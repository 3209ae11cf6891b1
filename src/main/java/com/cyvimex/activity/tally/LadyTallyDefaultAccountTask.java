/*
 * Runnable that looks up the account for type "-1" and stores it as the activity's account. Only
 * when one is found does it show that account's subject name in accountText.
 */
package com.cyvimex.activity.tally;

class LadyTallyDefaultAccountTask implements Runnable {
	final LadyTallyActivity activity;
	
	LadyTallyDefaultAccountTask(LadyTallyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.account = this.activity.dataManager.findAccountByType("-1");
		if(this.activity.account!=null) {
			this.activity.accountText.setText(this.activity.dataManager.findSubjectName(this.activity.account));
		}
	}
	
}
