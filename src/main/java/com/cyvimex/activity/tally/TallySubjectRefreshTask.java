package com.cyvimex.activity.tally;

/**
 * 刷新subject
 */
class TallySubjectRefreshTask implements Runnable {
	final TallyActivity activity;
	
	TallySubjectRefreshTask(TallyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Reloads the default subject for the current bizTypeId and shows its label in categoryText.
		this.activity.subject = this.activity.dataManager.findDefaultSubject(this.activity.bizTypeId);
		this.activity.categoryText.setText((this.activity.subjectLabel(this.activity.subject)));
	}
}
