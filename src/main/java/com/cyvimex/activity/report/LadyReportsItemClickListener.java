/*
 * Handles taps on report list rows by only writing the tapped position to the debug log under the
 * tag devnote.
 */
package com.cyvimex.activity.report;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * 列表项点击监听事件
 */
class LadyReportsItemClickListener implements AdapterView.OnItemClickListener {
final LadyReportsActivity activity;
  LadyReportsItemClickListener(LadyReportsActivity activity) {
	this.activity = activity;
}

@Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    Log.d("devnote", "ReportsActivity onItemClick arg2=" + position);
  }
}
