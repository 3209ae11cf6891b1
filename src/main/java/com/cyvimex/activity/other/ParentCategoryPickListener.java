/*
 * Dialog button handler for the parent category wheel: it copies the wheel's current item into the
 * parent text and records it as groupSelector, then closes the dialog.
 */
package com.cyvimex.activity.other;

import android.content.DialogInterface;

import com.cyvimex.widget.wheel.WheelView;

class ParentCategoryPickListener implements DialogInterface.OnClickListener{
    ParentCategoryPickListener(DecoCategoryAddActivity activity, WheelView wheelView, String[] items) {
    	this.activity = activity;
        this.wheel = wheelView;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int currentItem = this.wheel.getCurrentItem();
        // An out-of-range wheel index leaves the previous choice untouched; the dialog still
        // closes.
        if (currentItem < this.items.length) {
        	this.activity.parentText.setText(this.items[currentItem]);
        	this.activity.groupSelector = new ListEntry();
        	// Subtitle is the 1-based position as text: item 0 becomes "1".
        	this.activity.groupSelector.subtitle = (currentItem+1)+"";
        	this.activity.groupSelector.title = this.items[currentItem];
        }
        dialog.dismiss();
    }

    private final WheelView wheel;
    private final String[] items;
	final DecoCategoryAddActivity activity;
}
