/*
 * Pick callback for TemplateActivity. It stores the chosen Subject in category, copies that
 * subject's id into the template's categoryId, and shows the picker text in categoryText.
 */
package com.cyvimex.activity.tally;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.Subject;

class TemplateCategoryPicker implements PickCallback {

    final TemplateActivity activity;

    TemplateCategoryPicker(TemplateActivity templateActivity) {
        this.activity = templateActivity;
    }

    @Override
    public void onPicked(Object value, String text) {
        activity.category = (Subject) value;
        // A null pick clears the template's categoryId instead of leaving the previous id in
        // place.
        if (activity.category != null) {
            activity.template.setCategoryId(activity.category.getSubjectId());
        } else {
            activity.template.setCategoryId(null);
        }

        activity.categoryText.setText(text);
    }
}
