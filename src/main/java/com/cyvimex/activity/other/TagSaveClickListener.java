/*
 * Save button handler for tag editing. A blank name is ignored. A demo configuration calls
 * updateTag, and any other configuration calls updateTagAsync; in both cases the tag is passed in.
 */
package com.cyvimex.activity.other;

import android.view.View;

import com.cyvimex.domain.Tag;

class TagSaveClickListener implements android.view.View.OnClickListener {

    final SettingTagsActivity activity;
    private final Tag tag;

    TagSaveClickListener(SettingTagsActivity settingtagsactivity, Tag tag1) {
        activity = settingtagsactivity;
        tag = tag1;
    }

    @Override
    public void onClick(View view) {
        String s = activity.nameEdit.getText().toString().trim();
        // Trimming turns an all-space name into an empty string, so that case returns here as
        // well.
        if (s == null || s.equals("")) {
            return;
        }
        if (activity.getConfig().isDemo()) {
            activity.updateTag(tag);
            return;
        } else {
            activity.updateTagAsync(tag);
            return;
        }
    }
}
