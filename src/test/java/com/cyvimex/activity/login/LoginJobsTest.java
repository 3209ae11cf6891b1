/*
 * Exercises LoginActivity from start to home screen against ReplacementServer, using the AppDriver
 * helpers and the LoginScreens statics. Each test first calls freshApp with an edition number, and
 * that number decides which home screen a successful login opens: 1 opens MainActivity, 3
 * DecoMainActivity and 5 LadyMainActivity. Outcomes are checked through the toasts shown, the next
 * started intent that waitForNext returns, and the state left in the AppCache and PreferenceStore
 * singletons and the local database. Results that a real device would route between activities,
 * such as the book picker's answer, are handed to the login screen by hand.
 */
package com.cyvimex.activity.login;

import static com.cyvimex.AppDriver.app;
import static com.cyvimex.AppDriver.follow;
import static com.cyvimex.AppDriver.forgetLoginCache;
import static com.cyvimex.AppDriver.freshApp;
import static com.cyvimex.AppDriver.logIn;
import static com.cyvimex.AppDriver.open;
import static com.cyvimex.AppDriver.rows;
import static com.cyvimex.AppDriver.text;
import static com.cyvimex.AppDriver.waitForNext;
import static com.cyvimex.activity.login.LoginScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.global.PickBook;
import com.cyvimex.activity.main.DecoMainActivity;
import com.cyvimex.activity.main.LadyMainActivity;
import com.cyvimex.activity.main.MainActivity;
import com.cyvimex.activity.other.UserGuideActivity;
import com.cyvimex.activity.tally.DecoTallyActivity;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.util.PreferenceStore;
import com.cyvimex.dao.DataDao;
import com.cyvimex.dao.VoucherDao2;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.DecoCate;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.User;
import com.cyvimex.domain.Voucher;
import com.cyvimex.server.ReplacementServer;

/** The login screen: server and local users, the demo account, social sign-in, remembered users, refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	/**
	 * The toast text shown after a successful login.
	 */
	private static final String DONE = "登录成功!";

	@Test
	public void firstLoginOfAServerUserDownloadsItsBookAndOpensHome() throws Exception {
		Context context = freshApp(3);
		// The nanoTime suffix gives each run a user name the server has not seen.
		String name = "alice" + System.nanoTime();
		// The returned map holds the server ids of what was created, read later under the keys
		// "voucher" and "decoCate".
		Map<String, Integer> onServer = serverUserWithExpense(name, "secret");
		LoginActivity login = open(LoginActivity.class);
		logIn(login, name, "secret");
		Intent home = waitForNext(login);
		assertEquals(DONE, ShadowToast.getTextOfLatestToast());
		assertEquals(DecoMainActivity.class.getName(), home.getComponent().getClassName());

		DataDao dao = new DataDao(context);
		User user = AppCache.getInstance(context).getUser();
		Book book = dao.getDefaultBook(user.getTenantId());
		assertEquals(name, user.getUsername());
		// The e-mail is stored locally as the user name followed by "@example.com".
		assertEquals(name + "@example.com", rows("select email from users where user_id=" + user.getUserId()).get(0).get("email"));
		assertNotNull(book.getDataId());
		assertEquals(book.getBookId(), AppCache.getInstance(context).getBook2().getBookId());
		PreferenceStore prefs = PreferenceStore.getInstance(context);
		assertEquals(name, prefs.getUsername());
		assertEquals(book.getBookId(), prefs.getBookId());
		// A successful server login stores the user name and book, and turns auto-login on.
		assertTrue(prefs.isAutoLogin());
		// the voucher came down with its payee and both sides mapped to the local categories
		Voucher voucher = (Voucher) dao.findByDataAndBook(onServer.get("voucher"), book.getBookId(), Voucher.class);
		assertEquals(name, ((Payee) dao.findById(voucher.getPayeeId(), Payee.class)).getPayeeName());
		// (entries are read as for upload: each local category given as its server id)
		List entries = new DataDao(context, book.getBookId(), book.getTenantId()).getEntriesOfVoucher(voucher.getVoucherId());
		assertEquals(2, entries.size());
		// Each entry's subject id must resolve to the meal category or the wallet account;
		// anything else fails the assertion with the subject's name.
		for (Object o : entries) {
			Subject s = (Subject) dao.findByDataAndBook(((Entry) o).getSubjectId(), book.getBookId(), Subject.class);
			assertTrue(s.getSubjectName(), "三餐".equals(s.getSubjectName()) || "我的钱包".equals(s.getSubjectName()));
		}
		// edition 3 also takes the deco categories
		DecoCate cate = (DecoCate) dao.findByDataAndBook(onServer.get("decoCate"), book.getBookId(), DecoCate.class);
		assertEquals("水电", cate.getCateName());
		// and the deco category and system tag a deco expense is booked under
		DecoTallyActivity deco = open(DecoTallyActivity.class);
		// Draining the main looper lets work posted while the tally screen was created finish
		// before the amount is typed.
		shadowOf(Looper.getMainLooper()).idle();
		((TextView) deco.findViewById(R.id.tally_amount)).setText("300");
		deco.findViewById(R.id.tally_save_btn).performClick();
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		// The 300 saved on the deco screen is summed under the downloaded deco category, not under
		// a new local one.
		assertEquals(Double.valueOf(300), new VoucherDao2(context).sumDecoTrans(cate.getDecoCateId()));
	}

	@Test
	public void firstLoginWithSeveralBooksOnTheServerDownloadsThePickedOne() throws Exception {
		Context context = freshApp(1);
		String name = "dave" + System.nanoTime();
		Map<String, Integer> onServer = serverUserWithExpense(name, "secret");
		// Returns the server id of the second book, which is compared with the book's dataId
		// further down.
		int trip = ReplacementServer.addBook(name, "旅行账本");
		LoginActivity login = open(LoginActivity.class);
		logIn(login, name, "secret");
		Intent pick = waitForNext(login);
		assertEquals(PickBook.class.getName(), pick.getComponent().getClassName());
		Activity picker = follow(pick);
		((ListView) picker.findViewById(android.R.id.list)).performItemClick(null, 1, 1);
		// The picker's result intent is delivered to the login screen by hand with the original
		// request intent, which is what lets the login carry on to the home screen.
		shadowOf(login).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals(MainActivity.class.getName(), waitForNext(login).getComponent().getClassName());

		Book book = AppCache.getInstance(context).getBook2();
		assertEquals("旅行账本", book.getBookName());
		assertEquals(Integer.valueOf(trip), book.getDataId());
		// The book fetched from the server comes with an account that findAccountByType finds for
		// type "-2".
		assertNotNull(new VoucherDao2(context).findAccountByType("-2"));
		// the other book's expense stays on the server
		assertNull(new DataDao(context).findByDataAndBook(onServer.get("voucher"), book.getBookId(), Voucher.class));
	}

	@Test
	public void rememberedUserIsFilledInAndLoggedInUnlessAutoLoginIsOff() throws Exception {
		Context context = freshApp(1);
		String name = "bob" + System.nanoTime();
		serverUserWithExpense(name, "secret");
		LoginActivity login = open(LoginActivity.class);
		logIn(login, name, "secret");
		waitForNext(login);

		// Clearing the cached login makes the screen read the saved user back from preferences, as
		// on a cold start.
		forgetLoginCache();
		login = open(LoginActivity.class);
		assertEquals(name, text(login, R.id.login_username_edit));
		// The stored password is shown as six asterisks, not as the real text.
		assertEquals("******", text(login, R.id.login_password_edit));
		assertEquals(MainActivity.class.getName(), waitForNext(login).getComponent().getClassName());

		PreferenceStore.getInstance(context).setAutoLogin(false);
		login = open(LoginActivity.class);
		assertEquals(name, text(login, R.id.login_username_edit));
		// With auto-login off the user name is still filled in, but the box is left unticked.
		assertFalse(((CheckBox) login.findViewById(R.id.login_autologin)).isChecked());
	}

	@Test
	public void demoAccountIsLocalWithABookMadeFromTheTemplateOnce() throws Exception {
		Context context = freshApp(5);
		UserGuideActivity guide = open(UserGuideActivity.class);
		// The demo path starts from the user guide, which opens the login screen; that screen then
		// opens the home screen.
		guide.findViewById(R.id.guide_demo_btn).performClick();
		Activity login = follow(waitForNext(guide));
		Intent home = waitForNext(login);
		assertEquals(LadyMainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(AppCache.getInstance(context).isDemo());
		assertFalse(PreferenceStore.getInstance(context).isAutoLogin());
		Book book = AppCache.getInstance(context).getBook2();
		// The demo book belongs to tenant 4, has no server dataId and is not book 1, so it is a
		// book made locally from the template.
		assertEquals(Integer.valueOf(4), book.getTenantId());
		assertNull(book.getDataId());
		assertTrue(book.getBookId() != 1);

		guide = open(UserGuideActivity.class);
		guide.findViewById(R.id.guide_demo_btn).performClick();
		waitForNext(follow(waitForNext(guide)));
		// A second demo login reuses the same book id instead of building another one.
		assertEquals(book.getBookId(), AppCache.getInstance(context).getBook2().getBookId());
	}

	@Test
	public void socialSignInLogsInAsTheServerUserOfThatAccount() throws Exception {
		int[] buttons = { R.id.qq_login, R.id.sinaweibo_login, R.id.renren_login, R.id.kaixin_login };
		String[] names = { "qq_local", "sina_local", "renren_local", "kaixin_local" };
		for (int i = 0; i < buttons.length; i++) {
			// Each provider gets a fresh app, so the stored user name comes from that provider's
			// sign-in alone.
			Context context = freshApp(1);
			LoginActivity login = open(LoginActivity.class);
			login.findViewById(buttons[i]).performClick();
			if (buttons[i] == R.id.qq_login) {
				// QQ's own authorisation screen answers by broadcast
				follow(waitForNext(login));
			}
			Intent home = waitForNext(login);
			assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
			// Each provider's user is saved under a name that starts with its own prefix, and the
			// book it gets has a server dataId.
			assertTrue(PreferenceStore.getInstance(context).getUsername().startsWith(names[i]));
			assertNotNull(AppCache.getInstance(context).getBook2().getDataId());
		}
		// a Kaixin profile request that fails (no session, so the SDK refuses it) is told to the user
		Field kaixin = com.a.a.a_2.class.getDeclaredField("instance");
		// The static field is not public, so it must be made accessible first; passing null as the
		// target works because the field is static.
		kaixin.setAccessible(true);
		kaixin.set(null, null);
		// The listener is called directly with an empty Bundle, on a handler bound to the main
		// looper, outside any button flow.
		new KaixinLoginListener(app(), new Handler(Looper.getMainLooper())).a(new Bundle());
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFieldsWrongPasswordsAndUnknownUsersStayOnTheLoginScreen() throws Exception {
		freshApp(1);
		LoginActivity login = open(LoginActivity.class);
		logIn(login, "", "secret");
		assertEquals("用户名不能为空!", ShadowToast.getTextOfLatestToast());
		logIn(login, "carol", "");
		assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
		// unknown here, so the server is asked, which knows no such user either
		logIn(login, "nobody" + System.nanoTime(), "secret");
		// The server's own error text is shown first, followed by the app's generic failure toast.
		assertTrue(ShadowToast.showedToast("wrong user name or password"));
		assertEquals("登录失败!", ShadowToast.getTextOfLatestToast());
		// A failed login clears the password field.
		assertEquals("", text(login, R.id.login_password_edit));
		// the demo account never goes to the server
		logIn(login, "demo", "wrong");
		assertEquals("登录失败!", ShadowToast.getTextOfLatestToast());
		// The pause gives any background login work time to finish, so an empty intent queue below
		// means nothing was started.
		Thread.sleep(300);
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
