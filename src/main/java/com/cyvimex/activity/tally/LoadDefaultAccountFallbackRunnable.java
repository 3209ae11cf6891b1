/*
 * Replaces TallyActivity's account with the one dataManager finds for type "-3" and shows its
 * subject name in accountText. A null result clears account but keeps the old text.
 */
package com.cyvimex.activity.tally;

class LoadDefaultAccountFallbackRunnable implements Runnable {

    final TallyActivity activity;

    LoadDefaultAccountFallbackRunnable(TallyActivity tallyActivity) {
        this.activity = tallyActivity;
    }

    public void run() {
        activity.account = activity.dataManager.findAccountByType("-3");
        if (activity.account != null) {
            activity.accountText.setText(activity.dataManager.findSubjectName(activity.account));
        }
    }
}
