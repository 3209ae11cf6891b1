/*
 * Tests settings jobs 1 to 3, the lock PIN, the tally reminder and the sync reminder, plus how the
 * switch view draws. The alarm tests read the AlarmManager through its Robolectric shadow. fire
 * takes the saved intent of the next scheduled alarm and hands it straight to a new
 * RemindReceiver, so a reminder runs without any time passing. Switches, dialogs and wheels are
 * driven by the Settings2Screens helpers, and the effects are checked in PreferenceStore and in
 * the reminds and sync_logs tables.
 */
package com.cyvimex.activity.other;

import static com.cyvimex.AppDriver.follow;
import static com.cyvimex.AppDriver.freshApp;
import static com.cyvimex.AppDriver.key;
import static com.cyvimex.AppDriver.open;
import static com.cyvimex.AppDriver.registerNewUser;
import static com.cyvimex.AppDriver.rows;
import static com.cyvimex.activity.other.Settings2Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvimex.R;
import com.cyvimex.activity.login.LoginActivity;
import com.cyvimex.activity.main.LadyMainActivity;
import com.cyvimex.common.util.PreferenceStore;
import com.cyvimex.receiver.RemindReceiver;

/** Settings jobs 1–3: the lock PIN, the tally reminder and the sync (backup) reminder. */
@RunWith(RobolectricTestRunner.class)
public class Settings2LockRemindTest {

	private static ShadowAlarmManager alarms(Context context) {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	/** The alarm's broadcast, delivered to the receiver as Android would at its time. */
	private static void fire(Context context) {
		// Earlier starts are dropped first, so the activity or service read after the receiver
		// runs is the one it launched.
		forgetStarted();
		// getNextScheduledAlarm also removes the alarm from the shadow's schedule, unlike
		// peekNextScheduledAlarm used below.
		new RemindReceiver().onReceive(context, shadowOf(alarms(context).getNextScheduledAlarm().operation)
				.getSavedIntent());
	}

	@Test
	public void pinIsSetChangedAskedAtStartAndSwitchedOff() throws Exception {
		Context context = freshApp(1);
		PreferenceStore prefs = PreferenceStore.getInstance(context);
		// With the first-open step marked done, launch goes straight to the PIN screen or the user
		// guide, depending on the lock state.
		prefs.markFirstOpenDone();
		login("demo", "demo");
		SettingLockActivity lock = (SettingLockActivity) fromSettings(R.id.setting_lock_layout);
		slide(lock.switchView, true);
		lock.passwordEdit.setText("1234");
		lock.confirmEdit.setText("1234");
		lock.findViewById(R.id.lock_titlebar_save).performClick();
		// Saving a new PIN needs two confirmations: a dialog that shows the PIN, then a success
		// dialog after OK.
		assertEquals("您本次设置的本地密码为:1234", dialogMessage());
		press(R.id.positiveButton);
		assertEquals("本地密码设置成功!", dialogMessage());
		assertTrue(prefs.isLockState());

		lock = (SettingLockActivity) fromSettings(R.id.setting_lock_layout);
		// Reopened, the screen shows the current PIN, and changing it asks for the old PIN in a
		// dialog first.
		assertEquals("1234", lock.passwordEdit.getText().toString());
		lock.passwordEdit.setText("5678");
		lock.confirmEdit.setText("5678");
		lock.findViewById(R.id.lock_titlebar_save).performClick();
		typeInDialog(R.id.lock_close_edit, "1234");
		press(R.id.positiveButton);
		assertEquals("本地密码修改成功!", dialogMessage());
		assertEquals("5678", prefs.getLockPassword());

		Intent next = launch();
		assertEquals(PasswordVerifyActivity.class.getName(), next.getComponent().getClassName());
		PasswordVerifyActivity verify = (PasswordVerifyActivity) follow(next);
		ViewGroup keypad = (ViewGroup) verify.findViewById(R.id.password_verify_keypad_layout);
		forgetStarted();
		for (char digit : "5678".toCharArray()) {
			key(keypad, String.valueOf(digit)).performClick();
		}
		// Idling lets the check that follows the fourth digit run before the started screen is
		// read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(verify).getNextStartedActivity().getComponent().getClassName());

		lock = (SettingLockActivity) fromSettings(R.id.setting_lock_layout);
		slide(lock.switchView, false);
		typeInDialog(R.id.lock_close_edit, "5678");
		press(R.id.positiveButton);
		assertEquals("关闭本地密码成功!", dialogMessage());
		assertFalse(prefs.isLockState());
		// Switching off needs the old PIN, then clears the state and sets the PIN to the empty
		// string, and launch goes back to the user guide.
		assertEquals("", prefs.getLockPassword());
		assertEquals(UserGuideActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void pinRulesRefuseShortOrMismatchedPinsAndWrongOldOnes() throws Exception {
		Context context = freshApp(1);
		PreferenceStore prefs = PreferenceStore.getInstance(context);
		prefs.setLockState(true);
		prefs.setLockPassword("1234");
		login("demo", "demo");
		SettingLockActivity lock = (SettingLockActivity) fromSettings(R.id.setting_lock_layout);
		// Three digits are refused by the four-digit rule before any comparison.
		lock.passwordEdit.setText("123");
		lock.confirmEdit.setText("123");
		lock.findViewById(R.id.lock_titlebar_save).performClick();
		assertEquals("密码必须为四位有效数字!", ShadowToast.getTextOfLatestToast());
		// The confirm field is set first, so that the two fields differ when the PIN field is
		// changed to 1239.
		lock.confirmEdit.setText("1235");
		lock.passwordEdit.setText("1239");
		lock.findViewById(R.id.lock_titlebar_save).performClick();
		assertEquals("密码不一致!", ShadowToast.getTextOfLatestToast());

		lock.passwordEdit.setText("1235");
		lock.findViewById(R.id.lock_titlebar_save).performClick();
		// The new PINs match, but the old PIN 9999 is wrong, so a toast appears and the stored PIN
		// stays 1234.
		typeInDialog(R.id.lock_close_edit, "9999");
		press(R.id.positiveButton);
		assertEquals("原密码输入错误!", ShadowToast.getTextOfLatestToast());
		assertEquals("1234", prefs.getLockPassword());

		slide(lock.switchView, false);
		typeInDialog(R.id.lock_close_edit, "4321");
		press(R.id.positiveButton);
		// A wrong old PIN while switching off is reported in a dialog, not a toast, and the lock
		// stays on.
		assertEquals("原本地密码输入错误!", dialogMessage());
		assertTrue(prefs.isLockState());

		PasswordVerifyActivity verify = open(PasswordVerifyActivity.class, new Intent());
		ViewGroup keypad = (ViewGroup) verify.findViewById(R.id.password_verify_keypad_layout);
		forgetStarted();
		// The digits of 1234 in another order are still refused.
		for (char digit : "1243".toCharArray()) {
			key(keypad, String.valueOf(digit)).performClick();
		}
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("密码错误!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(verify).getNextStartedActivity());
	}

	/** The switch: a drag that a parent takes over leaves it drawn at rest, and attached again it still draws. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void switchIsDrawnAtRestAfterACancelledDragAndWhenAttachedAgain() throws Exception {
		freshApp(1);
		login("demo", "demo");
		View view = fromSettings(R.id.setting_tally_remind_layout).findViewById(R.id.remind_switchview);
		// This is the reference image of the switch before any touch.
		Bitmap atRest = drawn(view);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, view.getWidth() - 1, 1, 0));
		// The gesture ends in CANCEL, as when a parent takes it over, after a drag across the full
		// width; the switch must still be drawn as at rest.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_CANCEL, view.getWidth() - 1, 1, 0));
		assertTrue(drawn(view).sameAs(atRest));

		ViewGroup parent = (ViewGroup) view.getParent();
		int index = parent.indexOfChild(view);
		parent.removeViewAt(index);
		// Detaching the switch and adding it back at the same index must not change what it draws.
		parent.addView(view, index);
		assertTrue(drawn(view).sameAs(atRest));
	}

	private static Bitmap drawn(View view) {
		// An UNSPECIFIED spec lets the view choose its own size; a zero width or height would make
		// createBitmap throw.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void tallyReminderAlarmPopsUpAndOpensTheEditionsHome() throws Exception {
		// In edition 5, the reminder ends on LadyMainActivity.
		Context context = freshApp(5);
		login("demo", "demo");
		TallyRemindActivity remind = (TallyRemindActivity) fromSettings(R.id.setting_tally_remind_layout);
		slide(remind.findViewById(R.id.remind_switchview), true);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("提醒您记账。"));
		List<Map<String, String>> rows = rows("select * from reminds");
		// Switching on writes a reminds row of type 1 with enable set to 1.
		assertEquals("1", rows.get(0).get("remind_type"));
		assertEquals("1", rows.get(0).get("enable"));

		fire(context);
		// The receiver starts the pop-up from the application context, so it is read from the
		// application's shadow and not from an activity's.
		Intent show = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		RemindShowActivity popUp = (RemindShowActivity) follow(show);
		// Demo has just logged in, so the message counts zero days without a tally.
		assertEquals("您至少0天未记账了!最近都消费了些什么呢?", dialogMessage());
		forgetStarted();
		press(R.id.positiveButton);
		assertEquals(LadyMainActivity.class.getName(),
				shadowOf(popUp).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void reminderNextTimeIsThePeriodAfterTodayAtTheChosenTimeAndOffCancels() throws Exception {
		Context context = freshApp(1);
		login("demo", "demo");
		TallyRemindActivity remind = (TallyRemindActivity) fromSettings(R.id.setting_tally_remind_layout);
		slide(remind.findViewById(R.id.remind_switchview), true);
		remind.periodText.performClick();
		// Wheel index 2 gives a 3-day period, and hour index 0 with minute index 5 gives 0:5, as
		// the labels show.
		turnWheel(0, 2);
		press(R.id.ck_dialog_right_image);
		remind.timeText.performClick();
		turnWheel(0, 0);
		turnWheel(1, 5);
		press(R.id.ck_dialog_right_image);
		assertEquals("3天", remind.periodText.getText().toString());
		assertEquals("0:5", remind.timeText.getText().toString());

		ShadowAlarmManager.ScheduledAlarm alarm = alarms(context).peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		Calendar expected = Calendar.getInstance();
		expected.add(Calendar.DAY_OF_YEAR, 3);
		// Expected: today plus 3 days at 00:05, repeating every 3 × 24 × 3600 × 1000 = 259,200,000
		// ms; adding to a Calendar keeps the day-of-year check right across a year end.
		assertEquals(expected.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
		assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, at.get(Calendar.MINUTE));
		assertEquals(3L * 24 * 3600 * 1000, alarm.interval);
		assertEquals("3", rows("select remind_period from reminds").get(0).get("remind_period"));

		slide(remind.findViewById(R.id.remind_switchview), false);
		assertEquals("记账提醒功能已关闭。", ShadowToast.getTextOfLatestToast());
		// Switching off cancels the alarm and sets enable to 0, but keeps the row.
		assertNull(alarms(context).peekNextScheduledAlarm());
		assertEquals("0", rows("select enable from reminds").get(0).get("enable"));
	}

	@Test
	public void syncReminderOnAnyNetworkRunsTheBackupAndDemoIsAskedToRegister() throws Exception {
		Context context = freshApp(1);
		login("demo", "demo");
		SyncRemindActivity demo = (SyncRemindActivity) fromSettings(R.id.setting_sync_remind_layout);
		slide(demo.syncSwitch, true);
		// Demo is asked to register, OK opens quick registration in switch-user mode, and no
		// reminds row is written.
		assertEquals("请注册后再使用该功能,是否现在注册？", dialogMessage());
		forgetStarted();
		press(R.id.positiveButton);
		Intent register = shadowOf(demo).getNextStartedActivity();
		assertEquals(FastRegisterActivity.class.getName(), register.getComponent().getClassName());
		assertTrue(register.getBooleanExtra("switch_user_model", false));
		assertTrue(rows("select * from reminds").isEmpty());

		context = freshApp(1);
		login(registerNewUser("secret"), "secret");
		tally(20, "8.00");
		SyncRemindActivity remind = (SyncRemindActivity) fromSettings(R.id.setting_sync_remind_layout);
		slide(remind.syncSwitch, true);
		// A new sync reminder starts in Wi-Fi-only mode; in that mode the first forced backup logs
		// status 0.
		assertTrue(remind.wifiOnly);
		fire(context);
		runService(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertEquals("0", rows("select status from sync_logs").get(0).get("status"));

		ListView modes = (ListView) remind.findViewById(android.R.id.list);
		// Choosing list item 1 sets wifi_sync to 0 and net_sync to 1, and the reopened screen
		// reads that back as wifiOnly false.
		shadowOf(modes).performItemClick(1);
		assertEquals("系统将在", ShadowToast.getTextOfLatestToast().substring(0, 4));
		Map<String, String> row = rows("select * from reminds").get(0);
		assertEquals("0", row.get("wifi_sync"));
		assertEquals("1", row.get("net_sync"));
		remind = (SyncRemindActivity) fromSettings(R.id.setting_sync_remind_layout);
		assertFalse(remind.wifiOnly);

		fire(context);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The service intent carries the reminds row's id as remindId.
		assertEquals(Integer.parseInt(row.get("remind_id")), service.getIntExtra("remindId", -1));
		runService(service);
		Map<String, String> log = rows("select * from sync_logs order by sync_log_id desc").get(0);
		assertEquals("0", log.get("app_type"));
		// In any-network mode the backup logs status 1 with app_type 0, gives the voucher a data
		// id and posts exactly one notification whose text ends with the success phrase.
		assertEquals("1", log.get("status"));
		assertTrue(rows("select data_id from vouchers").get(0).get("data_id") != null);
		NotificationManager notices = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notices).getAllNotifications().size());
		assertTrue(shadowOf(notices).getAllNotifications().get(0).extras.getString("android.text").endsWith("自动备份成功!"));
	}
}
