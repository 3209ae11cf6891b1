/*
 * Sets account to dataManager's type "-3" account and writes its subject name to accountText.
 * findSubjectName is called even when the lookup returns null.
 */
package com.cyvimex.activity.tally;

class ReloadAccountRunnable implements Runnable {

    final TallyActivity activity;

    ReloadAccountRunnable(TallyActivity tallyActivity) {
        this.activity = tallyActivity;
    }

    public void run() {
        activity.account = activity.dataManager.findAccountByType("-3");
        activity.accountText.setText(activity.dataManager.findSubjectName(activity.account));
    }
}
