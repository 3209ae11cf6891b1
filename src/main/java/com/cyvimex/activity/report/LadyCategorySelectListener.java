/*
 * Handles the right button of the category wheel dialog built by LadyCategoryPickClickListener. It
 * reads the wheel's current row and builds a new Subject from the id and name at that row. That
 * Subject becomes the activity's currentCategory, and initSkin refreshes the screen.
 */
package com.cyvimex.activity.report;

import android.content.DialogInterface;

import com.cyvimex.domain.Subject;
import com.cyvimex.widget.wheel.WheelView;

/**
 * 科目选择事件监听
 */
class LadyCategorySelectListener implements DialogInterface.OnClickListener {
  /** 传递过来的滚动视图 */
  private final WheelView wheel;
  /** 传递过来的可以选择的参数 */
  private final Integer[] Id;
  /** 传递过来的可以选择的参数 */
  private final String[] names;
final LadyCategoryPickClickListener outer;

  /**
   * 构造函数
   * 
   * @param wheel
   *            滚动控件
   * @param subject
   *            可以选择的科目
   */
  LadyCategorySelectListener(LadyCategoryPickClickListener outer,WheelView wheel, Integer[] subject,String[] names) {
	this.outer=outer;
    this.wheel = wheel;
    this.Id = subject;
    this.names = names;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    int index = this.wheel.getCurrentItem();
    // With no row selected the category is left as it was; the dialog is dismissed either way.
    if (index != -1) {
      Integer id = this.Id[index];
      String name = this.names[index];
      Subject tmp = new Subject();
      tmp.setSubjectId(id);
      tmp.setSubjectName(name);
      outer.activity.currentCategory = tmp;
      outer.activity.initSkin();
    }
    dialog.dismiss();
  }
}
