package com.cyvimex.activity.tally;

import com.cyvimex.common.net.Logger;
import com.cyvimex.domain.Subject;

class LoadCoSubjectRetryRunnable implements Runnable {

    final TallyActivity activity;

    LoadCoSubjectRetryRunnable(TallyActivity tallyActivity) {
        this.activity = tallyActivity;
    }

    public void run() {
        // Does nothing without a toAccount. Otherwise it loads that account's co-subject into
        // subject and categoryText.
        if (activity.toAccount != null) {
            Integer coSubjectId = activity.toAccount.getCoSubjectId();
            if (coSubjectId != null) {
                activity.subject = (Subject) activity.dataManager.findById(coSubjectId.intValue(), Subject.class);
                // A failed lookup leaves subject null and categoryText unchanged.
                if (activity.subject != null) {
                    activity.categoryText.setText(activity.subjectLabel(activity.subject));
                }
            } else {
                // A missing co-subject id only logs, and subject and categoryText keep their previous
                // values.
                Logger.log("devlog", "initReturnAmountTemplate  error");
            }
        }
    }
}
