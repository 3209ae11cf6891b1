/*
 * Routes clicks from the main screen's header and button views to the matching activity through
 * MainActivity.startIntent. The weibo button opens its screen only when Wi-Fi or another network
 * is connected and shows an alert otherwise. The portrait image toggles the weibo panel according
 * to the activity's weiboShown flag. Clicks on views with any other id are ignored.
 */
package com.cyvimex.activity.main;

import android.content.Intent;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.activity.account.AccountsActivity;
import com.cyvimex.activity.club.WeiboActivity;
import com.cyvimex.activity.flow.FlowActivity;
import com.cyvimex.activity.other.BooksActivity;
import com.cyvimex.activity.other.LogOutActivity;
import com.cyvimex.activity.report.ReportMainActivity;
import com.cyvimex.common.util.UiUtil;

class MainClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	MainClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// book button, switch book
		case R.id.main_book_layout:
			activity.startIntent(new Intent(activity.context,
					BooksActivity.class));
			break;

		case R.id.main_username:
			activity.startIntent(new Intent(activity.context,
					LogOutActivity.class));
			break;

		case R.id.main_msg_count:
			activity.startIntent(new Intent(activity.context,
					NewsActivity.class));
			break;

		case R.id.main_flow_btn:
			activity.startIntent(new Intent(activity.context,
					FlowActivity.class));
			break;

		case R.id.main_report_btn:
			activity.startIntent(new Intent(activity.context,
					ReportMainActivity.class));
			break;
			
		case R.id.main_account_btn: 
			activity.startIntent(new Intent(activity.context, 
					AccountsActivity.class));
			break;
			
		case R.id.main_weibo_btn:
			// Either connection check passing is enough; with neither, the user stays on this
			// screen and sees a network alert.
			if (activity.isWifiConnected() || activity.isNetworkConnected()) {
				activity.startIntent(new Intent(activity.context, 
						WeiboActivity.class));
			} else {
				UiUtil.showAlert(activity.context, "连接网络异常，请检查网络!");
			}
			
			
			break;
			
		case R.id.main_portrait_image:
			// Each tap picks the opposite of the state recorded in weiboShown.
			if (activity.weiboShown) {
				activity.hideWeibo();
			} else {
				activity.showWeibo();
			}
			
			break;
		}
	}
}
