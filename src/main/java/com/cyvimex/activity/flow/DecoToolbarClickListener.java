/*
 * Click handler shared by the deco flow toolbar views, dispatching on view id. The filter button
 * toggles the filter panel, and the label text toggles the part layout open or closed; other ids
 * do nothing.
 */
package com.cyvimex.activity.flow;

import android.util.Log;
import android.view.View;

import com.cyvimex.R;

class DecoToolbarClickListener implements View.OnClickListener {
    final DecoFlowActivity activity;

    DecoToolbarClickListener(DecoFlowActivity activity) {

        this.activity = activity;
    }

    public void onClick(View v) {
        int viewId = v.getId();
        Log.d("robet", "DetailActivity listener onClick viewId=" + viewId);
        switch (viewId) {
        case R.id.detail_titlebar_btn_sift:
            if (activity.siftVisible) {
                activity.hideSiftPanel();
            } else {
                // Opening refreshes the skin, the filter labels and the header before the panel is
                // shown, so it never appears with stale values.
                activity.initSkin();
                activity.updateFilterLabels();
                activity.refreshHeader();
                activity.showSiftPanel();
            }
            break;

        case R.id.detail_label_text:
            // Focus is requested before toggling so the layout has focus when it opens or closes.
            activity.partLayout.requestFocus();
            // toggle the panel between open and closed
            if (activity.partLayout.isOpen()) {
                activity.partLayout.close();
            } else {
                activity.partLayout.open();
            }
            break;

        default:
            break;

        }

    }

}
