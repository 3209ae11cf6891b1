/*
 * Dialog button handler whose only action is to dismiss the clicked dialog, leaving every query
 * value unchanged.
 */
package com.cyvimex.activity.report;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final ReportQueryOkListener owner;

	DismissClickListener(ReportQueryOkListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
