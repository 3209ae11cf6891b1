/*
 * Opens the photo source dialog on a long press and returns true, marking the long press as
 * consumed so no ordinary click follows it.
 */
package com.cyvimex.activity.main;

import android.view.View;

class MainLongClickListener  implements View.OnLongClickListener {
	final MainActivity activity;
	
	MainLongClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View v) {
		activity.showPhotoSourceDialog();
		return true;
	}
}
