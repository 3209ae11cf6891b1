/*
 * Robolectric tests drive the first-run tutorial, the user guide, the help screen and the PIN
 * screen through clicks and synthetic touch events, then read the next started intent to see where
 * each screen leads. Each test starts from freshApp with an edition number and sets the lock state
 * and lock PIN through PreferenceStore. That state persists for the rest of the test, so a PIN
 * turned on midway changes where the same tutorial intent leads. Two helpers, swipeThroughPages
 * and enter, make the gestures and key taps and then idle the main looper so posted work runs
 * before the assertions.
 */
package com.cyvimex.activity.other;

import static com.cyvimex.AppDriver.follow;
import static com.cyvimex.AppDriver.forgetLoginCache;
import static com.cyvimex.AppDriver.freshApp;
import static com.cyvimex.AppDriver.key;
import static com.cyvimex.AppDriver.open;
import static com.cyvimex.AppDriver.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.login.LoginActivity;
import com.cyvimex.activity.tally.DecoTallyActivity;
import com.cyvimex.activity.tally.LadyTallyActivity;
import com.cyvimex.activity.tally.STallyActivity;
import com.cyvimex.activity.tally.TallyActivity;
import com.cyvimex.common.util.PreferenceStore;

/** The user guide, the help pages and the first-run tutorial, and the PIN screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginGuidePinTest {

	/** Swipes the help pages through all four pictures, and once more past the last. */
	private static void swipeThroughPages(HelperTeacherActivity teacher) {
		View pages = teacher.findViewById(R.id.helper_teacher_layout);
		// The width comes from the laid-out view, so each swipe scales to the screen: with w =
		// 1000 the finger goes down at 800, moves to 500 and lifts at 200, a right-to-left fling.
		int w = pages.getWidth();
		for (int i = 0; i < 4; i++) {
			// Each swipe gets its own down time, so the three events form one gesture that is
			// separate from the previous swipe; the move and the lift follow 20 and 40 ms later.
			long t = SystemClock.uptimeMillis();
			pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.8f, 100, 0));
			pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w * 0.5f, 100, 0));
			pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, w * 0.2f, 100, 0));
			// Idling lets the page change settle before the next swipe starts; without it,
			// consecutive swipes could land on a page still moving.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
	}

	@Test
	public void tutorialLeadsToTheGuideOrThePinAndHelpPagesJustClose() throws Exception {
		Context context = freshApp(1);
		// The "login" extra marks this as the first-run tutorial; the help-screen path below opens
		// it without the extra, and there it only closes.
		Intent firstRun = new Intent();
		firstRun.putExtra("login", true);
		HelperTeacherActivity teacher = (HelperTeacherActivity) follow(firstRun.setClass(context, HelperTeacherActivity.class));
		swipeThroughPages(teacher);
		// Index 3 is the fourth and last page, so the extra swipe does not move the index past the
		// end; it makes the tutorial move on instead.
		assertEquals(3, teacher.currentPage);
		UserGuideActivity guide = (UserGuideActivity) follow(waitForNext(teacher));
		assertFalse(PreferenceStore.getInstance(context).isFirstOpen());
		guide.findViewById(R.id.guide_login_btn).performClick();
		assertEquals(LoginActivity.class.getName(), waitForNext(guide).getComponent().getClassName());

		// The same firstRun intent is reused; with the lock on, the same four swipes lead to the
		// PIN screen instead of the guide.
		PreferenceStore.getInstance(context).setLockState(true);
		teacher = (HelperTeacherActivity) follow(firstRun);
		swipeThroughPages(teacher);
		assertEquals(PasswordVerifyActivity.class.getName(), waitForNext(teacher).getComponent().getClassName());

		HelperActivity help = open(HelperActivity.class);
		help.findViewById(R.id.setting_helper_introduction_layout).performClick();
		teacher = (HelperTeacherActivity) follow(waitForNext(help));
		swipeThroughPages(teacher);
		assertTrue(teacher.isFinishing());
		// Opened from help, the tutorial finishes itself and starts nothing.
		assertNull(shadowOf(teacher).getNextStartedActivity());
	}

	@Test
	public void rightPinOpensLoginOrTheTargetAndAWrongOneClearsTheSlots() throws Exception {
		Context context = freshApp(1);
		PreferenceStore.getInstance(context).setLockState(true);
		PreferenceStore.getInstance(context).setLockPassword("1234");
		PasswordVerifyActivity pin = open(PasswordVerifyActivity.class);
		// A wrong fourth digit triggers the check: the toast appears, the index returns to 0 and
		// every digit slot is blanked, with no screen started.
		enter(pin, "1235");
		assertEquals("密码错误!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, pin.inputIndex);
		for (Object slot : pin.digitViews) {
			assertEquals("", ((TextView) slot).getText().toString());
		}
		assertNull(shadowOf(pin).getNextStartedActivity());
		enter(pin, "1234");
		assertEquals(LoginActivity.class.getName(), waitForNext(pin).getComponent().getClassName());
		assertTrue(pin.isFinishing());

		// targetClass carries a Class as a serializable extra; with it, a correct PIN opens that
		// screen instead of the login screen.
		Intent locked = new Intent(context, PasswordVerifyActivity.class);
		locked.putExtra("targetClass", HelperActivity.class);
		pin = (PasswordVerifyActivity) follow(locked);
		enter(pin, "1234");
		assertEquals(HelperActivity.class.getName(), waitForNext(pin).getComponent().getClassName());

		// a fourth digit taken back before the check clears its own slot, and the right one then opens
		pin = open(PasswordVerifyActivity.class);
		ViewGroup keypad = (ViewGroup) pin.findViewById(R.id.password_verify_keypad_layout);
		for (String k : new String[] {"1", "2", "3", "5", ""}) {
			key(keypad, k).performClick();
		}
		// The stored PIN is still 1234 from the start of this test, so completing the slots with 4
		// passes on the first check.
		enter(pin, "4");
		assertEquals(LoginActivity.class.getName(), waitForNext(pin).getComponent().getClassName());
	}

	@Test
	public void quickButtonsOpenTheEditionsTallyScreenWithoutThePin() throws Exception {
		// Editions and screens pair by index: 1 with TallyActivity, 2 with STallyActivity, 3 with
		// DecoTallyActivity and 5 with LadyTallyActivity.
		int[] editions = { 1, 2, 3, 5 };
		Class[] screens = { TallyActivity.class, STallyActivity.class, DecoTallyActivity.class, LadyTallyActivity.class };
		for (int i = 0; i < editions.length; i++) {
			freshApp(editions[i]);
			// the PIN screen comes at start-up, after someone (here the demo user) was logged in
			UserGuideActivity guide = open(UserGuideActivity.class);
			guide.findViewById(R.id.guide_demo_btn).performClick();
			waitForNext(follow(waitForNext(guide)));
			forgetLoginCache();
			PasswordVerifyActivity pin = open(PasswordVerifyActivity.class);
			View transfer = pin.findViewById(R.id.password_verify_transfer_layout);
			// The transfer row depends on the edition: visible in edition 1, invisible but still
			// taking space in 3, and gone in 2 and 5.
			assertEquals(editions[i] == 1 ? View.VISIBLE : editions[i] == 3 ? View.INVISIBLE : View.GONE,
					transfer.getVisibility());
			pin.findViewById(R.id.password_verify_expense_layout).performClick();
			Intent tally = waitForNext(pin);
			assertEquals(screens[i].getName(), tally.getComponent().getClassName());
			// The expense button always sends business type 20 and tally_only true, which bypasses
			// the PIN; follow then starts the tally screen from that intent.
			assertEquals(20, tally.getIntExtra("biz_type_id", 0));
			assertTrue(tally.getBooleanExtra("tally_only", false));
			follow(tally);
		}
	}

	private static void enter(PasswordVerifyActivity pin, String digits) {
		// Each character picks the key whose label matches it; the two-second idle lets what the
		// keypad posts after the last digit run before the caller asserts.
		ViewGroup keypad = (ViewGroup) pin.findViewById(R.id.password_verify_keypad_layout);
		for (char d : digits.toCharArray()) {
			key(keypad, String.valueOf(d)).performClick();
		}
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}
}
