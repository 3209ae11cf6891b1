package com.cyvimex.activity.flow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.AppDriver;
import com.cyvimex.R;
import com.cyvimex.activity.tally.VoucherSaver;
import com.cyvimex.dao.VoucherDao2;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.widget.wheel.WheelView;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the flow tests share: a fresh database with the demo user logged in (as LoginActivity does), entries
 * recorded the way the tally screens record them, and the dialog/wheel/list handling of the screens.
 */
public abstract class FlowTestSupport {

	protected Context context;
	protected VoucherDao2 dao;
	protected VoucherSaver saver;

	@Before
	public void loginDemo() throws Exception {
		AppDriver.loginDemo(edition());
		context = AppDriver.app();
		dao = new VoucherDao2(context);
		saver = new VoucherSaver(context, dao);
	}

	protected int edition() {
		return 1;
	}

	/** The first account of the given type (0 cash, 1 savings, 6 receivable, 7 payable, 15 prepaid). */
	protected Account account(int accountType) {
		Map row = (Map) dao.listAccountsByType(accountType).get(0);
		return (Account) dao.findById(Integer.parseInt((String) row.get("accountId")), Account.class);
	}

	/** A top-level category of cate "3" (income) or "4" (expense) by name. */
	protected Subject category(String cate, String name) {
		for (Iterator i = dao.listSubjects(cate, 0, 0).iterator(); i.hasNext();) {
			Subject s = (Subject) i.next();
			if (name.equals(s.getSubjectName())) {
				return s;
			}
		}
		throw new IllegalArgumentException(name);
	}

	protected Payee payee() {
		return dao.findDefaultPayee();
	}

	/** Noon of the given day of the month that is monthOffset months from now. */
	protected static Date day(int monthOffset, int dayOfMonth) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, monthOffset);
		c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		c.set(Calendar.HOUR_OF_DAY, 12);
		return c.getTime();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Picks a payee in the sift panel's payee wheel. */
	protected static void pickPayee(Activity flow, String name) throws Exception {
		flow.findViewById(R.id.current_payee).performClick();
		Dialog payees = dialog();
		AppDriver.select((WheelView) payees.findViewById(R.id.wheel), name);
		AppDriver.confirm(payees);
	}

	/** The text of a view in row position of a list, as its adapter draws it. */
	protected static String cell(ListView list, int position, int viewId) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(viewId)).getText().toString();
	}

	/** Taps row position of a list or grid as the user would. */
	protected static void tap(android.widget.AdapterView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppDriver.idle();
	}
}
