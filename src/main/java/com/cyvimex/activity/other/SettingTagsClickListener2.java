package com.cyvimex.activity.other;

import android.view.View;

class SettingTagsClickListener2 implements View.OnClickListener {
    final SettingTagsActivity activity;

    SettingTagsClickListener2(final SettingTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.hideAddView();
        this.activity.toggleKeyboard(view);
    }

}
