/*
 * Confirm-button handler for the type wheel built by DecoTypePickListener. The selected row
 * becomes a Subject holding pid, id and name, which is stored as siftSubject before the filter
 * labels refresh.
 */
package com.cyvimex.activity.flow;

import android.content.DialogInterface;

import com.cyvimex.domain.Subject;
import com.cyvimex.widget.wheel.WheelView;

class DecoTypeOkListener implements DialogInterface.OnClickListener {
    private final WheelView wheelView;
    private final Integer[] subjectIds;
    private final Integer[] pids;
    private final String[] names;
    
    final DecoTypePickListener owner;

    DecoTypeOkListener(DecoTypePickListener decoTypePickListener, WheelView wheelView, Integer[] pids, Integer[] subjectIds, String[] names) {
        this.owner = decoTypePickListener;
        this.wheelView = wheelView;
        this.pids = pids;
        this.subjectIds = subjectIds;
        this.names = names;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        int idx = wheelView.getCurrentItem();
        // When no item is current (-1), siftSubject is kept and the dialog is only dismissed.
        if (idx != -1) {
            Integer pid = pids[idx];
            Integer subjectId = subjectIds[idx];
            String subjectName = names[idx];
            Subject subject = new Subject();
            // Unlike the account pick, the pid travels too, taken at the same index as the id and
            // name.
            subject.setPid(pid);
            subject.setSubjectId(subjectId);
            subject.setSubjectName(subjectName);
            
            this.owner.activity.siftSubject = subject;
            this.owner.activity.updateFilterLabels();
        }

        dialog.dismiss();
    }
}
