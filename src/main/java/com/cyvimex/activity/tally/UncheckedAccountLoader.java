/*
 * Sets the tally screen's account to the one found for type "-3" and passes it straight to
 * findSubjectName to fill accountText.
 */
package com.cyvimex.activity.tally;

 class UncheckedAccountLoader implements Runnable {
		final TallyActivity activity;

		 UncheckedAccountLoader(TallyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// 账户
			this.activity.account = this.activity.dataManager.findAccountByType("-3");
			this.activity.accountText.setText(this.activity.dataManager.findSubjectName(this.activity.account));
		}
	}
