package com.cyvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.activity.login.LoginActivity;
import com.cyvimex.activity.tally.VoucherSaver;
import com.cyvimex.common.base.BaseApplication;
import com.cyvimex.common.base.BaseDao;
import com.cyvimex.common.database.DatabaseHelper;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.util.CryptoUtils;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.common.util.PreferenceStore;
import com.cyvimex.common.util.TagUtil;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.DataDao;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.dao.VoucherDao2;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.BizType;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.DecoTran;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.User;
import com.cyvimex.domain.Voucher;
import com.cyvimex.server.ReplacementServer;
import com.cyvimex.widget.KeyBoardView;
import com.cyvimex.widget.wheel.WheelView;
import com.cyvimex.widget.wheel.WheelViewAdapter;

/**
 * What the screen tests share: a fresh app (new database, no cached login) with the replacement server up,
 * the demo login as LoginActivity.saveLoginState leaves it, users on the server, waiting for the app's
 * background threads while running the main looper, following started screens, wheel dialogs, the keypad,
 * entries recorded as the tally screens record them and rows read back from the database.
 */
public final class AppDriver {

	private AppDriver() {
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	// ---------------------------------------------------------------- the app's state

	/**
	 * A new install in the edition (it decides the tables made with the database): Robolectric keeps static
	 * fields between tests, so the DAOs' shared helper, the AppCache singleton and the open progress dialog go
	 * with the database.
	 */
	public static Context freshApp(int edition) {
		ReplacementServer.start();
		waitOutAppThreads();
		if (cursorsLeftOpen) {
			cursorsLeftOpen = false;
			finalizeEarlierTests();
		}
		Context context = app();
		dropDatabaseHelper();
		context.deleteDatabase(context.getString(R.string.db_name));
		forgetLoginCache();
		UiUtil.progressDialog = null;
		BaseApplication.edition = edition;
		return context;
	}

	/** Lets the app's own background threads that an earlier test left running end before the state is reset. */
	public static void waitOutAppThreads() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith("com.cyvimex.") && thread != Thread.currentThread()) {
				try {
					thread.join(10000);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** Set by the tests that open the category list, which leaves cursors open: see finalizeEarlierTests. */
	public static boolean cursorsLeftOpen;

	/**
	 * A finalizer that closes a cursor the category list left open reloads that list, and through AppCache,
	 * when that is empty, builds it anew from the old test's context and closes the shared helper. Those
	 * finalizers run now, before the reset, and not in the middle of a later test: collections repeat until one
	 * made after them has finalized a marker.
	 */
	private static void finalizeEarlierTests() {
		final AtomicBoolean marked = new AtomicBoolean();
		new Object() {
			@Override
			protected void finalize() {
				marked.set(true);
			}
		};
		while (!marked.get()) {
			System.gc();
			System.runFinalization();
		}
		System.runFinalization();
	}

	/** Closes the helper every DAO shares, so that the next DAO opens the database file anew. */
	public static void dropDatabaseHelper() {
		try {
			Field helper = BaseDao.class.getDeclaredField("dbHelper");
			helper.setAccessible(true);
			if (helper.get(null) != null) {
				((DatabaseHelper) helper.get(null)).close();
			}
			helper.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** As after a restart of the app: the next screen builds AppCache again from the preferences. */
	public static void forgetLoginCache() {
		try {
			Field cache = AppCache.class.getDeclaredField("instance");
			cache.setAccessible(true);
			cache.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A fresh app with the demo user logged in as LoginActivity.prepareBook and saveLoginState leave it. */
	public static User loginDemo(int edition) {
		return loginDemo(edition, null);
	}

	/** The same, with appAuth the stored login reply of a server login (null for the demo alone). */
	public static User loginDemo(int edition, String appAuth) {
		Context context = freshApp(edition);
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
		prefs.setAppAuth(appAuth);
		AppCache config = AppCache.getInstance(context);
		config.setUser(demo);
		config.setBook(book);
		config.setSessionId(prefs.getAppAuth());
		config.setDemo(appAuth == null);
		return demo;
	}

	/** An expense (cate "4") or income (cate "3") of the book's first category, default account and payee. */
	public static void record(String cate, double amount, Date tradeTime) {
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

	/** As DecoTallyActivity saves: the deco subject, the system tag and a deco_trans row. */
	public static void decoExpense(double amount, int decoCateId, Account account, Date date, Payee payee, String remark) {
		VoucherDao2 dao = new VoucherDao2(app());
		BizType bizType = dao.findBizType(24);
		List tags = Arrays.asList(dao.findSystemTag());
		Voucher voucher = new Voucher();
		voucher.setTags(TagUtil.tagsToString(tags));
		voucher.setActivity(bizType.getBizTypeName());
		if (payee != null) {
			voucher.setPayeeId(payee.getPayeeId());
		}
		voucher.setRemark(remark);
		voucher.setDeleted("0");
		voucher.setBizType(String.valueOf(bizType.getBizTypeCode()));
		voucher.setVer(0);
		voucher.setTradeTime(date);
		voucher.setActionType("2");
		Entry entry1 = new Entry();
		entry1.setInputAmount(amount);
		entry1.setEntryType("0");
		entry1.setSubjectId(account.getSubjectId());
		entry1.setDrcr("1");
		Entry entry2 = new Entry();
		entry2.setInputAmount(amount);
		entry2.setEntryType("0");
		entry2.setSubjectId(dao.findDefaultSubjectCode().getSubjectId());
		DecoTran tran = new DecoTran();
		tran.setBookId(AppCache.getInstance(app()).getBook2().getBookId());
		tran.setTenantId(AppCache.getInstance(app()).getBook2().getTenantId());
		tran.setAmount(amount);
		tran.setCreateTime(date);
		tran.setDecoCateId(decoCateId);
		tran.setTagId(dao.findSystemTag().getTagId());
		tran.setUpdateTime(date);
		tran.setTradeTime(date);
		tran.setDeleted("0");
		tran.setUpdated("0");
		tran.setVer(0);
		dao.createVoucherWithTran(dao.toVoucherTags(tags), voucher, tran, entry1, entry2);
	}

	/** An account of the current book as the account screens store one. */
	public static Integer addAccount(String name, int type, int currencyId) {
		Book book = AppCache.getInstance(app()).getBook2();
		Subject subject = new Subject();
		subject.setSubjectName(name);
		subject.setBookId(book.getBookId());
		subject.setTenantId(book.getTenantId());
		subject.setDeleted("0");
		subject.setInvisible("0");
		subject.setSort(50);
		subject.setIsAccount("1");
		subject.setVer(0);
		subject.setCurrencyId(currencyId);
		subject.setCreateTime(new Date());
		subject.setFavorite("0");
		subject.setSubjectCate(type == 5 || type == 7 ? "2" : "1");
		Account account = new Account();
		account.setBookId(book.getBookId());
		account.setTenantId(book.getTenantId());
		account.setAccountType(type);
		account.setIsCashflow("0");
		account.setIsPay("1");
		account.setVer(0);
		return new SettingDao(app()).insertAccountForSubject(account, subject);
	}

	/** Each row of the query as a map of column to text. */
	public static List<Map<String, String>> rows(String sql) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		Cursor c = new DataDao(app()).getWritableDb().rawQuery(sql, null);
		while (c.moveToNext()) {
			Map<String, String> row = new HashMap<String, String>();
			for (int i = 0; i < c.getColumnCount(); i++) {
				row.put(c.getColumnName(i), c.getString(i));
			}
			rows.add(row);
		}
		c.close();
		return rows;
	}

	/** Runs the main looper until the query answers count rows (background threads post back), bounded. */
	public static List<Map<String, String>> rows(String sql, int count) {
		List<Map<String, String>> rows = null;
		for (int i = 0; i < 100; i++) {
			idle();
			rows = rows(sql);
			if (rows.size() >= count) {
				return rows;
			}
			sleep(20);
		}
		return rows;
	}

	// ---------------------------------------------------------------- the replacement server

	/** A call to the replacement server's app API; it must answer 9999. */
	public static HttpResponse2 post(String call, Map params) {
		HttpResponse2 reply = new HttpHelper().post(app().getString(R.string.as) + "/api/app!" + call + ".do", params);
		assertEquals(call + ": " + reply.getMessage(), "9999", reply.getCode());
		return reply;
	}

	/** Registers the user on the server (reg.do), as if made on another device. */
	public static void registerOnServer(String userName, String password) {
		Map user = new HashMap();
		user.put("userName", userName);
		user.put("password", CryptoUtils.encrypt(password));
		user.put("email", userName + "@example.com");
		user.put("phoneNo", "13800000000");
		Map params = new HashMap();
		params.put("user", JsonUtils.toXml(user, "user"));
		post("reg", params);
	}

	/** Registers a user of a new name on the server (reg.do) and answers the name. */
	public static String registerNewUser(String password) {
		String userName = "u" + System.nanoTime();
		registerOnServer(userName, password);
		return userName;
	}

	/** A user the server makes at once (quickReg.do): its userName and (plain) password. */
	public static Map quickRegister() {
		Map params = new HashMap();
		params.put("source", "android");
		params.put("platform", "android");
		return (Map) JsonUtils.fromXml(post("quickReg", params).getBody(), Map.class, "dataMap");
	}

	/** Logs the user in on the server (login.do) and answers the reply the app keeps as appAuth. */
	public static String serverLogin(String userName, String encryptedPassword) {
		Map login = new HashMap();
		login.put("userName", userName);
		login.put("password", encryptedPassword);
		login.put("api_version", "1.0");
		return post("login", login).getBody();
	}

	// ---------------------------------------------------------------- screens

	public static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent());
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the screen on the intent and runs the main looper. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		intent.setClass(app(), type);
		T activity = open(type, intent);
		idle();
		return activity;
	}

	/** The login screen with the account in its extras: it logs in at once. */
	public static LoginActivity openLogin(String userName, String password) {
		Intent intent = new Intent(app(), LoginActivity.class);
		intent.putExtra("userName", userName);
		intent.putExtra("password", password);
		return open(LoginActivity.class, intent);
	}

	/** A fresh app, logged in through the login screen as the guide's demo button does: the home screen. */
	public static Activity demoHome(int edition) {
		freshApp(edition);
		return next(openLogin("demo", "demo"));
	}

	/** A fresh app, logged in through the login screen as a user the server just made: the home screen. */
	public static Activity registeredHome(int edition) {
		freshApp(edition);
		Map user = quickRegister();
		return next(openLogin((String) user.get("userName"), (String) user.get("password")));
	}

	/** Fills the login form and presses 登录. */
	public static void logIn(LoginActivity login, String userName, String password) {
		type(login, R.id.login_username_edit, userName);
		type(login, R.id.login_password_edit, password);
		login.findViewById(R.id.login_ok_btn).performClick();
	}

	/** Builds the screen the intent names, as the app would start it. */
	public static Activity follow(Intent intent) {
		try {
			Class<?> type = Class.forName(intent.getComponent().getClassName());
			return open(type.asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Builds the screen the activity started last, as the system would, and runs the main looper. */
	public static Activity follow(Activity from) {
		Activity activity = follow(shadowOf(from).getNextStartedActivity());
		idle();
		return activity;
	}

	/** Builds the screen the activity starts, waiting (bounded) for a background thread to start it. */
	public static Activity next(Activity from) {
		Activity activity = follow(waitForNext(from));
		waitForThreads();
		return activity;
	}

	/** Clicks the view (it must have a listener) and runs the main looper. */
	public static void click(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
		idle();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	// ---------------------------------------------------------------- the main looper and the app's threads

	/**
	 * Runs the step as on a device, where the app's target SDK makes a connection opened on the main thread
	 * throw NetworkOnMainThreadException: sockets consult the proxy selector as they connect.
	 */
	public static <T> T refusingNetworkOnMainThread(Callable<T> step) throws Exception {
		final Thread main = Thread.currentThread();
		ProxySelector before = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (Thread.currentThread() == main) {
					throw new NetworkOnMainThreadException();
				}
				return Collections.singletonList(Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, java.io.IOException e) {
			}
		});
		try {
			return step.call();
		} finally {
			ProxySelector.setDefault(before);
		}
	}

	/** Lets the app's background threads end, then runs what they posted to the main looper. */
	public static void settle() {
		waitOutAppThreads();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (and what is posted within 100 ms) and gives background threads a moment. */
	public static void waitForThreads() {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		sleep(30);
		ShadowLooper.idleMainLooper();
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Runs the main looper until the activity has started another screen, and returns that intent. */
	public static Intent waitForNext(Activity activity) {
		for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			idle();
			sleep(20);
		}
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no screen started by " + activity.getClass().getSimpleName(), next);
		return next;
	}

	/** Runs the main looper until the activity finished (a worker thread's handler ends it), bounded. */
	public static boolean waitFinished(Activity activity) {
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			waitForThreads();
		}
		return activity.isFinishing();
	}

	// ---------------------------------------------------------------- dialogs and the keypad

	/** The wheel a picker dialog shows as its whole content, or the one with the given id. */
	public static WheelView wheel(Dialog dialog, int id) {
		if (id == 0) {
			return (WheelView) ((ViewGroup) dialog.findViewById(R.id.dialog_content_layout)).getChildAt(0);
		}
		return (WheelView) dialog.findViewById(id);
	}

	/** The labels a wheel shows, in order. */
	public static List<String> labels(WheelView wheel) throws Exception {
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
	public static void select(WheelView wheel, String label) throws Exception {
		int index = labels(wheel).indexOf(label);
		if (index < 0) {
			throw new AssertionError(label + " not in " + labels(wheel));
		}
		wheel.setCurrentItem(index);
	}

	/** Confirms a picker dialog (its right-hand image). */
	public static void confirm(Dialog dialog) {
		assertTrue(dialog.findViewById(R.id.ck_dialog_right_image).performClick());
		idle();
	}

	/** Turns the wheel of the open picker dialog to the item and confirms it. */
	public static void pickWheel(int index) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		wheel(dialog, 0).setCurrentItem(index);
		confirm(dialog);
	}

	/**
	 * In the wheel picker shown last, turns the left wheel until the right one shows item (or, with item
	 * null, to the left text), then confirms.
	 */
	public static void pick(String left, String item) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		WheelView leftWheel = wheel(dialog, R.id.p_wheel);
		WheelView rightWheel = wheel(dialog, R.id.wheel);
		List<String> leftLabels = labels(leftWheel);
		for (int i = 0; i < leftLabels.size(); i++) {
			leftWheel.setCurrentItem(i);
			if (item == null && left.equals(leftLabels.get(i))) {
				break;
			}
			if (item != null && (left == null || left.equals(leftLabels.get(i)))) {
				int index = labels(rightWheel).indexOf(item);
				if (index >= 0) {
					rightWheel.setCurrentItem(index);
					break;
				}
			}
		}
		confirm(dialog);
	}

	/** The key with the text on a keypad (searched through its rows). */
	public static View key(View keypad, String text) {
		View found = findKey(keypad, text);
		if (found == null) {
			throw new AssertionError("no key " + text);
		}
		return found;
	}

	private static View findKey(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findKey(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Types on the app's amount keypad: taps the field unless the keypad is already up on it (it opens on
	 * the amount), then the keys, then OK.
	 */
	public static void typeOnKeypad(Activity activity, TextView field, String keys) throws Exception {
		KeyBoardView pad = (KeyBoardView) activity.findViewById(R.id.tally_keyboard_view);
		if (pad == null) {
			pad = (KeyBoardView) activity.findViewById(R.id.tally_open_account_keyboard_view);
		}
		Field shown = KeyBoardView.class.getDeclaredField("displayText");
		shown.setAccessible(true);
		if (!pad.isKeypadVisible() || shown.get(pad) != field) {
			field.performClick();
		}
		for (char k : keys.toCharArray()) {
			key(pad, String.valueOf(k)).performClick();
		}
		pad.findViewById(R.id.keypad_ok).performClick();
	}
}
