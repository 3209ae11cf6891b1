/*
 * Runnable that sets the tally screen's account to the one found for type "-3" and shows its
 * subject name in accountText.
 */
package com.cyvimex.activity.tally;

/**
 * 根据支付账号默认值显示记账表单
 */
class TallyDebitAccountTaskM implements Runnable {
	final TallyActivity activity;
	
	TallyDebitAccountTaskM(TallyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.account = this.activity.dataManager.findAccountByType("-3");
		this.activity.accountText.setText(this.activity.dataManager.findSubjectName(this.activity.account));
	}
}
