/*
 * Confirm handler for a subject wheel. It reads the selected index and builds a new Subject from
 * the id and name at that index of the parallel arrays. It stores the Subject as the owning
 * listener's activity's current account, re-renders, and dismisses the dialog whether or not
 * anything was selected.
 */
package com.cyvimex.activity.report;

import android.content.DialogInterface;

import com.cyvimex.domain.Subject;
import com.cyvimex.widget.wheel.WheelView;

class SubjectSelectDialogListener implements DialogInterface.OnClickListener {
	final LadySubjectPickClickListener owner;
	private final WheelView wheel;
	private final Integer[] subjectIds;
	private final String[] subjectNames;

	SubjectSelectDialogListener(LadySubjectPickClickListener owner, WheelView wheel,
			Integer[] subjectIds, String[] subjectNames) {
		this.owner = owner;
		this.wheel = wheel;
		this.subjectIds = subjectIds;
		this.subjectNames = subjectNames;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		int currentIndex = wheel.getCurrentItem();
		if (currentIndex != -1) {
			// Both arrays must cover every wheel position. A null id is copied into the Subject as
			// it is.
			Integer subjectId = subjectIds[currentIndex];
			String subjectName = subjectNames[currentIndex];
			Subject subject = new Subject();
			subject.setSubjectId(subjectId);
			subject.setSubjectName(subjectName);
			owner.activity.currentAccount = subject;
			owner.activity.initSkin();
		}
		dialogInterface.dismiss();
	}
}
