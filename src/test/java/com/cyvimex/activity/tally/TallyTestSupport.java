package com.cyvimex.activity.tally;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseApplication;
import com.cyvimex.common.base.BaseDao;
import com.cyvimex.common.database.DatabaseHelper;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.util.CryptoUtils;
import com.cyvimex.common.util.PreferenceStore;
import com.cyvimex.dao.DataDao;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.User;
import com.cyvimex.widget.KeyBoardView;
import com.cyvimex.widget.wheel.WheelView;
import com.cyvimex.widget.wheel.WheelViewAdapter;

/**
 * What the tally tests share: a fresh database with the demo user logged in, typing on the app's keypad,
 * confirming a wheel picker by the texts shown, following started screens and reading rows.
 */
final class TallyTestSupport {

	private TallyTestSupport() {
	}

	/** A database that does not exist yet, the demo user logged in as LoginActivity.saveLoginState does. */
	static Context loginDemo(int edition) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Field helper = BaseDao.class.getDeclaredField("dbHelper");
		helper.setAccessible(true);
		if (helper.get(null) != null) {
			((DatabaseHelper) helper.get(null)).close();
		}
		helper.set(null, null);
		context.deleteDatabase(context.getString(R.string.db_name));
		BaseApplication.edition = edition;
		DataDao dataStore = new DataDao(context);
		User user = dataStore.findUserByLogin("demo", CryptoUtils.encrypt("demo"));
		Book book = dataStore.getDefaultBook(user.getTenantId());
		if (book == null) {
			book = dataStore.createBookWithDefaults(user.getTenantId(), user.getUserId());
		}
		PreferenceStore prefs = PreferenceStore.getInstance(context);
		prefs.setAutoLogin(false);
		prefs.setUserId(user.getUserId());
		prefs.setUsername(user.getUsername());
		prefs.setBookId(book.getBookId());
		AppCache.getInstance(context).reset();
		AppCache config = AppCache.getInstance(context);
		config.setUser(user);
		config.setBook(book);
		config.setSessionId(prefs.getAppAuth());
		config.setDemo(true);
		return context;
	}

	/** An account of the current book as the account screens store one. */
	static Integer addAccount(String name, int type, int currencyId) {
		Book book = AppCache.getInstance(RuntimeEnvironment.getApplication()).getBook2();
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
		return new SettingDao(RuntimeEnvironment.getApplication()).insertAccountForSubject(account, subject);
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), type);
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Builds the screen the activity started last, as the system would. */
	static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		Activity activity = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the field unless the keypad is already up on it (it opens on the amount), then the keys, then OK. */
	static void type(Activity activity, TextView field, String keys) throws Exception {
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

	private static View key(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = key(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * In the wheel picker shown last, turns the left wheel until the right one shows item (or, with item
	 * null, to the left text), then confirms with the right image.
	 */
	static void pick(String left, String item) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		WheelView leftWheel = (WheelView) dialog.findViewById(R.id.p_wheel);
		WheelView rightWheel = (WheelView) dialog.findViewById(R.id.wheel);
		for (int i = 0; i < count(leftWheel); i++) {
			leftWheel.setCurrentItem(i);
			if (item == null && left.equals(text(leftWheel, i))) {
				break;
			}
			if (item != null && (left == null || left.equals(text(leftWheel, i)))) {
				for (int j = 0; j < count(rightWheel); j++) {
					if (item.equals(text(rightWheel, j))) {
						rightWheel.setCurrentItem(j);
						dialog.findViewById(R.id.ck_dialog_right_image).performClick();
						return;
					}
				}
			}
		}
		dialog.findViewById(R.id.ck_dialog_right_image).performClick();
	}

	private static WheelViewAdapter adapter(WheelView wheel) throws Exception {
		Field field = WheelView.class.getDeclaredField("viewAdapter");
		field.setAccessible(true);
		return (WheelViewAdapter) field.get(wheel);
	}

	private static int count(WheelView wheel) throws Exception {
		return adapter(wheel).getItemsCount();
	}

	private static String text(WheelView wheel, int i) throws Exception {
		View view = adapter(wheel).getItem(i, null, new android.widget.LinearLayout(wheel.getContext()));
		TextView text = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(R.id.text);
		return text.getText().toString();
	}

	/** Runs the main looper until the query answers count rows (background threads post back), bounded. */
	static List<Map<String, String>> rows(String sql, int count) throws Exception {
		List<Map<String, String>> rows = null;
		for (int i = 0; i < 100; i++) {
			idle();
			rows = rows(sql);
			if (rows.size() >= count) {
				return rows;
			}
			Thread.sleep(20);
		}
		return rows;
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
}
