package com.cyvimex.activity.tally;

/**
 * Default out-account of the exchange template: account from key "-1", its name in accountText
 * and its currency name in dateLayoutTextAlt (the mirror of TallyAuxSubjectTask).
 */
class ExchangeOutAccountLoader implements Runnable {
	final TallyActivity activity;

	ExchangeOutAccountLoader(TallyActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.account = this.activity.dataManager.findAccountByType("-1");
		if (this.activity.account != null) {
			this.activity.accountText.setText(this.activity.dataManager.findSubjectName(this.activity.account));
			this.activity.dateLayoutTextAlt.setText(this.activity.dataManager.findCurrencyName(this.activity.account.getSubjectId().intValue()));
		}
	}
}
