/*
 * Applies the period chosen on a wheel dialog to a DecoFlowActivity. The picked label becomes
 * timeMode, indices 0 to 6 each select a pair of DateUtil getters for the start and end dates, and
 * the filter labels are redrawn before the dialog closes.
 */
package com.cyvimex.activity.flow;

import android.content.DialogInterface;

import com.cyvimex.common.util.DateUtil;
import com.cyvimex.widget.wheel.WheelView;

class DecoFlowPeriodPickListener implements DialogInterface.OnClickListener {
  final DecoFlowActivity activity;
private final WheelView wheelView;
private final String[] items;

      DecoFlowPeriodPickListener(
                    DecoFlowActivity activity, WheelView wheelView, String[] items) {
                super();
                this.activity = activity;
                  this.wheelView = wheelView;
                  this.items = items;
              }

  public void onClick(DialogInterface dialog, int which) {
    // The selection comes from the wheel itself; the which argument of the click is ignored.
    int pickedIndex = wheelView.getCurrentItem();
  
    // -1 means nothing is selected, so the state is untouched but the dialog still closes. An
    // index above 6 sets timeMode yet keeps the previous dates.
    if (pickedIndex != -1) {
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
    // The dismiss sits outside the check, so the dialog closes for every outcome.
    dialog.dismiss();
  }
}
