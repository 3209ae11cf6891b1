/*
 * Routes taps in the photo source list to the PickPhoto screen. Position 0 takes a photo, position
 * 1 picks an existing image, and any other position is ignored.
 */
package com.cyvimex.activity.global;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	final PickPhoto activity;

	PhotoItemClickListener(PickPhoto pickPhoto) {
		activity = pickPhoto;
	}

	@Override
	public void onItemClick(AdapterView adapter, View view, int position,
			long id) {
		if (position == 0) {
			activity.takePhoto();
		} else if (position == 1) {
			activity.pickImage();
		}
	}
}
