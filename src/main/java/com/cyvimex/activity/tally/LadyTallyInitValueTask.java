/*
 * Runnable that fills the category field: a subject handed in beforehand is kept, otherwise the
 * default subject for the current bizTypeId is loaded.
 */
package com.cyvimex.activity.tally;

import com.cyvimex.common.net.Logger;

class LadyTallyInitValueTask implements Runnable {

	final LadyTallyActivity activity;
	
	LadyTallyInitValueTask(LadyTallyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		Logger.debug("robet", "LadyTallyActivity initDefaultValue() ladyTally="+this.activity.hasSubjectId);
		// Clearing the flag means a preset subject is kept only on the first run, and later runs
		// load the default.
		if (this.activity.hasSubjectId) {
			this.activity.hasSubjectId = false;
		} else {
			this.activity.subject = this.activity.dataManager.findDefaultSubject(this.activity.bizTypeId);
		}
		if (this.activity.subject != null) {
			this.activity.categoryText.setText(this.activity.subjectLabel(this.activity.subject));
		}
	}
}
