/*
 * Dialog button listener that dismisses the dialog without firing a cancel listener.
 */
package com.cyvimex.common.util;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {


	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
	}
}
