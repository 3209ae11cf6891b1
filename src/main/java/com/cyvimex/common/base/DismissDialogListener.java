/*
 * Dialog button listener that only dismisses the dialog it belongs to.
 */
package com.cyvimex.common.base;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;
	
	DismissDialogListener(BaseActivity activity){
		
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
	}
}
