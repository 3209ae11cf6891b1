/*
 * Checks the filter's date range when its confirm button is clicked. A start after the end shows
 * an error dialog; otherwise the data reloads and the filter panel hides.
 */
package com.cyvimex.activity.flow;

import android.view.View;

import com.cyvimex.widget.DialogBuilder;

class DateRangeCheckListener implements View.OnClickListener {
  final FlowActivity activity;

  DateRangeCheckListener(FlowActivity activity) {
    super();
    this.activity = activity;
  }

  public void onClick(View view) {
    // This is a string comparison, which follows date order only for equal-width forms such as the
    // yyyy-MM-dd values CustomDatePickCallback writes.
    if (activity.startDate.compareTo(activity.endDate) > 0) {
      DialogBuilder ds = new DialogBuilder(activity.context);
      ds.setTitle("时间范围不正确")
          .setMessage("开始日期不能大于结束日期")
          .setPositiveButton(
              "确定",
              new DialogDismissListener(
                  this));
      ds.create().show();
    } else {
      activity.refreshAll();
      activity.hideSiftView();
    }
  }
}
