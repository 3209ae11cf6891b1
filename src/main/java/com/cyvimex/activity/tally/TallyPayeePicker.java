/*
 * Pick callback that logs the picked object, stores it as the activity's payee and shows the label
 * in the text view it was built with.
 */
package com.cyvimex.activity.tally;

import android.widget.TextView;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.common.net.Logger;
import com.cyvimex.domain.Payee;

class TallyPayeePicker implements PickCallback {
	
	final AbstractTallyActivity activity;
	private final TextView textView;
	
	TallyPayeePicker(AbstractTallyActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}
	
	@Override
	public void onPicked(Object targetObject, String label) {
		Logger.debug("robet", "AbstractTallyActivity pickPayee object="+targetObject);
		this.activity.payee = (Payee) targetObject;
		this.textView.setText(label);
	}
}
