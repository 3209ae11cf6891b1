/*
 * Loads the default account into the tally screen's toAccount field and shows its subject name in
 * subjectText; with no default the label keeps its text.
 */
package com.cyvimex.activity.tally;

 class TransferInAccountLoader implements Runnable {
		final TallyActivity activity;

		 TransferInAccountLoader(TallyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// 默认的账户
			this.activity.toAccount = this.activity.dataManager.findDefaultAccount();
			if (this.activity.toAccount != null) {
				this.activity.subjectText.setText(this.activity.dataManager.findSubjectName(this.activity.toAccount));
			}
		}
	}
