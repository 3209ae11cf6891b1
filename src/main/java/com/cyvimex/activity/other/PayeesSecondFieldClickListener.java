/*
 * Same behaviour as the first-field listener: a click shows the group picker bound to the stored
 * TextView rather than the view that was clicked.
 */
package com.cyvimex.activity.other;

import android.view.View;
import android.widget.TextView;

class PayeesSecondFieldClickListener implements View.OnClickListener {

	private final TextView textView;
	final SettingPayeesActivity activity;

	PayeesSecondFieldClickListener(SettingPayeesActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}


	@Override
	public void onClick(View view) {
		activity.showGroupPicker(textView);
	}
}
