package com.cyvimex.activity.flow;

import android.content.DialogInterface;

import com.cyvimex.common.util.DateUtil;
import com.cyvimex.widget.wheel.WheelView;

/**
 * Applies the period chosen on the wheel to FlowActivity. Index 0 to 6 selects a DateUtil range,
 * and -1 means no selection.
 */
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
    int pickedIndex = wheelView.getCurrentItem();
    if (pickedIndex != -1) {
      // items must match the wheel entries. This sets periodLabel, where the Deco variant sets
      // timeMode.
      activity.periodLabel = items[pickedIndex];
      if (pickedIndex == 0) {
        activity.startDate = DateUtil.firstPeriodStart();
        activity.endDate = DateUtil.firstPeriodEnd();
      } else if (pickedIndex == 1) {
        activity.startDate = DateUtil.secondPeriodStart();
        activity.endDate = DateUtil.secondPeriodEnd();
      } else if (pickedIndex == 2) {
        activity.startDate = DateUtil.thirdPeriodStart();
        activity.endDate = DateUtil.thirdPeriodEnd();
      } else if (pickedIndex == 3) {
        activity.startDate = DateUtil.fourthPeriodStart();
        activity.endDate = DateUtil.fourthPeriodEnd();
      } else if (pickedIndex == 4) {
        activity.startDate = DateUtil.fifthPeriodStart();
        activity.endDate = DateUtil.fifthPeriodEnd();
      } else if (pickedIndex == 5) {
        activity.startDate = DateUtil.sixthPeriodStart();
        activity.endDate = DateUtil.sixthPeriodEnd();
      } else if (pickedIndex == 6) {
        activity.startDate = DateUtil.seventhPeriodStart();
        activity.endDate = DateUtil.seventhPeriodEnd();
      }
      activity.updateFilterLabels();
    }
    // The dialog closes whether or not anything was picked.
    dialog.dismiss();
  }
}
