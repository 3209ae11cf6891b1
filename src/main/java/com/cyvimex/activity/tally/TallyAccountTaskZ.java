package com.cyvimex.activity.tally;

class TallyAccountTaskZ implements Runnable {
	final TallyActivity activity;
	TallyAccountTaskZ(TallyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Sets account from key "-1", the key LadyTallyDefaultAccountTask also uses.
		this.activity.account = this.activity.dataManager.findAccount("-1");
		this.activity.accountText.setText(this.activity.dataManager.getAccountName(this.activity.account));
	}
}
