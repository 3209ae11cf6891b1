/*
 * Checks what the settings screen shows and which screen each of its rows opens, per edition and
 * per kind of login. open() starts a fresh app of the given edition, logs in as the demo user and
 * builds the settings screen. opened() taps a view and returns the class of the activity the
 * screen started, and shown() tells whether a view is visible. The edition test builds four
 * settings screens in turn, each on its own fresh app.
 */
package com.cyvimex.activity.other;

import static com.cyvimex.AppDriver.click;
import static com.cyvimex.AppDriver.idle;
import static com.cyvimex.AppDriver.text;
import static com.cyvimex.activity.other.SettingsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvimex.R;
import com.cyvimex.activity.account.AccountsActivity;

/** The settings screen shows the book, the user and the defaults; its rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	private SettingActivity open(int edition) throws Exception {
		freshApp(edition);
		loginDemo();
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/**
	 * Reads the next started intent, so each tap must start a screen; a tap that starts nothing
	 * fails on a null intent.
	 */
	private Class<?> opened(Activity settings, int row) throws Exception {
		click(settings, row);
		Intent next = shadowOf(settings).getNextStartedActivity();
		return Class.forName(next.getComponent().getClassName());
	}

	/**
	 * Invisible and gone both count as hidden.
	 */
	private boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void demoSeesBookUserAndDefaultsAndEachRowOpensItsScreen() throws Exception {
		SettingActivity settings = open(1);
		// The demo login shows a fixed label in place of a user name.
		assertEquals("演示账号", text(settings, R.id.setting_default_account_text));
		assertEquals(settings.getBook().getBookName(), text(settings, R.id.setting_default_book_text));
		// The default category and account texts show something other than the undefined
		// placeholder.
		assertEquals(false, "未定义".equals(text(settings, R.id.setting_expanse_category_text)));
		assertEquals(false, "未定义".equals(text(settings, R.id.setting_account_text)));
		assertEquals(BooksActivity.class, opened(settings, R.id.setting_book_layout));
		assertEquals(CategorysActivity.class, opened(settings, R.id.setting_expanse_category_layout));
		// Both category rows open the same screen; which tab it opens on is not checked here.
		assertEquals(CategorysActivity.class, opened(settings, R.id.setting_income_category_layout));
		assertEquals(AccountsActivity.class, opened(settings, R.id.setting_account_layout));
		assertEquals(SettingTagsActivity.class, opened(settings, R.id.setting_tag_layout));
		assertEquals(SettingPayeesActivity.class, opened(settings, R.id.setting_payee_layout));
		assertEquals(SettingExchangeActivity.class, opened(settings, R.id.setting_rate_layout));
		// Tapping the account name opens the log-out screen.
		assertEquals(LogOutActivity.class, opened(settings, R.id.setting_default_account_text));

		// a settings change reloads the texts; the demo account keeps its label
		settings.sendBroadcast(new Intent("com.cyvimex.setting.changed"));
		idle();
		assertEquals("演示账号", text(settings, R.id.setting_default_account_text));
	}

	@Test
	public void eachEditionHidesItsRows() throws Exception {
		SettingActivity normal = open(1);
		// Edition 1 hides the recommend and decoration rows but keeps exchange rates.
		assertEquals(false, shown(normal, R.id.setting_recommend_layout));
		assertEquals(false, shown(normal, R.id.setting_deco_category_layout));
		assertEquals(true, shown(normal, R.id.setting_rate_layout));

		SettingActivity s = open(2);
		assertEquals(false, shown(s, R.id.setting_account_layout));
		assertEquals(false, shown(s, R.id.setting_rate_layout));
		assertEquals(true, shown(s, R.id.setting_tag_layout));

		SettingActivity deco = open(3);
		// Edition 3 hides these five rows and keeps the decoration-category row, which opens its
		// own screen.
		for (int id : new int[] { R.id.setting_expanse_category_layout, R.id.setting_income_category_layout,
				R.id.setting_tag_layout, R.id.setting_account_layout, R.id.setting_rate_layout }) {
			assertEquals(false, shown(deco, id));
		}
		assertEquals(DecoCategorysActivity.class, opened(deco, R.id.setting_deco_category_layout));

		SettingActivity lady = open(5);
		assertEquals(false, shown(lady, R.id.setting_rate_layout));
		assertEquals(true, shown(lady, R.id.setting_payee_layout));
	}

	@Test
	public void registeredUserSeesOwnName() throws Exception {
		freshApp(1);
		// A registered user's own name replaces the demo label.
		String userName = registerAndLogin();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(userName, text(settings, R.id.setting_default_account_text));
		assertEquals(settings.getBook().getBookName(), text(settings, R.id.setting_default_book_text));
	}
}
