/*
 * Adds a tag from a non-blank name field, through saveNewTag in demo mode or addTagAsync
 * otherwise.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.view.View.OnClickListener;

class TagAddClickListener implements OnClickListener {

	final SettingTagsActivity activity;

	TagAddClickListener(SettingTagsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		String name = activity.nameEdit.getText().toString().trim();
		if (name != null && !name.equals("")) {
			if(activity.getConfig().isDemo()){
				activity.saveNewTag(name);
			}else{
				activity.addTagAsync();
			}
		}
		// The panel closes and the keyboard toggles even when the name is blank, so an empty entry
		// just dismisses the panel.
		activity.hideAddView();
		activity.toggleKeyboard(view);
	}
}
