package com.cyvimex.activity.account;

import android.view.View;

import com.cyvimex.common.net.AppCache;

/**
 * Save button of the debt form. Only demo mode finishes here, after the synchronous save; online
 * saves finish through the handler.
 */
class BindClickListener implements View.OnClickListener {
	final DebtAccount owner;

	BindClickListener(DebtAccount owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.editMode) {
			Integer id = owner.onUpdate();
			if (id != null && AppCache.getInstance(owner.context).isDemo()) {
				owner.finishWithResult(null, true);
			}
		} else {
			Integer id = owner.onSave();
			if (id != null && AppCache.getInstance(owner.context).isDemo()) {
				owner.finishWithResult(id, false);
			}
		}
	}
}
