/*
 * Takes the date picked in the picker that DateButtonListener opens and reformats it to
 * yyyy-MM-dd. It stores the result as the activity's start or end date, marks the period mode as
 * custom and redraws the filter labels.
 */
package com.cyvimex.activity.flow;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.common.util.DateUtil;

class CustomDatePickCallback implements PickCallback {
  final DateButtonListener owner;
private final int dateIndex;

      CustomDatePickCallback (
                    DateButtonListener owner, int dateIndex) {
                super();
                this.owner = owner;
                  this.dateIndex = dateIndex;
              }

  @Override
  public void onPicked(Object val, String textVal) {
    String dt = DateUtil.reformatDate(textVal, "yyyy-MM-dd");
    if (dateIndex == 1) {
      owner.activity.startDate = dt;
    } else {
      owner.activity.endDate = dt;
    }
    owner.activity.timeMode = "<自定义>";
    owner.activity.updateFilterLabels();
  }
}
