package com.cyvimex.widget;

import android.view.View;

/**
 * A tap on the collapsed remark row swaps it for the edit box and puts the focus there.
 */
class RemarkClickListener implements View.OnClickListener {
    final RemarkView remarkView;

    RemarkClickListener(RemarkView remarkView) {
        this.remarkView = remarkView;
    }

    public void onClick(View v) {
        remarkView.expandLayout.setVisibility(View.GONE);
        remarkView.remarkEdit.setVisibility(View.VISIBLE);
        remarkView.remarkEdit.requestFocus();
    }
}
