/*
 * Confirm-button handler for the account wheel built by DecoAccountPickListener: it makes the
 * selected row into a Subject and stores it as the deco flow activity's siftSubject.
 */
package com.cyvimex.activity.flow;

import android.content.DialogInterface;

import com.cyvimex.domain.Subject;
import com.cyvimex.widget.wheel.WheelView;

class DecoAccountOkListener implements DialogInterface.OnClickListener {
    private final WheelView wheelView;
    private final Integer[] subjectIds;
    private final String[] names;
    final DecoAccountPickListener owner;

    DecoAccountOkListener(DecoAccountPickListener lis, WheelView wheelView,
            Integer[] subjectIds, String[] subjectNames2) {
        this.owner = lis;
        this.wheelView = wheelView;
        this.subjectIds = subjectIds;
        this.names = subjectNames2;
    }

    public void onClick(DialogInterface dialog, int which) {
        int idx = wheelView.getCurrentItem();
        // With no current item (-1), siftSubject is left unchanged and only the dismiss below
        // runs.
        if (idx != -1) {
            Integer subjectId = subjectIds[idx];
            String subjectName = names[idx];

            Subject subject = new Subject();
            subject.setSubjectId(subjectId);
            subject.setSubjectName(subjectName);

            // Only id and name are set, so the stored Subject has no pid, unlike the one
            // DecoTypeOkListener builds.
            this.owner.activity.siftSubject = subject;
            this.owner.activity.updateFilterLabels();
        }

        dialog.dismiss();
    }
}
