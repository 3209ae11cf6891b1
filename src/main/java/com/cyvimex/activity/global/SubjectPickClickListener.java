/*
 * Confirms the subject dialog. One wheel's position selects a DecoCate from
 * SubjectPicker.subjectList, and the other wheel's position selects a type name. The label is
 * built as the type name, a dash, then the category name.
 */
package com.cyvimex.activity.global;

import android.content.DialogInterface;

import com.cyvimex.domain.DecoCate;
import com.cyvimex.widget.wheel.WheelView;

class SubjectPickClickListener implements DialogInterface.OnClickListener {

	private final WheelView typeWheel, cateWheel;
	private final String[] names;
	private final PickCallback pickCallback;

	SubjectPickClickListener(WheelView typeWheel, WheelView cateWheel,
			String[] names, PickCallback pickCallback) {
		this.typeWheel = typeWheel;
		this.cateWheel = cateWheel;
		this.names = names;
		this.pickCallback = pickCallback;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		int typeInt = typeWheel.getCurrentItem();
		int cateInt = cateWheel.getCurrentItem();

		String text = "";
		DecoCate subject = null;
		// The bounds check covers an empty or shorter category list. For example, with no
		// categories the callback gets null and an empty label; with a category named "Food" and
		// cateInt 1 the label is names[1] + "-Food".
		if (typeInt < SubjectPicker.subjectList.size()) {
			subject = (DecoCate) SubjectPicker.subjectList.get(typeInt);
			text = names[cateInt] + "-" + subject.getCateName();
		}
		pickCallback.onPicked(subject, text);
		dialog.dismiss();
	}

}
