/*
 * Routes clicks on the payees screen's add button and its four group tabs. The add button opens
 * the add view, or closes it and also toggles the keyboard. Each tab sets the activity's
 * currentGroupCode, marks itself pressed, resets the other tabs and refreshes the list.
 */
package com.cyvimex.activity.other;

import android.util.Log;
import android.view.View;

import com.cyvimex.R;

class PayeesTabClickListener implements View.OnClickListener {

	final SettingPayeesActivity activity;

	PayeesTabClickListener(SettingPayeesActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View btn) {
		Log.d("devlog", "PayeesActivity onClick");
		switch (btn.getId()) {
		case R.id.news: //add button cilck event
			
			if (activity.addViewShown == true) {
				//已显示，则切换输入法
				activity.hideAddView();
				activity.toggleKeyboard(btn);
				
			} else {
				activity.showPayeeAddView();
			}
			
			break;
		case R.id.family:
			// The tab group codes are family 0, contact 1, organ 2 and other 9, so the tab order
			// on screen does not follow the code order.
			activity.currentGroupCode = Integer.parseInt("0");
			// The clicked tab gets its _p background and the others their _n one, each keeping the
			// left, center or right shape of its position.
			activity.familyTab.setBackgroundResource(R.drawable.ck_tabs_left_p);
			activity.organTab.setBackgroundResource(R.drawable.ck_tabs_center_n);
			activity.contactTab.setBackgroundResource(R.drawable.ck_tabs_center_n);
			activity.otherTab.setBackgroundResource(R.drawable.ck_tabs_right_n);
			activity.refreshList();
			break;
		case R.id.organ:
			activity.currentGroupCode = Integer.parseInt("2");
			activity.familyTab.setBackgroundResource(R.drawable.ck_tabs_left_n);
			activity.organTab.setBackgroundResource(R.drawable.ck_tabs_center_p);
			activity.contactTab.setBackgroundResource(R.drawable.ck_tabs_center_n);
			activity.otherTab.setBackgroundResource(R.drawable.ck_tabs_right_n);
			activity.refreshList();
			break;
		case R.id.contact:
			activity.currentGroupCode = Integer.parseInt("1");
			activity.familyTab.setBackgroundResource(R.drawable.ck_tabs_left_n);
			activity.organTab.setBackgroundResource(R.drawable.ck_tabs_center_n);
			activity.contactTab.setBackgroundResource(R.drawable.ck_tabs_center_p);
			activity.otherTab.setBackgroundResource(R.drawable.ck_tabs_right_n);
			activity.refreshList();
			break;
		case R.id.other:
			activity.currentGroupCode = Integer.parseInt("9");
			activity.familyTab.setBackgroundResource(R.drawable.ck_tabs_left_n);
			activity.organTab.setBackgroundResource(R.drawable.ck_tabs_center_n);
			activity.contactTab.setBackgroundResource(R.drawable.ck_tabs_center_n);
			activity.otherTab.setBackgroundResource(R.drawable.ck_tabs_right_p);
			activity.refreshList();
			break;
		// Any other id leaves the group code and the list unchanged.
		default:
			break;
		}
		
	}
}
