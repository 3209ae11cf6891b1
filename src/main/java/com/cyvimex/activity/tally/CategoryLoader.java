/*
 * Task that fills the tally screen's category from the default subject for its current bizTypeId,
 * leaving the label untouched when none exists.
 */
package com.cyvimex.activity.tally;

 class CategoryLoader implements Runnable {
		final TallyActivity activity;

		 CategoryLoader(TallyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// 默认类别
			this.activity.subject = this.activity.dataManager.findDefaultSubject(this.activity.bizTypeId);
			if (this.activity.subject != null) {
				this.activity.categoryText.setText(this.activity.subjectLabel(this.activity.subject));
			}
		}
	}
