/*
 * Picker callback that sets the deco query activity's current payee from the picked object and
 * re-renders. The object must be a Payee for the cast.
 */
package com.cyvimex.activity.report;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.Payee;

class PayeeSelectListener implements PickCallback {
	final DecoReportQueryActivity activity;

	PayeeSelectListener(DecoReportQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPicked(Object payee, String name) {
		activity.currentPayee = (Payee) payee;
		activity.initSkin();
	}
}
