/*
 * Runnable that replaces the subject with the default for the current bizTypeId and shows its
 * label in categoryText.
 */
package com.cyvimex.activity.tally;

class TallySubjectReloadTask implements Runnable{
	final TallyActivity activity;
	
	TallySubjectReloadTask(TallyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		this.activity.subject = this.activity.dataManager.findDefaultSubject(this.activity.bizTypeId);
		this.activity.categoryText.setText(this.activity.subjectLabel(this.activity.subject));
	}
	
}
