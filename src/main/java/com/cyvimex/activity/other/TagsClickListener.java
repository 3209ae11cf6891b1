package com.cyvimex.activity.other;

import android.view.View;

/**
 * 标签点击
 */
class TagsClickListener implements View.OnClickListener {
    final SettingTagsActivity activity;

    TagsClickListener(SettingTagsActivity settingTagsActivity) {
        activity = settingTagsActivity;
    }

    @Override
    public void onClick(View v) {
        // A tap on the name field only toggles the soft keyboard.
        activity.toggleKeyboard(v);
    }
}
