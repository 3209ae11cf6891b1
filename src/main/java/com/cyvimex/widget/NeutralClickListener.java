/*
 * Forwards a click on a view to the builder's titleClickListener, passing the dialog and
 * BUTTON_NEUTRAL so that listener sees it as the neutral button.
 */
package com.cyvimex.widget;

import android.content.DialogInterface;
import android.view.View;

class NeutralClickListener implements View.OnClickListener {
	final DialogBuilder owner;
	private final ThemeDialog dialog;

	NeutralClickListener(DialogBuilder owner, ThemeDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.titleClickListener.onClick(this.dialog,
				DialogInterface.BUTTON_NEUTRAL);
	}
}
