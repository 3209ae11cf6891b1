/*
 * Handles clicks for PickTagActivity. The add button opens SettingTagsActivity, OK returns the
 * current selection, and the three tab labels change the tag filter, redraw the tab strip and
 * reload the list.
 */
package com.cyvimex.activity.global;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.activity.other.SettingTagsActivity;
import com.cyvimex.common.net.Logger;

import java.util.ArrayList;

class PickTagClickListener implements View.OnClickListener {
	final PickTagActivity tagActivity;
	
	PickTagClickListener(PickTagActivity activity) {
		tagActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.pick_tag_add:
        	Intent intent = new Intent(tagActivity.context, SettingTagsActivity.class);
        	tagActivity.startIntent(intent);
        	break;
        case R.id.pick_tag_ok_btn:
        	Logger.log("devlog","PickTagActivity checkBoxList " + tagActivity.selectedTags.size());
        	// The incoming intent is reused as the result, so the original selectedTag extra
        	// travels back alongside the new tags extra. The ArrayList cast holds because onCreate
        	// only stores ArrayLists in selectedTags.
        	Intent intent1= tagActivity.getIntent();
			intent1.putExtra("tags", (ArrayList) tagActivity.selectedTags);
			tagActivity.setResult(Activity.RESULT_OK, intent1);
			tagActivity.finish();
			break;
        case R.id.cancel:
			tagActivity.finish();
			break;
        case R.id.pick_tags_all_text:
        	// Each tab case sets the filter, gives the chosen tab its pressed drawable and the
        	// other two their normal ones, then calls refreshTags. selectedTags is left untouched,
        	// so the selection survives a tab switch.
        	tagActivity.tagFilter = null;
        	tagActivity.currentTab = tagActivity.allTab;
        	tagActivity.allTab.setBackgroundResource(R.drawable.ck_tabs_left_p);
        	tagActivity.commonTab.setBackgroundResource(R.drawable.ck_tabs_center_n);
        	tagActivity.itemTab.setBackgroundResource(R.drawable.ck_tabs_right_n);
        	tagActivity.refreshTags();
        	break;
        case R.id.pick_tags_common_text:
        	tagActivity.tagFilter = 0;
        	tagActivity.currentTab = tagActivity.commonTab;
        	tagActivity.allTab.setBackgroundResource(R.drawable.ck_tabs_left_n);
        	tagActivity.commonTab.setBackgroundResource(R.drawable.ck_tabs_center_p);
        	tagActivity.itemTab.setBackgroundResource(R.drawable.ck_tabs_right_n);
        	tagActivity.refreshTags();
        	break;
        case R.id.pick_tags_item_text:
        	tagActivity.tagFilter = 1;
        	tagActivity.currentTab = tagActivity.itemTab;
        	tagActivity.allTab.setBackgroundResource(R.drawable.ck_tabs_left_n);
        	tagActivity.commonTab.setBackgroundResource(R.drawable.ck_tabs_center_n);
        	tagActivity.itemTab.setBackgroundResource(R.drawable.ck_tabs_right_p);
        	tagActivity.refreshTags();
        	break;
        }
    }  
}
