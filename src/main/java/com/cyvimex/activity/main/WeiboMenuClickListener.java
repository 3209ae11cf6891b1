/*
 * Handles taps on the weibo panel's icons: the portrait opens the photo source dialog and share
 * opens the publish screen. Fans or messages open WeiboActivity with a "type" extra of 1 or 2 when
 * a network is up, and show an alert otherwise.
 */
package com.cyvimex.activity.main;

import android.content.Intent;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.activity.club.WeiboActivity;
import com.cyvimex.activity.club.WeiboPublishActivity;
import com.cyvimex.common.util.UiUtil;

class WeiboMenuClickListener  implements
		android.view.View.OnClickListener {
	final MainActivity activity;
	/**
	 * One Intent is reused across clicks; each use sets the same "type" key and the target class
	 * again, so the previous click's values are overwritten.
	 */
	Intent intent;
	
	WeiboMenuClickListener(MainActivity activity) {
		this.activity = activity;
		intent = new Intent();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.weibo_portrait_img:
				activity.showPhotoSourceDialog();
				break;
			case R.id.weibo_share_img:
				activity.startActivity(new Intent(
						activity.context, WeiboPublishActivity.class));
				break;
			case R.id.weibo_fans_img:
				if (activity.isWifiConnected() || activity.isNetworkConnected()) {
					intent.putExtra("type", 1);
					intent.setClass(activity.context, WeiboActivity.class);
					activity.startActivity(intent);	
				} else {
					UiUtil.showAlert(activity.context, "连接网络异常，请检查网络!");
				}

				break;
			case R.id.weibo_msg_img:
				if (activity.isWifiConnected() || activity.isNetworkConnected()) {
					intent.putExtra("type", 2);
					intent.setClass(activity.context, WeiboActivity.class);
					activity.startActivity(intent);
				} else {
					UiUtil.showAlert(activity.context, "连接网络异常，请检查网络!");
				}
				break;
			}
		}
	}
