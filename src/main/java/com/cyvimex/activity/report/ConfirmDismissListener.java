/*
 * Dialog button handler that only dismisses the dialog whose button was pressed, keeping the
 * listener passed at construction in parent.
 */
package com.cyvimex.activity.report;

import android.content.DialogInterface;

class ConfirmDismissListener implements android.content.DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}

	final DecoReportQueryOkListener parent;

	ConfirmDismissListener(DecoReportQueryOkListener listener) {
		parent = listener;
	}
}
