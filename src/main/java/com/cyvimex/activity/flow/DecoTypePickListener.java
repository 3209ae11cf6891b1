/*
 * Builds a wheel dialog of the activity's type options, reading parallel pid, subjectId and
 * subjectName values from each option map. The wheel opens on the row matching the current
 * siftSubject id, and DecoTypeOkListener receives the arrays to apply the choice.
 */
package com.cyvimex.activity.flow;

import android.view.View;

import com.cyvimex.widget.IconDialogBuilder;
import com.cyvimex.widget.wheel.ArrayWheelAdapter;
import com.cyvimex.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class DecoTypePickListener implements View.OnClickListener {
    final DecoFlowActivity activity;

    DecoTypePickListener(DecoFlowActivity decoFlowActivity) {
        this.activity = decoFlowActivity;
    }

    public void onClick(View v) {
        // The option maps must store pid and subjectId as strings, because they are cast to String
        // before parsing.
        List subjects = activity.buildTypeOptions();
        List pids = new ArrayList();
        List subjectIds = new ArrayList();
        List subjectNames = new ArrayList();
        for (Iterator it = subjects.iterator(); it.hasNext();) {
            Map item = (Map) it.next();
            String pidstr = (String) item.get("pid");
            // A missing pid or id becomes null; a non-numeric string throws NumberFormatException
            // before any dialog is built.
            Integer pid = (pidstr == null ? null : new Integer(pidstr));
            String subject = (String) item.get("subjectId");
            Integer subjectInt = subject == null ? null : new Integer(subject);
            pids.add(pid);
            subjectIds.add(subjectInt);
            subjectNames.add(item.get("subjectName"));
        }
        Integer[] pids2 = new Integer[pids.size()];
        pids.toArray(pids2);

        Integer[] subjectIds2 = new Integer[subjectIds.size()];
        subjectIds.toArray(subjectIds2);

        String subjectNames2[] = new String[subjectNames.size()];
        subjectNames.toArray(subjectNames2);
        // Needs at least one option: an empty list throws ArrayIndexOutOfBoundsException here.
        subjectNames2[0] = "<全部>";

        WheelView wheelView = new WheelView(activity.context);
        wheelView.setViewAdapter(new ArrayWheelAdapter(activity.context, subjectNames2));

        int cur = 0;
        // Only subject ids are compared, not pids; the last match wins, and with no match or no
        // filter the wheel starts at row 0.
        for (int i = 0; i < subjectIds2.length; i++) {
            if (activity.siftSubject != null
                    && activity.siftSubject.getSubjectId() != null
                    && activity.siftSubject.getSubjectId().equals(
                            subjectIds2[i])) {
                cur = i;
            }
        }

        wheelView.setCurrentItem(cur);
        IconDialogBuilder builder = new IconDialogBuilder(
                activity.context);

        // Argument order matters: pids come before subjectIds to match the DecoTypeOkListener
        // constructor.
        builder.setRightButton(new DecoTypeOkListener(this, wheelView, pids2,
                subjectIds2, subjectNames2));

        builder.setCustomView(wheelView);

        builder.create().show();
    }

}
