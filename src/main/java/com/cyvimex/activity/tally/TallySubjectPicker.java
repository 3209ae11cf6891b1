/*
 * Pick callback that stores the picked object as the activity's subject and shows the label in the
 * text view given at construction.
 */
package com.cyvimex.activity.tally;

import android.widget.TextView;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.Subject;

class TallySubjectPicker implements PickCallback {
	
	final AbstractTallyActivity activity;
	private final TextView textView;
	
	TallySubjectPicker(AbstractTallyActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}
	
	@Override
	public void onPicked(Object targetObject, String label) {
		this.activity.subject = (Subject) targetObject;
		this.textView.setText(label);
	}
}
