/*
 * Opens the shared date picker starting at the Date given at construction. The picked value goes
 * to a CustomDateSelectListener, together with the index this listener was built with.
 */
package com.cyvimex.activity.report;

import android.view.View;

import com.cyvimex.activity.global.DateTimePicker;

import java.util.Date;

/**
 * 自定义日期按钮事件处理
 */
class DatePickClickListener implements View.OnClickListener {
final ReportQueryActivity activity;
  /** 开始时间或者结束时间 */
  private final Date date;
  /** 交给日期选择回调的视图标识 */
  private final int index;

  /**
   * 构造函数
   * 
   * @param date
   *            日期
   * @param index
   *            视图标识
   */
  DatePickClickListener(ReportQueryActivity activity,Date date, int index) {
	this.activity = activity;
    this.date = date;
    this.index = index;
  }

  @Override
  public void onClick(View v) {
    // getTime is read on every click and boxed as a Long to serve as the picker's initial value.
    DateTimePicker.showDatePicker(activity, new CustomDateSelectListener(this, index),
        Long.valueOf(date.getTime()));
  }
}
