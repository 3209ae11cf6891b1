package com.cyvimex.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.WelcomeActivity;
import com.cyvimex.activity.login.LoginActivity;
import com.cyvimex.activity.tally.TallyActivity;
import com.cyvimex.common.base.BaseApplication;
import com.cyvimex.common.base.BaseDao;
import com.cyvimex.common.database.DatabaseHelper;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.util.CryptoUtils;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.dao.DataDao;
import com.cyvimex.server.ReplacementServer;
import com.cyvimex.service.SyncService;
import com.cyvimex.widget.wheel.WheelView;

/**
 * What the settings tests share: an install (database, login cache) in an edition, a user on the
 * replacement server, logging in and tallying through the screens, running the sync service the sync
 * screen starts, the dialogs' buttons and the switch widget.
 */
final class Settings2Screens {

	private Settings2Screens() {
	}

	/** A new install: Robolectric keeps static fields between tests, so the DAOs' helper and the login cache go. */
	static Context freshInstall(int edition) throws Exception {
		ReplacementServer.start();
		BaseApplication.edition = edition;
		return install(null, null);
	}

	/**
	 * Swaps the app's database as a second device would have its own: saves the current one to saveTo
	 * (when given), then starts from restoreFrom (when given) or from none; the login cache goes.
	 */
	static Context install(File saveTo, File restoreFrom) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Field helper = BaseDao.class.getDeclaredField("dbHelper");
		helper.setAccessible(true);
		if (helper.get(null) != null) {
			((DatabaseHelper) helper.get(null)).close();
		}
		helper.set(null, null);
		File db = context.getDatabasePath(context.getString(R.string.db_name));
		if (saveTo != null) {
			Files.copy(db.toPath(), saveTo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		context.deleteDatabase(context.getString(R.string.db_name));
		if (restoreFrom != null) {
			Files.copy(restoreFrom.toPath(), db.toPath());
		}
		Field cache = AppCache.class.getDeclaredField("instance");
		cache.setAccessible(true);
		cache.set(null, null);
		return context;
	}

	/** A user registered on the server (reg.do), as from another device; returns the user name. */
	static String registerOnServer(String password) {
		String name = "u" + System.nanoTime();
		Map user = new HashMap();
		user.put("userName", name);
		user.put("password", CryptoUtils.encrypt(password));
		user.put("email", name + "@example.com");
		user.put("phoneNo", "13800000000");
		Map params = new HashMap();
		params.put("user", JsonUtils.toXml(user, "user"));
		HttpResponse2 r = new HttpHelper().post(RuntimeEnvironment.getApplication().getString(R.string.as)
				+ "/api/app!reg.do", params);
		assertEquals(r.getMessage(), "9999", r.getCode());
		return name;
	}

	/** Logs in on the login screen and waits for the home screen it opens. */
	static Intent login(String name, String password) throws InterruptedException {
		LoginActivity login = open(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.login_username_edit)).setText(name);
		((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
		forgetStarted();
		login.findViewById(R.id.login_ok_btn).performClick();
		return waitForNext(login);
	}

	/** The launcher as the app starts: the screen its timer opens. */
	static Intent launch() {
		forgetStarted();
		WelcomeActivity welcome = open(WelcomeActivity.class, new Intent());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return shadowOf(welcome).getNextStartedActivity();
	}

	/** Saves an entry of the business type on the tally screen. */
	static void tally(int bizType, String amount) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TallyActivity.class);
		TallyActivity tally = open(TallyActivity.class, intent.putExtra("biz_type_id", bizType));
		((TextView) tally.findViewById(R.id.tally_amount)).setText(amount);
		tally.findViewById(R.id.tally_save_btn).performClick();
	}

	/** Presses a sync button and runs the service it starts until the screen hears the end. */
	static void sync(SettingSyncActivity screen) throws InterruptedException {
		forgetStarted();
		screen.findViewById(R.id.sync_sync_btn).performClick();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("no sync service started", service);
		runService(service);
		for (int i = 0; i < 500 && screen.serviceRunning; i++) {
			idle();
		}
	}

	/** Runs the sync service as Android would on the intent, and lets its thread finish. */
	static void runService(Intent service) throws InterruptedException {
		Robolectric.buildService(SyncService.class, service).create().startCommand(0, 1);
		for (int i = 0; i < 50; i++) {
			idle();
		}
	}

	/** Opens the settings screen, taps a row and builds the screen it starts. */
	static Activity fromSettings(int rowId) throws Exception {
		SettingActivity settings = open(SettingActivity.class, new Intent());
		forgetStarted();
		settings.findViewById(rowId).performClick();
		return follow(shadowOf(settings).getNextStartedActivity());
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Builds the screen the intent names, as the app would start it. */
	static Activity follow(Intent intent) throws ClassNotFoundException {
		Class<?> type = Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
	}

	/**
	 * Robolectric keeps one list of the screens and services every activity started: drop what earlier
	 * steps started, so that the next one read is the one the next action starts.
	 */
	static void forgetStarted() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		while (app.getNextStartedActivity() != null || app.getNextStartedService() != null) {
			// dropped
		}
	}

	/** Runs the main looper until the activity has started another screen (the app's threads post back). */
	static Intent waitForNext(Activity activity) throws InterruptedException {
		for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			idle();
		}
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no screen started by " + activity.getClass().getSimpleName(), next);
		return next;
	}

	static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(20);
	}

	/** Each row of the query as a map of column to text. */
	static List<Map<String, String>> rows(String sql) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		Cursor c = new DataDao(RuntimeEnvironment.getApplication()).getWritableDb().rawQuery(sql, null);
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

	/** The text of the latest dialog's message view. */
	static String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
	}

	/** Types into an edit field of the latest dialog. */
	static void typeInDialog(int editId, String text) {
		((EditText) ShadowDialog.getLatestDialog().findViewById(editId)).setText(text);
	}

	/** Presses a button (positiveButton, negativeButton, ck_dialog_right_image...) of the latest dialog. */
	static void press(int buttonId) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Turns the n-th wheel (in view order) of the latest dialog to the item. */
	static void turnWheel(int n, int item) {
		List<WheelView> wheels = new ArrayList<WheelView>();
		collectWheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
		wheels.get(n).setCurrentItem(item);
	}

	private static void collectWheels(View view, List<WheelView> wheels) {
		if (view instanceof WheelView) {
			wheels.add((WheelView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectWheels(((ViewGroup) view).getChildAt(i), wheels);
			}
		}
	}

	/** Slides a switch: a touch from one end to the other. */
	static void slide(View switchView, boolean on) {
		float from = on ? 1 : switchView.getWidth() - 1;
		float to = on ? switchView.getWidth() - 1 : 1;
		long t = SystemClock.uptimeMillis();
		switchView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 1, 0));
		switchView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the key with the text on a keypad made of rows of keys. */
	static void key(ViewGroup keypad, String text) {
		for (int i = 0; i < keypad.getChildCount(); i++) {
			if (keypad.getChildAt(i) instanceof ViewGroup) {
				ViewGroup row = (ViewGroup) keypad.getChildAt(i);
				for (int j = 0; j < row.getChildCount(); j++) {
					View key = row.getChildAt(j);
					if (key instanceof TextView && text.equals(((TextView) key).getText().toString())) {
						key.performClick();
						return;
					}
				}
			}
		}
		throw new AssertionError("no key " + text);
	}
}
