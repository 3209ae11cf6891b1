/*
 * Confirm-button listener for the exit dialog: it dismisses the dialog, clears WebView cache data
 * and terminates the application.
 */
package com.cyvimex.common.base;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;
	
	ExitConfirmListener(BaseActivity activity){
		
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
		// Must run before onTerminate, which calls System.exit and does not return.
		activity.clearCache();
		
		BaseApplication.getInstance().onTerminate();
	}
}
