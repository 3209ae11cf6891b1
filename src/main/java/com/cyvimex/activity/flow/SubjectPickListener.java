/*
 * Confirms the category chosen on a wheel dialog opened through FlowTypePickListener. The wheel
 * position indexes three parallel arrays to build a Subject, which becomes the activity's category
 * filter; the labels are then redrawn and the dialog closed, with no reload.
 */
package com.cyvimex.activity.flow;

import android.content.DialogInterface;

import com.cyvimex.domain.Subject;
import com.cyvimex.widget.wheel.WheelView;

class SubjectPickListener implements DialogInterface.OnClickListener {
    final FlowTypePickListener owner;
    private final WheelView wheelView;
    /**
     * pids, subjectIds and names are parallel: entry i of each describes wheel row i, so all three
     * need an entry for every selectable position.
     */
    private final Integer[] pids;
    private final Integer[] subjectIds;
    private final String[] names;

    SubjectPickListener(
            FlowTypePickListener owner,
            WheelView wheelView,
            Integer[] pids,
            Integer[] subjectIds,
            String[] names) {
        super();
        this.owner = owner;
        this.wheelView = wheelView;
        this.pids = pids;
        this.subjectIds = subjectIds;
        this.names = names;
    }

    public void onClick(DialogInterface dialog, int which) {
        int pickedIndex = wheelView.getCurrentItem();
        if (pickedIndex != -1) {
            Integer pid = pids[pickedIndex];
            Integer subjectId = subjectIds[pickedIndex];
            String name = names[pickedIndex];
            Subject subject = new Subject();
            subject.setPid(pid);
            subject.setSubjectId(subjectId);
            subject.setSubjectName(name);
            owner.activity.categoryFilter = subject;
            owner.activity.updateFilterLabels();
        }
        dialog.dismiss();
    }
}
