/*
 * Looks up the type "-5" account, stores it in account, and shows its subject name in accountText.
 * findSubjectName runs even on a null result.
 */
package com.cyvimex.activity.tally;

class ReloadPayeeRunnable implements Runnable {

    final TallyActivity activity;

    ReloadPayeeRunnable(TallyActivity tallyActivity) {
        this.activity = tallyActivity;
    }

    public void run() {
        activity.account = activity.dataManager.findAccountByType("-5");
        activity.accountText.setText(activity.dataManager.findSubjectName(activity.account));
    }
}
