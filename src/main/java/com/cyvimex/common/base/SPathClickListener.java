/*
 * Click handler for SPathActivity's menu. It maps item id 0, 1 or 2 to settings, flow or report
 * and does nothing beyond a log line when the target is the current screen.
 */
package com.cyvimex.common.base;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.cyvimex.activity.flow.FlowActivity;
import com.cyvimex.activity.main.MainActivity;
import com.cyvimex.activity.other.SettingActivity;
import com.cyvimex.activity.report.ReportMainActivity;

class SPathClickListener implements View.OnClickListener {

	final SPathActivity activity;
	
	SPathClickListener(SPathActivity activity){
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// Ids outside 0 to 2 fall back to MainActivity.
		Class targetClass = MainActivity.class;
		switch (v.getId()) {
		case 0:
			targetClass = SettingActivity.class;
			break;
		case 1:
			targetClass = FlowActivity.class;
			break;
		case 2:
			targetClass = ReportMainActivity.class;
			break;
		default:
			break;
		}
		
		if(activity.self.getClass() == targetClass){
			
			Log.d("jorin", "the same target and source!!!");
		}else{
			
			Intent intent = new Intent(); 
	        intent.setClass(activity.self, targetClass);
	        
	        activity.startActivity(intent);
		}
	}
}
