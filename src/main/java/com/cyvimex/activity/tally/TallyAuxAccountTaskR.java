/*
 * Runnable that sets toAccount to the account found for type "-2". Only when one is found does it
 * write that account's subject name into subjectText.
 */
package com.cyvimex.activity.tally;

class TallyAuxAccountTaskR implements Runnable {
	
	final TallyActivity activity;
	TallyAuxAccountTaskR(TallyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.toAccount = this.activity.dataManager.findAccountByType("-2");
		
		if (this.activity.toAccount != null) {
			this.activity.subjectText.setText(this.activity.dataManager.findSubjectName(this.activity.toAccount));
		}
	}
}
