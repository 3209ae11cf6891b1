/*
 * Runnable that sets toAccount to the account found for type "-4" and writes that account's
 * subject name into subjectText.
 */
package com.cyvimex.activity.tally;

class TallyAuxAccountTaskO implements Runnable {
	
	final TallyActivity activity;
	
	TallyAuxAccountTaskO(TallyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.toAccount = this.activity.dataManager.findAccountByType("-4");
		this.activity.subjectText.setText(this.activity.dataManager.findSubjectName(this.activity.toAccount)); //subjectText保存账户的名称
	}
}
