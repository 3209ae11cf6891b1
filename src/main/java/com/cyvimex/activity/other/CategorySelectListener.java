/*
 * Handles the confirm button of the subject picker: it reads the wheel's current position, copies
 * the matching label and subject into the add-category activity, then closes the dialog.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;

import com.cyvimex.domain.Subject;
import com.cyvimex.widget.wheel.WheelView;

import java.util.List;

/**
 * 科目选择的时候点击确定
 */
class CategorySelectListener implements DialogInterface.OnClickListener {
    final CategoryAddActivity activity;
    private final WheelView wheel;
    private final String[] items;
    private final List subjects;

    CategorySelectListener(final CategoryAddActivity activity,
            final WheelView wheel, final String[] items, final List subjects) {
        this.activity = activity;
        this.wheel = wheel;
        this.items = items;
        this.subjects = subjects;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final int index = wheel.getCurrentItem();
        // The bound is checked against items only, so items and subjects are indexed in parallel;
        // a position past the end just closes the dialog.
        if (index < this.items.length) {
            activity.parentText.setText(this.items[index]);
            activity.parentSubject = (Subject) this.subjects.get(index);
        }
        dialog.dismiss();
    }

}
