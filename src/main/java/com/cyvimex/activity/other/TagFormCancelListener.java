/*
 * Cancels the tag form: hides the add view, then toggles the soft keyboard for the clicked view.
 */
package com.cyvimex.activity.other;

import android.view.View;

class TagFormCancelListener implements View.OnClickListener {
    final SettingTagsActivity activity;

    TagFormCancelListener(final SettingTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.hideAddView();
        this.activity.toggleKeyboard(view);
    }

}
