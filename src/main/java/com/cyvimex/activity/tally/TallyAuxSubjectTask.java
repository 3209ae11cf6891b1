/*
 * Runnable that sets toAccount to the account found for type "-1". Only when one is found does it
 * show its subject name in subjectText and its currency name in budgetTextAlt.
 */
package com.cyvimex.activity.tally;

/**
 * 根据账户默认值对转账账户赋值，并显示其科目名称
 */
class TallyAuxSubjectTask implements Runnable {
	
	final TallyActivity activity;
	
	TallyAuxSubjectTask(TallyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.toAccount = this.activity.dataManager.findAccountByType("-1");
		if (this.activity.toAccount != null) {
			this.activity.subjectText.setText(this.activity.dataManager.findSubjectName(this.activity.toAccount)); // subjectText显示转账账户的名称
			// The found account's getSubjectId must be non-null here.
			this.activity.budgetTextAlt.setText(this.activity.dataManager.findCurrencyName(this.activity.toAccount.getSubjectId().intValue()));
		}
	}
}
