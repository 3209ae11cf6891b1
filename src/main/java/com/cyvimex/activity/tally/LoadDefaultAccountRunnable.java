/*
 * Sets TallyActivity's account from dataManager's type "-1" lookup and shows its subject name in
 * accountText. A null result leaves the text untouched.
 */
package com.cyvimex.activity.tally;

class LoadDefaultAccountRunnable implements Runnable {

    final TallyActivity activity;

    LoadDefaultAccountRunnable(TallyActivity tallyActivity) {
        this.activity = tallyActivity;
    }

    public void run() {
        activity.account = activity.dataManager.findAccountByType("-1");
        if (activity.account != null) {
            activity.accountText.setText(activity.dataManager.findSubjectName(activity.account));
        }
    }
}
