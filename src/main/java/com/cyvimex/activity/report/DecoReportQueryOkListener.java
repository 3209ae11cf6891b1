/*
 * Confirms the report query screen. If the start time is after the end time, it shows an error
 * dialog and the screen stays open. Otherwise it returns the year, time mode, range, account,
 * category, payee and tags to the caller as RESULT_OK and finishes.
 */
package com.cyvimex.activity.report;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.widget.DialogBuilder;

/**
 * 查询按钮事件
 */
class DecoReportQueryOkListener implements View.OnClickListener {
  final DecoReportQueryActivity activity;

  /**
   * 构造方法，传递外部类参数
   * 
   */
  DecoReportQueryOkListener(DecoReportQueryActivity activity) {
	this.activity = activity;
  }

  @Override
  public void onClick(View view) {
	switch (view.getId()) {
	// The check uses compareTo, so an equal start and end passes and only a later start is
	// rejected.
	case R.id.report_query_ok:
	  	//校验开始时间不能大于结束时间
		if (activity.statTimeStart.compareTo(activity.statTimeEnd) > 0) {
				DialogBuilder dialog = new DialogBuilder(activity.context);
				dialog.setTitle("时间范围不正确").setMessage("开始日期不能大于结束日期")
						.setPositiveButton("确定",
								new ConfirmDismissListener(this));
				dialog.create().show();
		} else {
			// 返回值设置
			Intent intent = new Intent();
			// These keys mirror the ones DecoReportClickListener sends. title and model are not
			// sent back.
			intent.putExtra("current_time_year", activity.currentYear);
			intent.putExtra("current_time_mode", activity.currentTimeMode);
			intent.putExtra("stat_time_start", activity.statTimeStart);
			intent.putExtra("stat_time_end", activity.statTimeEnd);
			intent.putExtra("current_account", activity.currentAccount);
			intent.putExtra("current_category", activity.currentCategory);
			intent.putExtra("current_payee", activity.currentPayee);
			intent.putExtra("current_tags", activity.currentTags);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
		break;
	default:
		break;
	}
  }
}
