/*
 * Takes a picker result, stores it as the query activity's payee and redraws with initSkin; the
 * tags string is ignored.
 */
package com.cyvimex.activity.report;

import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.domain.Payee;

/**
 * 标签/商家选择返回
 */
class PayeePickCallback implements PickCallback {
	final ReportQueryActivity activity;
	/**
	 * 构造方法，传递外部类参数
	 * 
	 * @param activity
	 */
	PayeePickCallback(ReportQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPicked(Object tmp, String tags) {
		// A picked object that is not a Payee throws ClassCastException.
		activity.payee = (Payee) tmp;
		activity.initSkin();
	}
}
