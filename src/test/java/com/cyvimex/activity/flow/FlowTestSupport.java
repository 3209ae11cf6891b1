package com.cyvimex.activity.flow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.tally.VoucherSaver;
import com.cyvimex.common.base.BaseApplication;
import com.cyvimex.common.base.BaseDao;
import com.cyvimex.common.database.DatabaseHelper;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.util.CryptoUtils;
import com.cyvimex.common.util.PreferenceStore;
import com.cyvimex.dao.DataDao;
import com.cyvimex.dao.VoucherDao2;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.User;
import com.cyvimex.widget.wheel.WheelView;
import com.cyvimex.widget.wheel.WheelViewAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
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
		// the DAOs share one static helper and AppCache is a singleton: both start anew for each test's database
		Field helper = BaseDao.class.getDeclaredField("dbHelper");
		helper.setAccessible(true);
		if (helper.get(null) != null) {
			((DatabaseHelper) helper.get(null)).close();
		}
		helper.set(null, null);
		Field cache = AppCache.class.getDeclaredField("instance");
		cache.setAccessible(true);
		cache.set(null, null);
		// the edition decides the tables made with the database
		BaseApplication.edition = edition();
		context = RuntimeEnvironment.getApplication();
		// LoginActivity.prepareBook and saveLoginState for the demo user
		DataDao dataDao = new DataDao(context);
		User demo = dataDao.findUserByLogin("demo", CryptoUtils.encrypt("demo"));
		Book book = dataDao.getDefaultBook(demo.getTenantId());
		if (book == null) {
			book = dataDao.createBookWithDefaults(demo.getTenantId(), demo.getUserId());
		}
		PreferenceStore prefs = PreferenceStore.getInstance(context);
		prefs.setAutoLogin(false);
		prefs.setUserId(demo.getUserId());
		prefs.setUsername(demo.getUsername());
		prefs.setBookId(book.getBookId());
		AppCache config = AppCache.getInstance(context);
		config.setUser(demo);
		config.setBook(book);
		config.setSessionId(prefs.getAppAuth());
		config.setDemo(true);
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

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The wheel a picker dialog shows as its whole content, or the one with the given id. */
	protected static WheelView wheel(Dialog dialog, int id) {
		if (id == 0) {
			return (WheelView) ((ViewGroup) dialog.findViewById(R.id.dialog_content_layout)).getChildAt(0);
		}
		return (WheelView) dialog.findViewById(id);
	}

	/** The labels a wheel shows, in order. */
	protected static List<String> labels(WheelView wheel) throws Exception {
		Field field = WheelView.class.getDeclaredField("viewAdapter");
		field.setAccessible(true);
		WheelViewAdapter adapter = (WheelViewAdapter) field.get(wheel);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			View view = adapter.getItem(i, null, new LinearLayout(wheel.getContext()));
			TextView label = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(R.id.text);
			labels.add(label.getText().toString());
		}
		return labels;
	}

	/** Turns a wheel to the item showing label. */
	protected static void select(WheelView wheel, String label) throws Exception {
		int index = labels(wheel).indexOf(label);
		if (index < 0) {
			throw new AssertionError(label + " not in " + labels(wheel));
		}
		wheel.setCurrentItem(index);
	}

	/** Confirms a picker dialog (its right-hand image). */
	protected static void confirm(Dialog dialog) {
		dialog.findViewById(R.id.ck_dialog_right_image).performClick();
		idle();
	}

	/** The text of a view in row position of a list, as its adapter draws it. */
	protected static String cell(ListView list, int position, int viewId) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(viewId)).getText().toString();
	}

	/** Taps row position of a list or grid as the user would. */
	protected static void tap(android.widget.AdapterView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	protected static String text(android.app.Activity activity, int viewId) {
		return ((TextView) activity.findViewById(viewId)).getText().toString();
	}
}
