/*
 * Handles the choice made in a photo dialog: index 0 takes a photo through the activity, index 1
 * picks an existing image, and any other index does nothing.
 */
package com.cyvimex.activity.main;

import android.content.DialogInterface;

class  MainDialogListener implements android.content.DialogInterface.OnClickListener {
	final MainActivity activity;
	
	MainDialogListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.takePhoto();				
		} else if (which == 1) {
			activity.pickImage();
		}
	}
}
