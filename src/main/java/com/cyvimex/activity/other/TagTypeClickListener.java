/*
 * Opens the activity's type wheel on click, passing the TextView given at construction rather than
 * the clicked view.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.widget.TextView;

class TagTypeClickListener implements android.view.View.OnClickListener {

    final SettingTagsActivity activity;
    private final TextView textView;

    TagTypeClickListener(SettingTagsActivity settingtagsactivity, TextView textview) {
        activity = settingtagsactivity;
        textView = textview;
    }

    @Override
    public void onClick(View view) {
        activity.showTypeWheel(textView);
    }
}
