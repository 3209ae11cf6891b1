/*
 * Handles results from the decoration category threads on the main thread. Message 1 carries the
 * new local id, 2 reports an update and 9 an error; each first dismisses the progress indicator.
 */
package com.cyvimex.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvimex.common.util.UiUtil;

class DecoCategoryAddHandler extends Handler{
	DecoCategoryAddHandler(DecoCategoryAddActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			UiUtil.dismissProgress();
			//添加成功
			Integer addId = (Integer) msg.obj;
			// When the screen was opened to add a category, the new id is returned to the caller
			// as add_deco_cate_id before the common finish below.
			if(this.activity.categoryAdd){
				Intent intent = new Intent();
				intent.putExtra("add_deco_cate_id", addId);
				this.activity.setResult(Activity.RESULT_OK, intent);
				this.activity.finish();
			}
			this.activity.notifyChanged();
			this.activity.finish();
			this.activity.showShortToast("保存成功!");
			break;
		case 2:
			//修改成功
			UiUtil.dismissProgress();
			this.activity.notifyChanged();
			this.activity.finish();
			this.activity.showShortToast("修改成功!");
			break;
		case 9:
			UiUtil.dismissProgress();
			//返回错误信息
			Bundle data = msg.getData();
			// getData returns an empty Bundle when none was attached, so a bare message 9 only
			// closes the progress indicator.
			if(data.getString("text") != null){
				UiUtil.showOkDialog(this.activity.context, data.getString("text"));
				
			}
			break;
		default:
			break;
		}
		
	}

	final DecoCategoryAddActivity activity;
}
