package com.cyvimex.activity.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;

import com.cyvimex.R;
import com.cyvimex.activity.login.LoginActivity;
import com.cyvimex.common.base.BaseApplication;
import com.cyvimex.common.base.BaseDao;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.server.ReplacementServer;

/** Shared steps of the account and budget tests: log in as a user would, follow the screens, wait for threads. */
public final class AccountScreens {

	private AccountScreens() {
	}

	/** Logs in through LoginActivity as the guide's demo button does, and returns the edition's home screen. */
	public static Activity demoHome(int edition) {
		return login(edition, "demo", "demo");
	}

	/** Registers a user on the replacement server (quickReg), logs in with it, returns the home screen. */
	public static Activity registeredHome(int edition) {
		ReplacementServer.start();
		forget(BaseDao.class, "dbHelper");
		Map params = new HashMap();
		params.put("source", "android");
		params.put("platform", "android");
		String body = new HttpHelper().post(RuntimeEnvironment.getApplication().getString(R.string.as)
				+ "/api/app!quickReg.do", params).getBody();
		Map user = (Map) JsonUtils.fromXml(body, Map.class, "dataMap");
		return login(edition, (String) user.get("userName"), (String) user.get("password"));
	}

	private static Activity login(int edition, String userName, String password) {
		ReplacementServer.start();
		BaseApplication.edition = edition;
		forget(BaseDao.class, "dbHelper");
		forget(AppCache.class, "instance");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		i.putExtra("userName", userName);
		i.putExtra("password", password);
		return next(Robolectric.buildActivity(LoginActivity.class, i).setup().get());
	}

	/** Drops a static the app keeps for the process, so this test gets its own database and cache. */
	private static void forget(Class<?> type, String field) {
		try {
			Field f = type.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Builds the activity that {@code from} started last, waiting (bounded) for a background thread to start it. */
	public static Activity next(Activity from) {
		Intent next = null;
		for (int k = 0; k < 200 && next == null; k++) {
			idle();
			next = shadowOf(from).getNextStartedActivity();
		}
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
		Class<? extends Activity> type;
		try {
			type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		Activity a = Robolectric.buildActivity(type, next).setup().get();
		idle();
		return a;
	}

	/** Runs the main looper and gives background threads a moment. */
	public static void idle() {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		try {
			Thread.sleep(30);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		ShadowLooper.idleMainLooper();
	}

	/** Idles until the activity finished (a worker thread's handler ends the form), bounded. */
	public static boolean waitFinished(Activity a) {
		for (int k = 0; k < 200 && !a.isFinishing(); k++) {
			idle();
		}
		return a.isFinishing();
	}
}
