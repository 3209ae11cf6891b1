/*
 * Toggles a payee's favorite flag and saves it through payeeDao.update2. It then writes the payee
 * back into the adapter's list at its position and refreshes the rows.
 */
package com.cyvimex.activity.other;

import android.view.View;

import com.cyvimex.domain.Payee;

class PayeeFavoriteClickListener implements View.OnClickListener {
	final PayeeListAdapter adapter;
	private final Payee payee;
	private final int position;

	PayeeFavoriteClickListener(PayeeListAdapter adapter, Payee payee,
			int position) {
		this.adapter = adapter;
		this.payee = payee;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Only a value that trims to "1" counts as favorite and becomes "0"; any other value, such
		// as "0", becomes "1".
		if ("1".equals(payee.getFavorite().trim())) {
			payee.setFavorite("0");
			adapter.activity.payeeDao.update2(payee);
		} else {
			payee.setFavorite("1");
			adapter.activity.payeeDao.update2(payee);
		}
		adapter.payees.set(position, payee);
		adapter.notifyDataSetChanged();
	}
}
