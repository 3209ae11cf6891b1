/*
 * Handles the sift panel's search button: it rejects a start date after the end date with a
 * dialog, and otherwise reloads the screen and hides the panel.
 */
package com.cyvimex.activity.flow;

import android.view.View;

import com.cyvimex.widget.DialogBuilder;

class SearchClickListener implements View.OnClickListener {
	
	final DecoFlowActivity activity;
	
	SearchClickListener(DecoFlowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Plain string comparison orders dates correctly only while both use the same fixed-width
		// format, such as the yyyy-MM-dd pattern used elsewhere in this package.
		if(activity.startDate.compareTo(activity.endDate) > 0) {
    		 DialogBuilder builder = new DialogBuilder(activity.context);
    		 builder.setTitle("时间范围不正确").setMessage("开始日期不能大于结束日期").setPositiveButton("确定", new AddCancelListener(this));
    		 builder.create().show();
    	} else {
    		 activity.refresh();
    		 activity.hideSiftPanel();
    	}
	}
}
