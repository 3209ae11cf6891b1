/*
 * Runnable that replaces the subject with the default for the current bizTypeId and shows that
 * subject's label in categoryText.
 */
package com.cyvimex.activity.tally;

/**
 * 根据默认值显示记账表单subject
 */
class TallySubjectSyncTask implements Runnable {
	final TallyActivity activity;
	
	TallySubjectSyncTask(TallyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.subject = this.activity.dataManager.findDefaultSubject(this.activity.bizTypeId);
		this.activity.categoryText.setText(this.activity.subjectLabel(this.activity.subject));
	}
}
