/*
 * On any broadcast it is registered for, reloads the owning activity's account list and then
 * recomputes its totals; the intent's contents are not read.
 */
package com.cyvimex.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AccountsReceiver extends BroadcastReceiver {
	final AccountsActivity owner;
	
	AccountsReceiver(AccountsActivity owner){
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		owner.reloadList();
		owner.refreshTotals();
	}
	
}
