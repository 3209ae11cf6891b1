/*
 * Opens LadyTallyActivity for a tapped grid cell, passing biz_type_id 20 and the subjectId of the
 * matching dataList entry.
 */
package com.cyvimex.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvimex.activity.tally.LadyTallyActivity;
import com.cyvimex.common.net.Logger;

import java.util.Map;

class LadyGridItemClickListener implements AdapterView.OnItemClickListener {
    final LadyMainActivity activity;

    LadyGridItemClickListener(LadyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.lastSelectedIndex = position;
        activity.currentPage = activity.scrollLayout.getCurrentPage();
        // each page of the grid holds 7 items
        activity.lastSelectedIndex = activity.currentPage * 7 + position;

        Logger.log("perlin", "onItemClick gridID=" + activity.lastSelectedIndex);
        // The entry must be a Map; a missing subjectId is passed on as a null extra.
        Map map = (Map) activity.dataList.get(activity.lastSelectedIndex);

        Intent intent = new Intent(activity.context, LadyTallyActivity.class);
        intent.putExtra("biz_type_id", 20);
        intent.putExtra("subjectId", (String) map.get("subjectId"));
        Logger.log("perlin", (String) map.get("subjectId"));
        activity.startIntent(intent);
    }
}
