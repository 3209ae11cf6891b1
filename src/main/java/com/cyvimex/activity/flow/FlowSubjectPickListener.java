/*
 * Builds a subject wheel dialog for FlowActivity from buildAccountList, parsing each map's string
 * subjectId and taking its subjectName. The wheel opens on the entry matching accountFilter, and
 * AddOkListener receives the parallel arrays to apply the pick.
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

class FlowSubjectPickListener implements View.OnClickListener {
    final FlowActivity activity;

    FlowSubjectPickListener(FlowActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        // Each option must be a Map with string "subjectId" and "subjectName" values.
        List subjects = activity.buildAccountList();
        List subjectIds = new ArrayList();
        List subjectNames = new ArrayList();
        for (Iterator it = subjects.iterator(); it.hasNext();) {
            Map item = (Map) it.next();
            String subject = (String) item.get("subjectId");
            // A null id is kept as null; a non-numeric one throws NumberFormatException before the
            // dialog exists.
            subjectIds.add(subject == null ? null : new Integer(subject));
            subjectNames.add(item.get("subjectName"));
        }
        Integer[] subjectIds2 = new Integer[subjectIds.size()];
        subjectIds.toArray(subjectIds2);

        String subjectNames2[] = new String[subjectNames.size()];
        subjectNames.toArray(subjectNames2);
        // Requires a non-empty list; the first row's name is always shown as "<全部>".
        subjectNames2[0] = "<全部>";

        WheelView wheelView = new WheelView(activity.context);
        wheelView.setViewAdapter(new ArrayWheelAdapter(activity.context, subjectNames2));

        int cur = 0;
        // The starting row is matched against accountFilter, while AddOkListener writes
        // categoryFilter; for ids [null, 3, 7] and an accountFilter id of 3, the wheel opens at
        // row 1.
        for (int i = 0; i < subjectIds2.length; i++) {
            if (activity.accountFilter != null
                    && activity.accountFilter.getSubjectId() != null
                    && activity.accountFilter.getSubjectId().equals(subjectIds2[i])) {
                cur = i;
            }
        }

        wheelView.setCurrentItem(cur);
        IconDialogBuilder builder = new IconDialogBuilder(activity.context);

        // subjectIds2 and subjectNames2 share indexes, so the wheel position selects both in the
        // confirm handler.
        builder.setRightButton(new AddOkListener(this, wheelView, subjectIds2,
                subjectNames2));

        builder.setCustomView(wheelView);

        builder.create().show();
    }
}
