/*
 * Dialog confirm handler for the tag type wheel. The wheel's current index becomes the activity's
 * selectedType, and the matching label from tagTypeNames is shown in the text view.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;
import android.widget.TextView;

import com.cyvimex.widget.wheel.WheelView;

class WheelSelectListener implements DialogInterface.OnClickListener {

    final SettingTagsActivity activity;
    private final TextView textView;
    private final WheelView wheelView;

    WheelSelectListener(SettingTagsActivity settingtagsactivity, WheelView wheelview, TextView textview) {
        activity = settingtagsactivity;
        wheelView = wheelview;
        textView = textview;
    }

    @Override
    public void onClick(DialogInterface dialog, int i1) {
        // The index goes straight into tagTypeNames, so the wheel's entries must line up with that
        // array; for example, index 2 stores 2 and shows tagTypeNames[2].
        int j = wheelView.getCurrentItem();
        activity.selectedType = j;
        textView.setText(activity.tagTypeNames[j]);
        dialog.dismiss();
    }
}
