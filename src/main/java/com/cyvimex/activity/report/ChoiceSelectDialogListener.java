/*
 * Applies a wheel choice on the lady report query screen: on confirm it copies the selected name
 * into the activity's current year, re-renders, and dismisses the dialog either way.
 */
package com.cyvimex.activity.report;

import android.content.DialogInterface;

import com.cyvimex.widget.wheel.WheelView;

class ChoiceSelectDialogListener implements DialogInterface.OnClickListener {
	final LadyReportQueryActivity activity;
	private final WheelView wheel;
	private final String names[];

	ChoiceSelectDialogListener(LadyReportQueryActivity reportquerylady,
			WheelView wheelview, String choices[]) {
		activity = reportquerylady;
		wheel = wheelview;
		names = choices;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		int j = wheel.getCurrentItem();
		// A -1 index counts as no selection and leaves the year as it was; otherwise names must
		// hold an entry for every wheel position.
		if (j != -1) {
			activity.currentYear = names[j];
			activity.initSkin();
		}
		dialoginterface.dismiss();
	}
}
