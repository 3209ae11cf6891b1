package com.cyvimex.activity.other;

import static com.cyvimex.AppDriver.idle;
import static com.cyvimex.AppDriver.openLogin;
import static com.cyvimex.AppDriver.registerNewUser;
import static com.cyvimex.AppDriver.serverLogin;
import static com.cyvimex.AppDriver.waitFinished;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.AppDriver;
import com.cyvimex.R;
import com.cyvimex.activity.login.LoginActivity;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.base.BaseDao;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.dao.SettingDao;

/**
 * Shared steps of the settings-data tests: a fresh app per test, the demo and a registered login as the
 * login screen does them, waiting for the app's worker threads, the wheel dialogs, long-press menus, and
 * reading back what the replacement server keeps for the current book.
 */
final class SettingsTestSupport {
	static final String PASSWORD = "secret";

	private SettingsTestSupport() {
	}

	/** A fresh app (AppDriver.freshApp) whose category screen opens on its first tab again. */
	static void freshApp(int edition) {
		AppDriver.freshApp(edition);
		CategorysActivity.allTabSelected = true;
	}

	/** Lets the main looper's delayed work (reloads posted after a change) run. */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	/** Runs the main looper until the condition holds (the app's threads report through handlers). */
	static void waitFor(Condition condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			idle();
			if (condition.holds()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out waiting");
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	/** The login screen with the given account in its extras logs in at once, then opens the main screen. */
	static void login(String userName, String password) {
		LoginActivity login = openLogin(userName, password);
		assertTrue("timed out waiting", waitFinished(login));
		assertNotNull(AppCache.getInstance(login).getBook2());
	}

	static void loginDemo() throws Exception {
		login("demo", "demo");
	}

	/** Registers a new account on the replacement server (reg.do) and logs it in; returns its name. */
	static String registerAndLogin() throws Exception {
		String userName = registerNewUser(PASSWORD);
		login(userName, PASSWORD);
		return userName;
	}

	/** A call to the replacement server for the current book, logged in as the current user. */
	static HttpResponse2 server(String call, String entity, Object bean) {
		AppCache cache = AppCache.getInstance(RuntimeEnvironment.getApplication());
		String auth = serverLogin(cache.getUser().getUsername(), cache.getUser().getPassword());
		Map appAuth = (Map) JsonUtils.fromXml(auth, Map.class, "appAuth");
		appAuth.put("bookId", String.valueOf(cache.getBook2().getDataId()));
		Map params = new HashMap();
		params.put("appAuth", JsonUtils.toXml(appAuth, "appAuth"));
		if (entity != null) {
			params.put(entity, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + JsonUtils.toXml(bean, entity));
		}
		HttpResponse2 reply = new HttpHelper().post(RuntimeEnvironment.getApplication().getString(R.string.zx)
				+ "/api/app!" + call + ".do", params);
		assertEquals("9999", reply.getCode());
		return reply;
	}

	/** What the replacement server keeps of one list (qryPayees, qryTags, ...) for the current book. */
	static List serverList(String call, String listName, String itemName, Class type) {
		Map types = new HashMap();
		types.put(listName, List.class);
		types.put(itemName, type);
		return (List) JsonUtils.fromXml(server(call, null, null).getBody(), types);
	}

	/** Builds the activity the app started last from the given screen. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The row a list shows for the position, laid out first if the list has not drawn yet. */
	static View row(AbsListView list, int position) {
		layout(list);
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			layout(list);
		}
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static void layout(View view) {
		View root = view.getRootView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1600);
	}

	/** The position of the list row whose text view shows the text. */
	static int position(AbsListView list, int textId, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView shown = (TextView) list.getAdapter().getView(i, null, list).findViewById(textId);
			if (shown != null && text.equals(shown.getText().toString())) {
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Long-presses the row and chooses the titled item of the context menu that opens. */
	static void longPress(AbsListView list, int position, String item) {
		assertTrue(row(list, position).performLongClick());
		idle();
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView items = ((android.app.AlertDialog) menu).getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
				items.performItemClick(row(items, i), i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + item);
	}

	/** The current book's row of that name (table, its id and name columns), read back through the DAO. */
	static Object stored(BaseActivity a, Class type, String table, String name) {
		String prefix = table.substring(0, table.length() - 1);
		Cursor c = new BaseDao(a).getDbHelper().getReadableDatabase().rawQuery("select " + prefix + "_id from "
				+ table + " where " + prefix + "_name=? and book_id=?",
				new String[] { name, String.valueOf(a.getBook().getBookId()) });
		Object row = c.moveToFirst() ? new SettingDao(a).findById(c.getInt(0), type) : null;
		c.close();
		return row;
	}

	static String toast() {
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}
}
