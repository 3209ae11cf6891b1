/*
 * Saves through saveAccount or submitAccount depending on the owner's editing flag. Only in demo
 * mode does it finish the screen itself: right after an edit, or after a new save when
 * submitAccount returned a non-null id. Otherwise it only starts the save.
 */
package com.cyvimex.activity.account;

import android.view.View;

import com.cyvimex.common.net.AppCache;

class CreditSaveClickListener implements View.OnClickListener {
	final CreditAccount creditAccount;

	CreditSaveClickListener(CreditAccount owner){
		creditAccount=owner;
	}

	@Override
	public void onClick(View v) {
		if (creditAccount.editing) {
			if (AppCache.getInstance(creditAccount.context).isDemo()) {
				creditAccount.saveAccount();
				creditAccount.finishWithResult(null, true);
			} else
				creditAccount.saveAccount();
		} else {
			if (AppCache.getInstance(creditAccount.context).isDemo()) {
				Integer id = creditAccount.submitAccount();
				if (id != null)
					creditAccount.finishWithResult(id, false);
			} else
				creditAccount.submitAccount();
		}
	}
}
