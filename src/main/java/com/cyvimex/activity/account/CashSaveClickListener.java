/*
 * Saves through submitEdit or submitNew depending on the owner's editing flag. Only in demo mode
 * does it finish the screen itself: right after an edit, or after a new save when submitNew
 * returned a non-null id.
 */
package com.cyvimex.activity.account;

import android.view.View;

import com.cyvimex.common.net.AppCache;

class CashSaveClickListener implements View.OnClickListener {
	final CashAccount cashAccount;
	
	CashSaveClickListener(CashAccount owner){
		cashAccount=owner;
	}

	@Override
	public void onClick(View v) {
		if (cashAccount.editing) {
			if (AppCache.getInstance(cashAccount.context).isDemo()) {
				cashAccount.submitEdit();
				cashAccount.finishEdit(null, true);
			} else
				cashAccount.submitEdit();
		} else {
			if (AppCache.getInstance(cashAccount.context).isDemo()) {
				Integer id = cashAccount.submitNew();
				if (id != null)
					cashAccount.finishEdit(id, false);
			} else
				cashAccount.submitNew();
		}
	}
}
