/*
 * Dismisses the dialog whose button was pressed; QueryOkClickListener uses it as the OK button of
 * its bad date range warning.
 */
package com.cyvimex.activity.report;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {

	DismissDialogListener(QueryOkClickListener listener) {
		parent = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final QueryOkClickListener parent;
}
