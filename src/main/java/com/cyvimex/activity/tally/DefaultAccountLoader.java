/*
 * Sets the tally screen's account to the one found for type "-1" and shows its subject name,
 * leaving the label unchanged when none is found.
 */
package com.cyvimex.activity.tally;

 class DefaultAccountLoader implements Runnable {
		final TallyActivity activity;

		 DefaultAccountLoader(TallyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// 默认帐户
			this.activity.account = this.activity.dataManager.findAccountByType("-1");
			if (this.activity.account != null) {
				this.activity.accountText.setText(this.activity.dataManager.findSubjectName(this.activity.account));
			}
		}
	}
