/*
 * Applies the period picked on a wheel dialog to the FlowActivity filter state. Only timeMode, the
 * start and end dates and the labels change; the data is not reloaded here.
 */
package com.cyvimex.activity.flow;

import android.content.DialogInterface;

import com.cyvimex.common.util.DateUtil;
import com.cyvimex.widget.wheel.WheelView;

class FlowPeriodPickListener implements DialogInterface.OnClickListener {
  final FlowActivity activity;
private final WheelView wheelView;
private final String[] items;

      FlowPeriodPickListener(
                    FlowActivity activity, WheelView wheelView, String[] items) {
                super();
                this.activity = activity;
                  this.wheelView = wheelView;
                  this.items = items;
              }

  public void onClick(DialogInterface dialog, int which) {
    // The wheel's own position is used; the which argument is ignored.
    int pickedIndex = wheelView.getCurrentItem();
    if (pickedIndex != -1) {
      // items must list labels in the same order as the index branches below, since
      // items[pickedIndex] becomes timeMode while the branch sets the dates. An index above 6
      // changes the label but leaves the dates as they were.
      activity.timeMode = items[pickedIndex];
      if (pickedIndex == 0) {
        activity.startDate = DateUtil.getMondayOfWeek();
        activity.endDate = DateUtil.getSundayOfWeek();
      } else if (pickedIndex == 1) {
        activity.startDate = DateUtil.getFirstDayOfMonth();
        activity.endDate = DateUtil.getLastDayOfMonth();
      } else if (pickedIndex == 2) {
        activity.startDate = DateUtil.getMondayOfLastWeek();
        activity.endDate = DateUtil.getWeekStartSunday();
      } else if (pickedIndex == 3) {
        activity.startDate = DateUtil.getFirstDayOfLastMonth();
        activity.endDate = DateUtil.getLastDayOfLastMonth();
      } else if (pickedIndex == 4) {
        activity.startDate = DateUtil.getCurrentQuarterStart();
        activity.endDate = DateUtil.getCurrentQuarterEnd();
      } else if (pickedIndex == 5) {
        activity.startDate = DateUtil.getPreviousQuarterStart();
        activity.endDate = DateUtil.getPreviousQuarterEnd();
      } else if (pickedIndex == 6) {
        activity.startDate = DateUtil.getFirstDayOfYear();
        activity.endDate = DateUtil.getLastDayOfYear();
      }
      activity.updateFilterLabels();
    }
    // Reached for -1 too, so cancelling a selection still closes the dialog.
    dialog.dismiss();
  }
}
