/*
 * Sets TallyActivity's toAccount to dataManager's type "-7" account and writes its subject name
 * into subjectText. When none is found, toAccount becomes null and subjectText keeps its text.
 */
package com.cyvimex.activity.tally;

class LoadDefaultPayeeRetryRunnable implements Runnable {

    final TallyActivity activity;

    LoadDefaultPayeeRetryRunnable(TallyActivity tallyActivity) {
        this.activity = tallyActivity;
    }

    public void run() {
        activity.toAccount = activity.dataManager.findAccountByType("-7");
        if (activity.toAccount != null) {
            activity.subjectText.setText(activity.dataManager.findSubjectName(activity.toAccount));
        }
    }
}
