/*
 * Handles a tap on a dialog's list row: unless the builder's keepBottomBar flag is set, it passes
 * the dialog and tapped position to the builder's item listener and then dismisses the dialog.
 */
package com.cyvimex.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final DialogBuilder owner;
	private final Dialog dialog;

	ListItemClickListener(DialogBuilder owner,
			Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		if (!owner.keepBottomBar) {
			owner.itemClickListener.onClick(this.dialog, position);
			this.dialog.dismiss();
		}
	}
}
