/*
 * Click handler for the tag settings screen. Each tab sets filterType (0 for common tags, 1 for
 * item tags), swaps the pressed and normal backgrounds and reloads the list. The add button shows
 * or hides the new-tag panel.
 */
package com.cyvimex.activity.other;

import android.view.View;

import com.cyvimex.R;

class SettingTagsClickListener  implements View.OnClickListener{
    SettingTagsClickListener(SettingTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        	case R.id.tags_commmon_tag_text:
	        	this.activity.commonTagText.setBackgroundResource(R.drawable.ck_tab_left_p);
	        	this.activity.itemTagText.setBackgroundResource(R.drawable.ck_tab_right_n);
	        	this.activity.filterType = 0;
	        	this.activity.refreshTagList();
	            break;
	        case R.id.tags_item_tag_text:
	        	this.activity.commonTagText.setBackgroundResource(R.drawable.ck_tab_left_n);
	        	this.activity.itemTagText.setBackgroundResource(R.drawable.ck_tab_right_p);
	        	this.activity.filterType = 1;
	        	this.activity.refreshTagList();
	            break;
	        case R.id.tags_add_btn://点击右上角的(+)按钮
	        	// Adding is refused while item tags are shown.
	        	if(this.activity.filterType == 1){
	        		this.activity.showShortToast("项目标签不能添加");
	        		return;
	        	}
	        	// Hiding the panel also calls toggleKeyboard with the clicked view; showing it
	        	// does not.
	        	if(this.activity.addShowing){
	        		this.activity.hideAddView();
					this.activity.toggleKeyboard(view);
	        	}else{
	        		this.activity.showAddNewTagView();
	        	}
	            break;
            default :
            	break;
        }
    }

	final SettingTagsActivity activity;

}
