/*
 * Sets subject to dataManager's default subject for the current bizTypeId and labels categoryText
 * through subjectLabel, even when the lookup returns null.
 */
package com.cyvimex.activity.tally;

class LoadSubjectRunnable implements Runnable {

    final TallyActivity activity;

    LoadSubjectRunnable(TallyActivity tallyActivity) {
        this.activity = tallyActivity;
    }

    public void run() {
        activity.subject = activity.dataManager.findDefaultSubject(activity.bizTypeId);
        activity.categoryText.setText(activity.subjectLabel(activity.subject));
    }
}
