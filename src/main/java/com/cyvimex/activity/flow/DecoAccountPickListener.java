/*
 * Builds and shows a wheel dialog of the activity's account options. Each option map's string
 * subjectId is parsed into an Integer and its subjectName is taken as the label. The wheel opens
 * on the entry matching the current siftSubject, and DecoAccountOkListener receives the parallel
 * arrays to apply the choice.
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

class DecoAccountPickListener implements View.OnClickListener {
    final DecoFlowActivity activity;

    DecoAccountPickListener(DecoFlowActivity decoFlowActivity) {
        this.activity = decoFlowActivity;
    }

    public void onClick(View v) {
        // Each element must be a Map holding string values under "subjectId" and "subjectName"; at
        // least one element is needed because index 0 is overwritten below.
        List subjects = activity.buildAccountOptions();
        List subjectIds = new ArrayList();
        List subjectNames = new ArrayList();
        for (Iterator it = subjects.iterator(); it.hasNext();) {
            Map item = (Map) it.next();
            String subject = (String) item.get("subjectId");
            // A null id stays null; a non-numeric id string throws NumberFormatException and no
            // dialog appears.
            subjectIds.add(subject == null ? null : new Integer(subject));
            subjectNames.add(item.get("subjectName"));
        }
        Integer[] subjectIds2 = new Integer[subjectIds.size()];
        subjectIds.toArray(subjectIds2);

        String subjectNames2[] = new String[subjectNames.size()];
        subjectNames.toArray(subjectNames2);
        // Whatever name the first option carried, the wheel shows it as "<全部>".
        subjectNames2[0] = "<全部>";

        WheelView wheelView = new WheelView(activity.context);
        wheelView.setViewAdapter(new ArrayWheelAdapter(activity.context, subjectNames2));

        int cur = 0;
        // The last matching index wins and cur stays 0 when nothing matches; for ids [null, 5, 9]
        // and a siftSubject id of 9, the wheel starts at 2.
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

        builder.setRightButton(new DecoAccountOkListener(this, wheelView, subjectIds2,
                subjectNames2));

        builder.setCustomView(wheelView);

        builder.create().show();
    }
}
