/*
 * Refills the category wheel when the parent-subject wheel moves. It replaces
 * CategoryPicker.categories with a list built by CategoryPicker.loadSubjects and resets the
 * selection to the top.
 */
package com.cyvimex.activity.global;

import android.content.Context;

import com.cyvimex.R;
import com.cyvimex.domain.Subject;
import com.cyvimex.widget.wheel.ListWheelAdapter;
import com.cyvimex.widget.wheel.OnWheelChangedListener;
import com.cyvimex.widget.wheel.WheelView;

class SubjectSubWheelScrollListener implements OnWheelChangedListener {
	private final WheelView wheel;
	/**
	 * Passed unchanged to loadSubjects on every change.
	 */
	private final int subjectType;
	private final Context context;

	SubjectSubWheelScrollListener(int subjectType, WheelView wheel,
			Context context) {
		this.subjectType = subjectType;
		this.wheel = wheel;
		this.context = context;
	}

	/**
	 * The wheel parameter is the parent wheel, and the field is the category wheel. The position
	 * must be within CategoryPicker.subjects.
	 */
	public void onChanged(WheelView wheel, int oldPid, int newPid) {
		int pidInt = wheel.getCurrentItem();
		Subject subject = (Subject) CategoryPicker.subjects.get(pidInt);
		// Position 0 passes 1 as the third loadSubjects argument; every other position passes 0.
		if (pidInt == 0) {
			CategoryPicker.categories = CategoryPicker.loadSubjects(
					subject.getSubjectName(), subject.getSubjectId(), 1,
					subjectType);
		} else {
			CategoryPicker.categories = CategoryPicker.loadSubjects(
					subject.getSubjectName(), subject.getSubjectId(), 0,
					subjectType);
		}
		ListWheelAdapter categoryAdapter = new ListWheelAdapter(context,
				R.layout.wheel_listitem, CategoryPicker.categories);

		this.wheel.setViewAdapter(categoryAdapter);
		// Only selects the first row when the new list is not empty.
		if (CategoryPicker.categories.size() > 0)
			this.wheel.setCurrentItem(0);
	}

}
