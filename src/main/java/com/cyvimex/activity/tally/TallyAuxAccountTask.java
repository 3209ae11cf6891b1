/*
 * Runnable that sets the tally screen's toAccount to the account found for type "-4" and writes
 * that account's subject name into subjectText.
 */
package com.cyvimex.activity.tally;

/**
 * 根据账户默认值显示记账表单对转账账户赋值
 */
class TallyAuxAccountTask implements Runnable {
	
	final TallyActivity activity;
	
	TallyAuxAccountTask(TallyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.toAccount = this.activity.dataManager.findAccountByType("-4");
		this.activity.subjectText.setText(this.activity.dataManager.findSubjectName(this.activity.toAccount)); // subjectText显示转账账户的名称
	}
}
