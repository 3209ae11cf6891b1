/*
 * Tests quick registration (keeping the generated account or binding an e-mail), full registration
 * and the refusals on both forms. Each test walks the screens with clicks and follows every
 * started intent. Results are checked three ways: the login screen's name field, the screen
 * started after login, and the state in AppCache, PreferenceStore and DataDao. Clicks that reach
 * the server run inside refusingNetworkOnMainThread, and settle waits for the background work
 * afterwards. Names and e-mails carry a System.nanoTime suffix so that each run registers accounts
 * no earlier run has used.
 */
package com.cyvimex.activity.other;

import static com.cyvimex.AppDriver.follow;
import static com.cyvimex.AppDriver.freshApp;
import static com.cyvimex.AppDriver.open;
import static com.cyvimex.AppDriver.refusingNetworkOnMainThread;
import static com.cyvimex.AppDriver.settle;
import static com.cyvimex.AppDriver.text;
import static com.cyvimex.AppDriver.type;
import static com.cyvimex.AppDriver.waitForNext;
import static com.cyvimex.activity.login.LoginScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvimex.HostApplication;
import com.cyvimex.R;
import com.cyvimex.activity.login.LoginActivity;
import com.cyvimex.activity.main.MainActivity;
import com.cyvimex.activity.main.SMainActivity;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.util.CryptoUtils;
import com.cyvimex.common.util.PreferenceStore;
import com.cyvimex.dao.DataDao;
import com.cyvimex.domain.User;

/** Quick registration (keep the generated account, or bind an e-mail), full registration, and their refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegistrationTest {

	@Test
	public void quickRegistrationKeepsTheGeneratedAccountAndLogsItIn() throws Exception {
		Context context = freshApp(2);
		UserGuideActivity guide = open(UserGuideActivity.class);
		guide.findViewById(R.id.guide_fast_reg_btn).performClick();
		Intent toFast = waitForNext(guide);
		// The fast-register screen is started inside refusingNetworkOnMainThread, and settle lets
		// its background work finish before the OK button is used.
		Activity fast = refusingNetworkOnMainThread(() -> follow(toFast));
		settle();
		fast.findViewById(R.id.fast_reg_ok_btn).performClick();
		Intent toLogin = waitForNext(fast);
		// The generated name and password arrive only as extras of the login intent; the test
		// keeps them to check the login field and the local user row.
		String name = toLogin.getStringExtra("userName");
		String password = toLogin.getStringExtra("password");
		Activity login = follow(toLogin);
		assertEquals(name, text(login, R.id.login_username_edit));
		// In edition 2, a successful login leads to SMainActivity; the edition 1 tests below
		// expect MainActivity.
		assertEquals(SMainActivity.class.getName(), waitForNext(login).getComponent().getClassName());
		assertEquals(name, AppCache.getInstance(context).getUser().getUsername());
		// The local user is found by name plus the CryptoUtils.encrypt form of the password, so
		// the stored password is the encrypted one, not the plain text.
		assertNotNull(new DataDao(context).findUserByLogin(name, CryptoUtils.encrypt(password)));
		// The cached book having a data id shows that the book was linked to a server record after
		// login.
		assertNotNull(AppCache.getInstance(context).getBook2().getDataId());
	}

	@Test
	public void quickRegistrationBindsAnEmailShowsItAndLogsIn() throws Exception {
		Context context = freshApp(1);
		FastRegisterActivity fast = open(FastRegisterActivity.class);
		settle();
		String email = "dave" + System.nanoTime() + "@example.com";
		type(fast, R.id.fast_reg_email_edit, email);
		type(fast, R.id.fast_reg_password_edit, "secret");
		// This submits the e-mail binding through fast_register_ok_btn, which is a different
		// button from fast_reg_ok_btn, the button that keeps the generated account.
		refusingNetworkOnMainThread(() -> fast.findViewById(R.id.fast_register_ok_btn).performClick());
		Activity success = follow(waitForNext(fast));
		assertEquals(email, ((TextView) success.findViewById(R.id.reg_success_email_text)).getText().toString());
		// The success screen shows the password in plain text, while the cached user below holds
		// only the encrypted form.
		assertEquals("secret", ((TextView) success.findViewById(R.id.reg_success_password_text)).getText().toString());
		success.findViewById(R.id.register_success_start_tally).performClick();
		Activity login = follow(waitForNext(success));
		assertEquals(MainActivity.class.getName(), waitForNext(login).getComponent().getClassName());
		User user = AppCache.getInstance(context).getUser();
		assertEquals(text(login, R.id.login_username_edit), user.getUsername());
		assertEquals(email, user.getEmail());
		assertEquals(CryptoUtils.encrypt("secret"), user.getPassword());
	}

	@Test
	public void quickRegistrationInSwitchUserModeForgetsTheDemoUserAndBackExits() throws Exception {
		Context context = freshApp(1);
		Intent demo = new Intent(context, LoginActivity.class);
		demo.putExtra("userName", "demo");
		demo.putExtra("password", "demo");
		// The demo login is driven through the name and password extras; waitForNext takes the
		// screen it starts so that later reads see only newer starts.
		waitForNext(follow(demo));
		Intent switchUser = new Intent(context, FastRegisterActivity.class);
		switchUser.putExtra("switch_user_model", true);
		FastRegisterActivity fast = (FastRegisterActivity) follow(switchUser);
		settle();
		PreferenceStore prefs = PreferenceStore.getInstance(context);
		// Opening in switch-user mode alone clears the stored identity: the user id becomes 0, and
		// the name and session id become null.
		assertEquals(Integer.valueOf(0), prefs.getUserId());
		assertNull(prefs.getUsername());
		assertNull(AppCache.getInstance(context).getSessionId());
		// HostApplication.terminated counts exits, and the back button must raise it by exactly
		// one; the activity object still accepts the OK click after that.
		int exits = HostApplication.terminated;
		fast.findViewById(R.id.back_btn).performClick();
		assertEquals(exits + 1, HostApplication.terminated);

		fast.findViewById(R.id.fast_reg_ok_btn).performClick();
		Intent toLogin = waitForNext(fast);
		LoginActivity login = (LoginActivity) follow(toLogin);
		// in switch-user mode the account is filled in but waits for 登录
		assertEquals(toLogin.getStringExtra("userName"), text(login, R.id.login_username_edit));
		// Auto-login stays off in this mode, so nothing starts until login_ok_btn is pressed, and
		// the user then logged in is the new account, not demo.
		assertFalse(((CheckBox) login.findViewById(R.id.login_autologin)).isChecked());
		login.findViewById(R.id.login_ok_btn).performClick();
		assertEquals(MainActivity.class.getName(), waitForNext(login).getComponent().getClassName());
		assertEquals(toLogin.getStringExtra("userName"), AppCache.getInstance(context).getUser().getUsername());
		assertFalse(AppCache.getInstance(context).isDemo());
	}

	@Test
	public void fullRegistrationFromTheLoginScreenLogsTheNewUserIn() throws Exception {
		Context context = freshApp(1);
		LoginActivity start = open(LoginActivity.class);
		start.findViewById(R.id.login_reg_btn).performClick();
		RegActivity reg = (RegActivity) follow(waitForNext(start));
		String name = "erin" + System.nanoTime();
		fill(reg, name, "secret", "secret", name + "@example.com");
		// Save sends the registration, so it runs inside refusingNetworkOnMainThread; the login
		// screen it starts comes filled with the new name.
		refusingNetworkOnMainThread(() -> reg.findViewById(R.id.reg_titlebar_save_btn).performClick());
		Activity login = follow(waitForNext(reg));
		assertEquals(name, text(login, R.id.login_username_edit));
		assertEquals(MainActivity.class.getName(), waitForNext(login).getComponent().getClassName());
		assertEquals(name, AppCache.getInstance(context).getUser().getUsername());
	}

	@Test
	public void registrationRefusesEmptyMismatchedBadAndTakenFields() throws Exception {
		Context context = freshApp(1);
		String name = "frank" + System.nanoTime();
		serverUserWithExpense(name, "secret");
		RegActivity reg = open(RegActivity.class);
		// An empty name and mismatched passwords are refused with a toast straight after the
		// click, without settle, before any server request.
		fill(reg, "", "secret", "secret", "x@example.com");
		reg.findViewById(R.id.reg_titlebar_save_btn).performClick();
		assertEquals(context.getString(R.string.reg_username_null), ShadowToast.getTextOfLatestToast());
		fill(reg, "grace" + System.nanoTime(), "secret", "secrex", "x@example.com");
		reg.findViewById(R.id.reg_titlebar_save_btn).performClick();
		assertEquals(context.getString(R.string.reg_confirm_pwd_different), ShadowToast.getTextOfLatestToast());
		// 1002: the name is taken; 1003: the e-mail is
		fill(reg, name, "secret", "secret", "other" + System.nanoTime() + "@example.com");
		reg.findViewById(R.id.reg_titlebar_save_btn).performClick();
		// The taken-name check depends on the server's reply, so settle must run before the toast
		// is read; focus then moves to the field at fault.
		settle();
		assertEquals("user name already registered", ShadowToast.getTextOfLatestToast());
		assertTrue(reg.findViewById(R.id.reg_username_edit).isFocused());
		fill(reg, "grace" + System.nanoTime(), "secret", "secret", name + "@example.com");
		reg.findViewById(R.id.reg_titlebar_save_btn).performClick();
		settle();
		assertEquals("e-mail already registered", ShadowToast.getTextOfLatestToast());
		assertTrue(reg.findViewById(R.id.reg_email_edit).isFocused());
		// No screen has started through all four refusals.
		assertNull(shadowOf(reg).getNextStartedActivity());

		FastRegisterActivity fast = open(FastRegisterActivity.class);
		settle();
		type(fast, R.id.fast_reg_email_edit, "not-an-email");
		type(fast, R.id.fast_reg_password_edit, "secret");
		fast.findViewById(R.id.fast_register_ok_btn).performClick();
		assertEquals("邮箱格式不正确!!", ShadowToast.getTextOfLatestToast());
		type(fast, R.id.fast_reg_email_edit, "x" + System.nanoTime() + "@example.com");
		// A two-character password is refused even with a valid e-mail, because three characters
		// is the minimum.
		type(fast, R.id.fast_reg_password_edit, "ab");
		fast.findViewById(R.id.fast_register_ok_btn).performClick();
		assertEquals("密码长度不能小于3位!!", ShadowToast.getTextOfLatestToast());
		type(fast, R.id.fast_reg_email_edit, name + "@example.com");
		type(fast, R.id.fast_reg_password_edit, "secret");
		fast.findViewById(R.id.fast_register_ok_btn).performClick();
		settle();
		assertEquals("e-mail already registered", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(fast).getNextStartedActivity());
	}

	/**
	 * Every field is overwritten on each call, so each refusal step starts from a complete form
	 * that differs only in the field under test; the phone number is always the same.
	 */
	private static void fill(RegActivity reg, String name, String password, String again, String email) {
		type(reg, R.id.reg_username_edit, name);
		type(reg, R.id.reg_password_edit, password);
		type(reg, R.id.reg_confirm_pw_edit, again);
		type(reg, R.id.reg_phoneno_edit, "13800000000");
		type(reg, R.id.reg_email_edit, email);
	}
}
