/*
 * Builds a category wheel dialog for FlowActivity from buildCategoryList, parsing parallel pid and
 * subjectId strings and taking subjectName from each option map. The starting row is chosen by
 * comparing ids with accountFilter. The pid, id and name arrays then go to a SubjectPickListener
 * bound to the dialog's right button.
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

class FlowTypePickListener implements View.OnClickListener {
    final FlowActivity activity;

    FlowTypePickListener(FlowActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        // Options must be Maps whose pid and subjectId are strings or null.
        List subjects = activity.buildCategoryList();
        List pids = new ArrayList();
        List subjectIds = new ArrayList();
        List subjectNames = new ArrayList();
        for (Iterator it = subjects.iterator(); it.hasNext();) {
            Map item = (Map) it.next();
            String pidStr = (String) item.get("pid");
            // A null string gives a null Integer; a non-numeric one throws NumberFormatException
            // and stops the dialog.
            Integer pid = pidStr == null ? null : new Integer(pidStr);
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
        // An empty option list throws here; otherwise row 0 is always shown as "<全部>".
        subjectNames2[0] = "<全部>";

        WheelView wheelView = new WheelView(activity.context);
        wheelView.setViewAdapter(new ArrayWheelAdapter(activity.context, subjectNames2));

        int cur = 0;
        // The starting row comes from accountFilter's subject id, and the last equal id wins; with
        // no match the wheel starts at 0.
        for (int i = 0; i < subjectIds2.length; i++) {
            if (activity.accountFilter != null
                    && activity.accountFilter.getSubjectId() != null
                    && activity.accountFilter.getSubjectId().equals(subjectIds2[i])) {
                cur = i;
            }
        }

        wheelView.setCurrentItem(cur);
        IconDialogBuilder builder = new IconDialogBuilder(activity.context);

        // The arrays are passed in the order pids, subjectIds, names, all indexed by the same
        // wheel position.
        builder.setRightButton(new SubjectPickListener(this, wheelView, pids2,
                subjectIds2, subjectNames2));

        builder.setCustomView(wheelView);

        builder.create().show();
    }

}
