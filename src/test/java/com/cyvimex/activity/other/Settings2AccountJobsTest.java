/*
 * Tests settings jobs 5 to 9: clear data, skins, log out and switch user, about and recommend, and
 * personal information, each reached through fromSettings. Each test starts with freshApp and logs
 * in as demo or as a fresh account from registerNewUser, and some first record a tally so that
 * clearing has data to remove. Outcomes are read from toasts, dialog messages, started intents,
 * PreferenceStore and AppCache, and from table rows fetched by AppDriver.rows.
 */
package com.cyvimex.activity.other;

import static com.cyvimex.AppDriver.freshApp;
import static com.cyvimex.AppDriver.open;
import static com.cyvimex.AppDriver.refusingNetworkOnMainThread;
import static com.cyvimex.AppDriver.registerNewUser;
import static com.cyvimex.AppDriver.settle;
import static com.cyvimex.AppDriver.rows;
import static com.cyvimex.AppDriver.text;
import static com.cyvimex.AppDriver.waitForThreads;
import static com.cyvimex.activity.other.Settings2Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.cyvimex.R;
import com.cyvimex.activity.login.LoginActivity;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.util.PreferenceStore;

/** Settings jobs 5–9: clear data, skins, log out / switch user, about and recommend, personal information. */
@RunWith(RobolectricTestRunner.class)
public class Settings2AccountJobsTest {

	@Test
	public void clearDataAsksTheLoginPasswordAndEmptiesTheBook() throws Exception {
		freshApp(1);
		login(registerNewUser("secret"), "secret");
		// One tally of 12.50 under business type 20 gives exactly one voucher row, as the refusal
		// test below counts.
		tally(20, "12.50");
		ClearDataActivity screen = (ClearDataActivity) fromSettings(R.id.setting_clear_btn);
		assertEquals("我的账本", text(screen, R.id.cleardata_book_text));
		// The password field is set directly, and it must match the account's login password,
		// "secret", for the clear to go ahead.
		screen.passwordEdit.setText("secret");
		screen.findViewById(R.id.cleardata_title_clear_btn).performClick();
		assertEquals("你确认要清空账本:我的账本下的数据么?", dialogMessage());
		press(R.id.positiveButton);
		// Clearing runs off the main thread, so the test polls up to 50 rounds of waitForThreads
		// until the vouchers are gone; the bound makes a stuck clear fail the assertions instead
		// of hanging the test.
		for (int i = 0; i < 50 && !rows("select * from vouchers").isEmpty(); i++) {
			waitForThreads();
		}
		// One more wait lets the toast shown after the deletion appear.
		waitForThreads();
		assertEquals("数据已经清空了。", ShadowToast.getTextOfLatestToast());
		assertTrue(rows("select * from entrys").isEmpty());
		// Subjects are checked only for the current book's id, taken from the cached book.
		assertTrue(rows("select * from subjects where book_id=" + AppCache.getInstance(screen).getBook2().getBookId())
				.isEmpty());
	}

	@Test
	public void clearDataRefusesAWrongPasswordAndTheDemoUser() throws Exception {
		freshApp(1);
		login(registerNewUser("secret"), "secret");
		tally(20, "12.50");
		ClearDataActivity screen = (ClearDataActivity) fromSettings(R.id.setting_clear_btn);
		screen.passwordEdit.setText("wrong");
		screen.findViewById(R.id.cleardata_title_clear_btn).performClick();
		assertEquals(screen.getString(R.string.cleardata_pwd_error), ShadowToast.getTextOfLatestToast());
		// After the wrong password, the single voucher is still there.
		assertEquals(1, rows("select * from vouchers").size());

		freshApp(1);
		login("demo", "demo");
		tally(20, "3");
		screen = (ClearDataActivity) fromSettings(R.id.setting_clear_btn);
		// For demo the name row shows the ck_show_account string, and even the matching password
		// is refused until the user registers.
		assertEquals(screen.getString(R.string.ck_show_account), text(screen, R.id.cleardata_username_text));
		screen.passwordEdit.setText("demo");
		screen.findViewById(R.id.cleardata_title_clear_btn).performClick();
		assertEquals("请注册后再使用该功能!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows("select * from vouchers").size());
	}

	@Test
	public void chosenSkinIsAppliedAndKeptAndSlotZeroIsTheEditionsBackground() throws Exception {
		// Entries are indexed by edition minus one; only editions 1 and 3 read from the array
		// here.
		int[] mainBackgrounds = { R.drawable.ck_background_2, R.drawable.s_main_bg, R.drawable.deco_main_bg, 0,
				R.drawable.l_main_bg };
		for (int edition : new int[] { 1, 3 }) {
			freshApp(edition);
			login("demo", "demo");
			SkinManagerActivity screen = (SkinManagerActivity) fromSettings(R.id.setting_skin_layout);
			GridView grid = (GridView) screen.findViewById(android.R.id.list);
			assertEquals(6, grid.getAdapter().getCount());
			// Skin 3 changes the current window at once, and the About screen opened next gets the
			// same background, so the choice is stored and not just drawn.
			grid.performItemClick(null, 3, 3);
			assertEquals(R.drawable.keypad_num_p, background(screen));
			assertEquals(R.drawable.keypad_num_p, background(fromSettings(R.id.setting_about_layout)));
			// Slot 0 brings back the edition's own main background, checked on a newly opened
			// settings screen.
			grid.performItemClick(null, 0, 0);
			assertEquals(mainBackgrounds[edition - 1], background(open(SettingActivity.class, new Intent())));
		}
	}

	private static int background(Activity screen) {
		// Reads the resource id that the window's background drawable was created from, so skins
		// compare as drawable ids rather than pixels.
		return shadowOf(shadowOf(screen.getWindow()).getBackgroundDrawable()).getCreatedFromResId();
	}

	@Test
	public void logOutClearsTheSessionAndSwitchUserTheStoredIdentity() throws Exception {
		Context context = freshApp(1);
		String name = registerNewUser("secret");
		login(name, "secret");
		PreferenceStore prefs = PreferenceStore.getInstance(context);
		LogOutActivity screen = (LogOutActivity) fromSettings(R.id.setting_default_account_text);
		assertEquals(name, text(screen, R.id.logout_username_text));
		// Earlier starts are dropped so that getNextStartedActivity returns the one the logout
		// click made.
		forgetStarted();
		screen.findViewById(R.id.logout_titlebar_save_btn).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The flags must be exactly CLEAR_TOP plus NEW_TASK, so the login screen replaces the back
		// stack.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
		assertNull(AppCache.getInstance(context).getSessionId());
		assertFalse(prefs.isAutoLogin());
		// Logging out keeps the stored name; switching user, below, also clears the name and sets
		// the id to 0.
		assertEquals(name, prefs.getUsername());

		login(name, "secret");
		screen = (LogOutActivity) fromSettings(R.id.setting_default_account_text);
		screen.findViewById(R.id.logout_switch_user_text).performClick();
		assertEquals("您确定要切换用户登录么?", dialogMessage());
		forgetStarted();
		press(R.id.positiveButton);
		next = shadowOf(screen).getNextStartedActivity();
		assertTrue(next.getBooleanExtra("switch_user_model", false));
		assertNull(prefs.getUsername());
		assertEquals(Integer.valueOf(0), prefs.getUserId());
		assertFalse(prefs.isAutoLogin());
		// With the first-open step marked done and no stored identity, a launch goes to the user
		// guide.
		prefs.markFirstOpenDone();
		assertEquals(UserGuideActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void aboutShowsTheVersionInEachEditionAndRecommendLoadsTheServersSharePage() throws Exception {
		for (int edition : new int[] { 1, 2, 3, 5 }) {
			freshApp(edition);
			login("demo", "demo");
			Activity about = fromSettings(R.id.setting_about_layout);
			// Every edition shows version 1.0.
			assertEquals("1.0", text(about, R.id.version));
		}
		RecommendActivity recommend = open(RecommendActivity.class, new Intent());
		String url = shadowOf((WebView) recommend.findViewById(R.id.webview)).getLastLoadedUrl();
		// The share URL is the R.string.as value plus a fixed path, and the test fetches it over
		// real HTTP, so it needs that server reachable and expects status 200 and the recommend
		// text.
		assertEquals(recommend.getString(R.string.as) + "/html5/share.html?platform=a", url);
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, page.getResponseCode());
		InputStream in = page.getInputStream();
		String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		assertTrue(html.contains("推荐给好友"));
	}

	@Test
	public void personalInformationShowsTheServersProfile() throws Exception {
		freshApp(1);
		String name = registerNewUser("secret");
		login(name, "secret");
		Activity screen = refusingNetworkOnMainThread(() -> fromSettings(R.id.setting_personal_information_layout));
		settle();
		assertEquals(name, text(screen, R.id.username_text));
		assertEquals(name + "@example.com", text(screen, R.id.email_text));
		assertEquals("13800000000", text(screen, R.id.mobile_text));
	}
}
