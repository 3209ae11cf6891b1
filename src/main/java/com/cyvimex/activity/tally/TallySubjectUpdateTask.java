package com.cyvimex.activity.tally;

class TallySubjectUpdateTask implements Runnable {
	final TallyActivity activity;
	
	TallySubjectUpdateTask(TallyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		// Same steps as the reload task: default subject for bizTypeId, shown in categoryText.
		this.activity.subject = this.activity.dataManager.findDefaultSubject(this.activity.bizTypeId);
		this.activity.categoryText.setText((this.activity.subjectLabel(this.activity.subject)));
	}
	
}
