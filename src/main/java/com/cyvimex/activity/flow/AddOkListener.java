/*
 * Confirm-button handler for the subject wheel dialog that FlowSubjectPickListener builds. It
 * turns the wheel position into a Subject, using the parallel id and name arrays, and stores it on
 * the owner's FlowActivity.
 */
package com.cyvimex.activity.flow;

import android.content.DialogInterface;

import com.cyvimex.domain.Subject;
import com.cyvimex.widget.wheel.WheelView;

/**
 * Applies the wheel choice to the activity's secondary filter, categoryFilter. No pid is carried.
 */
class AddOkListener implements DialogInterface.OnClickListener {
    private final WheelView wheelView;
    private final Integer[] subjectIds;
    private final String[] names;
    
    final FlowSubjectPickListener owner;

    AddOkListener(FlowSubjectPickListener lis, WheelView wheelView, Integer[] subjectIds, String[] names) {
        this.owner = lis;
        this.wheelView = wheelView;
        this.subjectIds = subjectIds;
        this.names = names;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        int idx = wheelView.getCurrentItem();
        // -1 means no wheel item is current: the filter stays as it was, but the dialog still
        // closes.
        if (idx != -1) {
            // One index serves both arrays because they were filled from the same option list in
            // the same order.
            Integer subjectId = subjectIds[idx];
            String subjectName = names[idx];
            Subject subject = new Subject();
            subject.setSubjectId(subjectId);
            subject.setSubjectName(subjectName);
            
            this.owner.activity.categoryFilter = subject;
            this.owner.activity.updateFilterLabels();
        }

        dialog.dismiss();
    }
}
