/*
 * Handles taps on the paged business type grid. The tap becomes an index into pageItems, which
 * either opens the shortcut screen or makes that BizType current and refreshes the form.
 */
package com.cyvimex.activity.tally;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.cyvimex.activity.main.ShortcutActivity;
import com.cyvimex.domain.BizType;

class TallyBizTypeItemClickListener implements AdapterView.OnItemClickListener {
    final TallyActivity activity;

    TallyBizTypeItemClickListener(TallyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        activity.pageIndex = activity.scrollLayout.getCurrentPage();
        // Each page holds 10 cells, so page 2, position 3 gives index 23. The index equal to
        // pageItems.size(), one past the last item, is the extra cell: it opens ShortcutActivity
        // and finishes this screen.
        activity.selectedIndex = activity.pageIndex * 10 + position;
        if (activity.selectedIndex == activity.pageItems.size()) {
            activity.startIntent(new Intent(activity.context, ShortcutActivity.class));
            activity.finish();
            return;
        }
        Log.d("robet", "onItemClick gridID=" + activity.selectedIndex);
        activity.bizType = (BizType) activity.pageItems.get(activity.selectedIndex);
        activity.bizTypeId = activity.bizType.getBizTypeCode();
        activity.refreshTemplate();
        activity.hideDropLayout();
    }
}
