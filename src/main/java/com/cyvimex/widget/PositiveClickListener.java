/*
 * Forwards a click on a view to the builder's positiveListener, passing the dialog and
 * BUTTON_POSITIVE as a standard positive-button callback would.
 */
package com.cyvimex.widget;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
	final DialogBuilder owner;
	private final ThemeDialog dialog;

	PositiveClickListener(DialogBuilder owner, ThemeDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.positiveListener.onClick(this.dialog,
				DialogInterface.BUTTON_POSITIVE);
	}
}
