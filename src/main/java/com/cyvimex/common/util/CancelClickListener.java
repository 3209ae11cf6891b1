/*
 * Dialog button listener that cancels the dialog, which also fires any cancel listener before
 * dismissing.
 */
package com.cyvimex.common.util;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {


	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.cancel();
	}
}
