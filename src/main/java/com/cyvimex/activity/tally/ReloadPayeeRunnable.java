package com.cyvimex.activity.tally;

class ReloadPayeeRunnable implements Runnable {

    final TallyActivity activity;

    ReloadPayeeRunnable(TallyActivity tallyActivity) {
        this.activity = tallyActivity;
    }

    public void run() {
        // This sets account and accountText, not toAccount, without a null check.
        activity.account = activity.dataManager.findAccount("-5");
        activity.accountText.setText(activity.dataManager.getAccountLabel(activity.account));
    }
}
