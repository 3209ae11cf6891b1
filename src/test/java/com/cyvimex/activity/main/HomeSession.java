package com.cyvimex.activity.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cyvimex.R;

import com.cyvimex.activity.tally.VoucherSaver;
import com.cyvimex.common.base.BaseApplication;
import com.cyvimex.common.base.BaseDao;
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
import com.cyvimex.server.ReplacementServer;

import java.lang.reflect.Field;
import java.util.Date;

import org.robolectric.RuntimeEnvironment;

/**
 * What the home-screen tests share: a fresh app state logged in as LoginActivity.saveLoginState leaves it,
 * records in the current book, clicks that start a screen, and waiting for the app's background threads.
 */
final class HomeSession {

	private HomeSession() {
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * The demo login of the given edition, in this test's own database (the DAOs' static helper and the
	 * AppCache of an earlier test are dropped). appAuth is the stored login reply (null for demo).
	 * fetchNews false: the news thread counts as already run in this process.
	 */
	static User login(int edition, String appAuth, boolean fetchNews) throws Exception {
		ReplacementServer.start();
		BaseApplication.edition = edition;
		Field helper = BaseDao.class.getDeclaredField("dbHelper");
		helper.setAccessible(true);
		helper.set(null, null);
		Field cache = AppCache.class.getDeclaredField("instance");
		cache.setAccessible(true);
		cache.set(null, null);
		DataDao dao = new DataDao(app());
		User demo = dao.findUserByLogin("demo", CryptoUtils.encrypt("demo"));
		Book book = dao.getDefaultBook(demo.getTenantId());
		if (book == null) {
			book = dao.createBookWithDefaults(demo.getTenantId(), demo.getUserId());
		}
		PreferenceStore prefs = PreferenceStore.getInstance(app());
		prefs.setUserId(demo.getUserId());
		prefs.setUsername(demo.getUsername());
		prefs.setBookId(book.getBookId());
		prefs.setAppAuth(appAuth);
		AppCache config = AppCache.getInstance(app());
		config.setUser(demo);
		config.setBook(book);
		config.setSessionId(prefs.getAppAuth());
		config.setDemo(appAuth == null);
		config.setReadOnly(!fetchNews);
		return demo;
	}

	/** An expense (cate "4") or income (cate "3") of the book's first category, default account and payee. */
	static void record(String cate, double amount, Date tradeTime) {
		VoucherDao2 dao = new VoucherDao2(app());
		Subject subject = (Subject) dao.listSubjects(cate, 0, 0).get(0);
		VoucherSaver saver = new VoucherSaver(app(), dao);
		Account account = dao.findDefaultAccount();
		Payee payee = dao.findDefaultPayee();
		if ("4".equals(cate)) {
			saver.saveOneExpense(dao.findBizType(20), amount, account, subject, tradeTime, payee, null, null, null);
		} else {
			saver.saveOneIncome(dao.findBizType(11), amount, account, subject, tradeTime, payee, null, null, null);
		}
	}

	/** Lets the main looper run what background threads posted, for about 50 ms. */
	static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a cell of the home grid on the given page and answers the screen started. */
	static Intent openCell(Activity activity, int page, int position) throws InterruptedException {
		AdapterView grid = (AdapterView) ((ViewGroup) activity.findViewById(R.id.main_scroll_layout)).getChildAt(page);
		grid.performItemClick(null, position, position);
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Clicks the view and answers the screen the activity started (null if none). */
	static Intent click(Activity activity, View view) throws InterruptedException {
		view.performClick();
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}
}
