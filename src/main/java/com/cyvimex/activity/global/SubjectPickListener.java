package com.cyvimex.activity.global;

import android.content.DialogInterface;

import com.cyvimex.domain.Subject;
import com.cyvimex.widget.wheel.WheelView;

/**
 * Confirms the category dialog using CategoryPicker's static subjects and categories lists. It
 * picks either a parent subject or one of its categories, depending on both wheel positions.
 */
class SubjectPickListener implements DialogInterface.OnClickListener {

	private final WheelView primaryWheel;
	private final WheelView secondaryWheel;
	private final PickCallback pickCallback;

	SubjectPickListener(WheelView primary, WheelView secondary,
			PickCallback pickCallback) {
		this.primaryWheel = primary;
		this.secondaryWheel = secondary;
		this.pickCallback = pickCallback;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		int primary = primaryWheel.getCurrentItem();
		int secondary = secondaryWheel.getCurrentItem();
		Subject subject = null;
		String text = "";
		// Case rules: primary 0 always takes categories[secondary]. A nonzero primary with
		// secondary 0 takes the parent subjects[primary]. A nonzero primary with another secondary
		// takes that category.
		if (secondary < CategoryPicker.categories.size()) {
			if (primary == 0) {
				subject = (Subject) CategoryPicker.categories.get(secondary);
				CategoryPicker.dao.hasEntries(subject
						.getPid().intValue());
				text = subject.getSubjectName();
			} else {
				if (secondary == 0) {
					subject = (Subject) CategoryPicker.subjects.get(primary);
				} else {
					subject = (Subject) CategoryPicker.categories.get(secondary);
				}
				text = subject.getSubjectName();
			}
		} else {
			// When secondary is outside categories, only a nonzero primary yields a subject (its
			// parent). Primary 0 here gives null and an empty label.
			if (primary != 0) {
				subject = (Subject) CategoryPicker.subjects.get(primary);
				text = ((Subject) CategoryPicker.subjects.get(primary))
						.getSubjectName();
			}
		}
		pickCallback.onPicked(subject, text);
		dialog.dismiss();
	}

}
