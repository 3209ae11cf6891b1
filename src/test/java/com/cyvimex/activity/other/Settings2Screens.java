package com.cyvimex.activity.other;

import static com.cyvimex.AppDriver.app;
import static com.cyvimex.AppDriver.dropDatabaseHelper;
import static com.cyvimex.AppDriver.follow;
import static com.cyvimex.AppDriver.forgetLoginCache;
import static com.cyvimex.AppDriver.idle;
import static com.cyvimex.AppDriver.logIn;
import static com.cyvimex.AppDriver.open;
import static com.cyvimex.AppDriver.type;
import static com.cyvimex.AppDriver.waitForNext;
import static com.cyvimex.AppDriver.waitForThreads;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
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

	/**
	 * Swaps the app's database as a second device would have its own: saves the current one to saveTo
	 * (when given), then starts from restoreFrom (when given) or from none; the login cache goes.
	 */
	static Context install(File saveTo, File restoreFrom) throws Exception {
		Context context = app();
		dropDatabaseHelper();
		File db = context.getDatabasePath(context.getString(R.string.db_name));
		if (saveTo != null) {
			Files.copy(db.toPath(), saveTo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		context.deleteDatabase(context.getString(R.string.db_name));
		if (restoreFrom != null) {
			Files.copy(restoreFrom.toPath(), db.toPath());
		}
		forgetLoginCache();
		return context;
	}

	/** Logs in on the login screen and waits for the home screen it opens. */
	static Intent login(String name, String password) {
		LoginActivity login = open(LoginActivity.class);
		forgetStarted();
		logIn(login, name, password);
		return waitForNext(login);
	}

	/** The launcher as the app starts: the screen its timer opens. */
	static Intent launch() {
		forgetStarted();
		WelcomeActivity welcome = open(WelcomeActivity.class);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return shadowOf(welcome).getNextStartedActivity();
	}

	/** Saves an entry of the business type on the tally screen. */
	static void tally(int bizType, String amount) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TallyActivity.class);
		TallyActivity tally = open(TallyActivity.class, intent.putExtra("biz_type_id", bizType));
		type(tally, R.id.tally_amount, amount);
		tally.findViewById(R.id.tally_save_btn).performClick();
	}

	/** Presses a sync button and runs the service it starts until the screen hears the end. */
	static void sync(SettingSyncActivity screen) {
		forgetStarted();
		screen.findViewById(R.id.sync_sync_btn).performClick();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("no sync service started", service);
		runService(service);
		for (int i = 0; i < 500 && screen.serviceRunning; i++) {
			waitForThreads();
		}
	}

	/** Runs the sync service as Android would on the intent, and lets its thread finish. */
	static void runService(Intent service) {
		Robolectric.buildService(SyncService.class, service).create().startCommand(0, 1);
		for (int i = 0; i < 50; i++) {
			waitForThreads();
		}
	}

	/** Opens the settings screen, taps a row and builds the screen it starts. */
	static Activity fromSettings(int rowId) throws Exception {
		SettingActivity settings = open(SettingActivity.class);
		forgetStarted();
		settings.findViewById(rowId).performClick();
		return follow(shadowOf(settings).getNextStartedActivity());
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
		idle();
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
		idle();
	}
}
