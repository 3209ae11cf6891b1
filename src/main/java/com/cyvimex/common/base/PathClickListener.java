/*
 * Click handler for PathActivity's arc menu. It maps the clicked item's id to an activity class
 * and starts that class unless it is the screen already showing.
 */
package com.cyvimex.common.base;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.cyvimex.activity.budget.BudgetActivity;
import com.cyvimex.activity.main.MainActivity;
import com.cyvimex.activity.main.TickActivity;
import com.cyvimex.activity.other.RecommendActivity;
import com.cyvimex.activity.other.SettingActivity;
import com.cyvimex.activity.other.SettingSyncActivity;

class PathClickListener implements View.OnClickListener {

	final PathActivity activity;
	
	PathClickListener(PathActivity activity){
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		// Any id outside 0 to 4 falls back to MainActivity.
		Class targetClass = MainActivity.class;
		switch (v.getId()) {
		case 0:
			targetClass = SettingActivity.class;
			break;
		case 1:
			targetClass = SettingSyncActivity.class;
			break;
		case 2:
			targetClass = TickActivity.class;
			break;
		case 3:
			targetClass = RecommendActivity.class;
			break;
		case 4:
			targetClass = BudgetActivity.class;
			break;
		default:
			break;
		}
		
		// Exact class comparison, so tapping the item for the current screen only logs and does
		// not stack a duplicate.
		if(activity.self.getClass() == targetClass){
			
			Log.d("jorin", "the same target and source!!!");
		}else{
			
			Intent intent = new Intent(); 
	        intent.setClass(activity.self, targetClass);
	        
	        // No flags are set, so the target is pushed on top of the current screen.
	        activity.startActivity(intent);
		}
	}
}
