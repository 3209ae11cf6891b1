/*
 * Routes a tap on a list row to the activity's editDetail with the row's adapter position.
 */
package com.cyvimex.activity.flow;

import android.view.View;
import android.widget.AdapterView;

class DecoItemClickListener implements AdapterView.OnItemClickListener {
    final DecoFlowActivity activity;
    DecoItemClickListener(DecoFlowActivity decoFlowActivity) {
        this.activity = decoFlowActivity;
    }

    public void onItemClick(AdapterView parent, View v, int position,
            long id) {

        activity.editDetail(position);
    }

}
