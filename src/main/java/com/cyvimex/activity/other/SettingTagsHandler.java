/*
 * Reacts to tag results on the tags screen's thread: 1 after an add, 2 after an edit, 3 after a
 * delete, 4 when the tag already exists and 9 for an error message. Cases 1 to 3 refresh the tag
 * list or finish the screen, then call notifyChange. Cases 4 and 9 only dismiss the progress
 * indicator and report.
 */
package com.cyvimex.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvimex.common.util.UiUtil;
import com.cyvimex.domain.Tag;

class SettingTagsHandler extends  Handler {
	
	final SettingTagsActivity activity;
	
	SettingTagsHandler(SettingTagsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.hideAddView();
			UiUtil.dismissProgress();
			Tag tag = (Tag) msg.obj;
			// When typeChanged is set, the new tag's id goes back to the caller under add_tag_id
			// and the screen closes. Otherwise the list reloads and the name field is cleared.
			if (activity.typeChanged == true) {
				Intent intent = new Intent();
				intent.putExtra("add_tag_id", tag.getTagId());
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				activity.refreshTagList();
				activity.nameEdit.setText("");
			}
			
			activity.notifyChange();
			activity.showShortToast("保存成功!");	
			break;
		case 2:
			UiUtil.dismissProgress();
			activity.refreshTagList();
			activity.hideAddView();
			activity.showShortToast("修改成功!");	
			activity.notifyChange();
			break;
		case 3:
			UiUtil.dismissProgress();
			activity.refreshTagList();
			activity.showShortToast("删除成功!");
			activity.notifyChange();
			break;
		case 4:
			UiUtil.dismissProgress();
			activity.showShortToast("该标签已存在!");		
			break;
		case 9:
			UiUtil.dismissProgress();
			Bundle data = msg.getData();
			if (data.getString("text") != null) {
				UiUtil.showOkDialog(activity.context, data.getString("text"));
			}
			break;
		}
	}

}
