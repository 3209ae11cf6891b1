package com.cyvimex.activity.login;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseApplication;
import com.cyvimex.common.base.BaseDao;
import com.cyvimex.common.database.DatabaseHelper;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.util.CryptoUtils;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Voucher;
import com.cyvimex.server.ReplacementServer;

/**
 * What the login-area tests share: a fresh app (new database, no cached login) in one edition with the
 * replacement server up; following the screens the app starts while its threads post back; and a user
 * that exists on the server only, as if made on another device.
 */
public final class LoginScreens {

	private LoginScreens() {
	}

	/** Robolectric keeps static fields between tests: drop the shared database helper and the login cache. */
	public static Context freshApp(int edition) throws Exception {
		ReplacementServer.start();
		Context context = RuntimeEnvironment.getApplication();
		Field helper = BaseDao.class.getDeclaredField("dbHelper");
		helper.setAccessible(true);
		if (helper.get(null) != null) {
			((DatabaseHelper) helper.get(null)).close();
		}
		helper.set(null, null);
		context.deleteDatabase(context.getString(R.string.db_name));
		forgetLoginCache();
		BaseApplication.edition = edition;
		return context;
	}

	/** As after a restart of the app: the next screen builds AppCache again from the preferences. */
	public static void forgetLoginCache() throws Exception {
		Field cache = AppCache.class.getDeclaredField("instance");
		cache.setAccessible(true);
		cache.set(null, null);
	}

	/** Runs the main looper until the activity has started another screen, and returns that intent. */
	public static Intent waitForNext(Activity activity) throws InterruptedException {
		for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no screen started by " + activity.getClass().getSimpleName(), next);
		return next;
	}

	public static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type, new Intent()).setup().get();
	}

	/** Builds the screen the intent names, as the app would start it. */
	public static Activity follow(Intent intent) throws ClassNotFoundException {
		Class<?> type = Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	/** Fills the login form and presses 登录. */
	public static void logIn(LoginActivity login, String userName, String password) {
		type(login, R.id.login_username_edit, userName);
		type(login, R.id.login_password_edit, password);
		login.findViewById(R.id.login_ok_btn).performClick();
	}

	private static HttpResponse2 post(String call, Map params) {
		String as = RuntimeEnvironment.getApplication().getString(R.string.as);
		HttpResponse2 r = new HttpHelper().post(as + "/api/app!" + call + ".do", params);
		if (!"9999".equals(r.getCode())) {
			throw new IllegalStateException(call + ": " + r.getCode() + " " + r.getMessage());
		}
		return r;
	}

	private static List list(HttpResponse2 reply, String listName, String itemName, Class type) {
		Map types = new HashMap();
		types.put(listName, ArrayList.class);
		types.put(itemName, type);
		return (List) JsonUtils.fromXml(reply.getBody(), types);
	}

	/**
	 * Registers the user on the server (reg.do) and stores there one expense of 12.5 on 三餐 paid from
	 * 我的钱包 to the user's default payee (addVoucher.do), and a deco category 水电 (updateDecoCate.do).
	 * Answers their server ids under "voucher" and "decoCate".
	 */
	public static Map<String, Integer> serverUserWithExpense(String userName, String password) {
		Map user = new HashMap();
		user.put("userName", userName);
		user.put("password", CryptoUtils.encrypt(password));
		user.put("email", userName + "@example.com");
		user.put("phoneNo", "13800000000");
		Map params = new HashMap();
		params.put("user", JsonUtils.toXml(user, "user"));
		post("reg", params);

		Map login = new HashMap();
		login.put("userName", userName);
		login.put("password", CryptoUtils.encrypt(password));
		params.clear();
		params.put("appAuth", post("login", login).getBody());
		Book book = (Book) list(post("qryBooks", params), "books", "book", Book.class).get(0);
		Map auth = (Map) JsonUtils.fromXml((String) params.get("appAuth"), Map.class, "appAuth");
		auth.put("bookId", book.getBookId().toString());
		params.put("appAuth", JsonUtils.toXml(auth, "appAuth"));
		Map<String, Integer> subjects = new HashMap<String, Integer>();
		for (Object o : list(post("qrySubjects", params), "subjects", "subject", Subject.class)) {
			subjects.put(((Subject) o).getSubjectName(), ((Subject) o).getSubjectId());
		}
		Payee payee = (Payee) list(post("qryPayees", params), "payees", "payee", Payee.class).get(0);

		Voucher voucher = new Voucher();
		voucher.setVoucherId(1);
		voucher.setActionType("0");
		voucher.setBizType("20");
		voucher.setTradeTime(new Date());
		voucher.setPayeeId(payee.getPayeeId());
		voucher.setRemark("lunch");
		List tally = new ArrayList();
		tally.add(entry(1, subjects.get("三餐"), subjects.get("我的钱包"), "0"));
		tally.add(entry(2, subjects.get("我的钱包"), subjects.get("三餐"), "1"));
		tally.add(voucher);
		Map types = new HashMap();
		types.put("tally", ArrayList.class);
		types.put("voucher", Voucher.class);
		types.put("entry", Entry.class);
		params.put("tally", JsonUtils.toXml(tally, types));
		Map ids = (Map) JsonUtils.fromXml(post("addVoucher", params).getBody(), Map.class, "tallyIds");
		Map cate = new HashMap();
		cate.put("cateName", "水电");
		cate.put("cateGroup", "1");
		params.put("decoCate", JsonUtils.toXml(cate, "decoCate"));
		Map cateIds = (Map) JsonUtils.fromXml(post("updateDecoCate", params).getBody(), Map.class, "decoCate");
		Map<String, Integer> stored = new HashMap<String, Integer>();
		stored.put("voucher", Integer.valueOf((String) ids.get("voucherId")));
		stored.put("decoCate", Integer.valueOf((String) cateIds.get("dataId")));
		return stored;
	}

	private static Entry entry(int no, Integer subjectId, Integer mateId, String drcr) {
		Entry e = new Entry();
		e.setEntryNo(no);
		e.setSubjectId(subjectId);
		e.setMateSubjectId(mateId);
		e.setDrcr(drcr);
		e.setAmount(12.5);
		e.setInputAmount(12.5);
		e.setCurrencyId(1);
		e.setTradeTime(new Date());
		return e;
	}
}
