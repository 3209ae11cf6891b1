/*
 * Sets DecoTallyActivity's account to the one dataManager finds for type "-1" and shows its
 * subject name in accountText. If none is found, account becomes null and the text is left as it
 * was.
 */
package com.cyvimex.activity.tally;

class DecoTallyLoadDefaultAccountRunnable implements Runnable {

    final DecoTallyActivity activity;

    DecoTallyLoadDefaultAccountRunnable(DecoTallyActivity decoTallyActivity) {
        this.activity = decoTallyActivity;
    }

    public void run() {
        activity.account = activity.dataManager.findAccountByType("-1");
        if (activity.account != null) {
            activity.accountText.setText(activity.dataManager.findSubjectName(activity.account));
        }
    }
}
