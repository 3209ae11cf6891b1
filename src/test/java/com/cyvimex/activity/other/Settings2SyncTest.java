/*
 * Drives the sync screen end to end under Robolectric. Each test logs in through the screens,
 * presses sync and runs the service that press starts, then checks the database with SQL through
 * rows. Swapping database files with install plays a second device of the same user, so what one
 * install uploads, the next install downloads. The last test calls the DAO's merge step directly
 * with hand-built server copies, to pin down how ver and data_id decide what is kept.
 */
package com.cyvimex.activity.other;

import static com.cyvimex.AppDriver.freshApp;
import static com.cyvimex.AppDriver.open;
import static com.cyvimex.AppDriver.registerNewUser;
import static com.cyvimex.AppDriver.rows;
import static com.cyvimex.AppDriver.waitForThreads;
import static com.cyvimex.activity.other.Settings2Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.login.LoginActivity;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.util.CryptoUtils;
import com.cyvimex.dao.DataDao;
import com.cyvimex.dao.VoucherDao;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.DecoTran;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.User;
import com.cyvimex.domain.Voucher;

/** The manual sync with the replacement server, in both directions, and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class Settings2SyncTest {

	/**
	 * Reaches the sync screen through its settings row; the cast throws ClassCastException if that
	 * row ever starts another screen.
	 */
	private static SettingSyncActivity syncScreen() throws Exception {
		return (SettingSyncActivity) fromSettings(R.id.setting_sync_btn);
	}

	/**
	 * Reads the amount of the first entry of the voucher whose data_id, the server's id for it, is
	 * given. The id is pasted into the SQL unquoted, so it must be a number, and get(0) throws
	 * when no row matches.
	 */
	private static String amountOf(String dataId) {
		return rows("select e.amount from entrys e, vouchers v where e.voucher_id=v.voucher_id and v.data_id="
				+ dataId).get(0).get("amount");
	}

	/**
	 * Install one uploads a 12.50 entry. Install two starts empty, with install one saved to
	 * deviceA; it downloads that entry, adds a 99 entry and deletes the first. Install one,
	 * restored from deviceA, must then receive both the new voucher and the deletion.
	 */
	@Test
	public void syncUploadsAndAnotherInstallOfTheUserGetsTheRecordsAndDeletions() throws Exception {
		Context context = freshApp(1);
		String name = registerNewUser("secret");
		login(name, "secret");
		tally(20, "12.50");
		SettingSyncActivity screen = syncScreen();
		sync(screen);
		assertEquals("同步完成!", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.progressDialog.isShowing());
		// After the upload the voucher holds the server's id in data_id, and the later steps find
		// it on other installs by that id.
		String first = rows("select data_id from vouchers").get(0).get("data_id");
		assertNotNull(first);
		ListView logs = (ListView) screen.findViewById(android.R.id.list);
		assertEquals(1, logs.getAdapter().getCount());
		TextView row = (TextView) logs.getAdapter().getView(0, null, logs).findViewById(R.id.sync_list_comments);
		assertEquals("我的账本 与线上进行了一次同步!成功", row.getText().toString());

		// deviceA keeps install one's database from before the second install; deviceB only takes
		// the second install's copy when install one comes back.
		File deviceA = File.createTempFile("deviceA", ".db");
		File deviceB = File.createTempFile("deviceB", ".db");
		install(deviceA, null);
		login(name, "secret");
		sync(syncScreen());
		// The typed 12.50 reads back as 12.5.
		assertEquals("12.5", amountOf(first));
		tally(11, "99");
		// The voucher is looked up by server id and current book rather than by a local voucher
		// id.
		Voucher old = (Voucher) new DataDao(context).findByDataAndBook(Integer.valueOf(first),
				AppCache.getInstance(context).getBook2().getBookId(), Voucher.class);
		new VoucherDao(context).deleteVoucher(old);
		sync(syncScreen());
		assertEquals("同步完成!", ShadowToast.getTextOfLatestToast());

		// Ordered by voucher_id, the voucher install one already held comes first and is now
		// marked deleted rather than removed; the downloaded 99 voucher comes second.
		install(deviceB, deviceA);
		login(name, "secret");
		sync(syncScreen());
		List<Map<String, String>> vouchers = rows("select data_id, deleted from vouchers order by voucher_id");
		assertEquals(2, vouchers.size());
		assertEquals("1", vouchers.get(0).get("deleted"));
		assertEquals("0", vouchers.get(1).get("deleted"));
		assertEquals("99", amountOf(vouchers.get(1).get("data_id")));

		// Long-pressing the first log row and taking the menu's first item removes that log both
		// from sync_logs and from the list.
		screen = syncScreen();
		logs = (ListView) screen.findViewById(android.R.id.list);
		int before = logs.getAdapter().getCount();
		logs.getChildAt(0).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(before - 1, rows("select * from sync_logs").size());
		assertEquals(before - 1, logs.getAdapter().getCount());
	}

	/**
	 * Covers three refusals. A demo account is sent to the login screen in switch-user mode. A
	 * start after the end stops sync before any service starts. A server that rejects the stored
	 * password sends the user to log in again.
	 */
	@Test
	public void demoWrongRangeAndWrongPasswordAreRefused() throws Exception {
		freshApp(1);
		login("demo", "demo");
		SettingSyncActivity screen = syncScreen();
		assertEquals("演示账号", ((TextView) screen.findViewById(R.id.sync_username_text)).getText().toString());
		screen.findViewById(R.id.sync_sync_btn).performClick();
		assertEquals("本地账号不允许同步,请注册后再使用该功能!", dialogMessage());
		// Clears the started lists before the dialog's button, so the next started activity read
		// is the login screen that button starts, not an earlier one.
		forgetStarted();
		press(R.id.positiveButton);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("switch_user_model", false));

		Context context = freshApp(1);
		login(registerNewUser("secret"), "secret");
		screen = syncScreen();
		screen.findViewById(R.id.sync_start_time_text).performClick();
		// The test relies on this wheel choice making the start later than the end.
		turnWheel(0, 31);
		press(R.id.ck_dialog_right_image);
		// Emptying the started lists first makes the null check below prove that this press
		// started no service.
		forgetStarted();
		screen.findViewById(R.id.sync_sync_btn).performClick();
		assertEquals("起始时间不可以大于结束时间!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		// the password changed elsewhere: the stored one no longer logs in
		User user = AppCache.getInstance(context).getUser();
		// The new value is written encrypted with update2 on the user AppCache holds, so the next
		// sync sends it.
		user.setPassword(CryptoUtils.encrypt("changed"));
		new DataDao(context).update2(user);
		screen = syncScreen();
		sync(screen);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("用户验证失败,请重新登录!", shadowOf(alert).getMessage().toString());
		forgetStarted();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForThreads();
		next = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("sync_auth_fail", false));
		// The failed attempt is still logged, with status 0.
		assertEquals("0", rows("select status from sync_logs").get(0).get("status"));
	}

	/**
	 * In freshApp(3)'s edition, a deco category and a deco transaction tied to a voucher go up
	 * with sync. They come down on an empty install still joined to their category and voucher.
	 */
	@Test
	public void decoEditionSyncCarriesDecoCategoriesAndTransactions() throws Exception {
		Context context = freshApp(3);
		String name = registerNewUser("secret");
		login(name, "secret");
		DecoCategoryAddActivity add = open(DecoCategoryAddActivity.class, new Intent());
		add.nameEdit.setText("水电");
		add.findViewById(R.id.categoryadd_titlebar_save).performClick();
		// The category row may not exist right after the click, so this polls up to 50 rounds of
		// waitForThreads before the transaction needs its id.
		for (int i = 0; i < 50 && rows("select * from deco_cates").isEmpty(); i++) {
			waitForThreads();
		}
		tally(20, "300");
		Book book = AppCache.getInstance(context).getBook2();
		DecoTran tran = new DecoTran();
		tran.setTenantId(book.getTenantId());
		tran.setBookId(book.getBookId());
		tran.setVoucherId(Integer.valueOf(rows("select voucher_id from vouchers").get(0).get("voucher_id")));
		tran.setDecoCateId(Integer.valueOf(rows("select deco_cate_id from deco_cates").get(0).get("deco_cate_id")));
		tran.setAmount(300d);
		tran.setTradeTime(new Date());
		tran.setVer(0);
		tran.setDeleted("0");
		tran.setUpdated("1");
		// The transaction is inserted through the DAO rather than a screen, linked to the first
		// voucher and the first deco category.
		new DataDao(context).insert(tran);
		sync(syncScreen());
		assertEquals("同步完成!", ShadowToast.getTextOfLatestToast());
		assertNotNull(rows("select data_id from deco_trans").get(0).get("data_id"));

		// Drops the database without saving it, so the login and sync below start from nothing but
		// the server's copy.
		install(null, null);
		login(name, "secret");
		sync(syncScreen());
		Map<String, String> got = rows("select t.amount, c.cate_name, v.data_id from deco_trans t, deco_cates c, "
				+ "vouchers v where t.deco_cate_id=c.deco_cate_id and t.voucher_id=v.voucher_id").get(0);
		assertEquals("水电", got.get("cate_name"));
		assertEquals("300", got.get("amount"));
		assertNotNull(got.get("data_id"));
	}

	/**
	 * Hands the merge step server copies directly. An equal or lower ver leaves the local voucher
	 * alone, and a higher ver replaces its amount and ver. An unknown server id is added unless it
	 * comes deleted. A deleted copy with a higher ver marks the local voucher deleted rather than
	 * removing it.
	 */
	@Test
	public void downloadedVoucherIsMergedByDataIdAndVer() throws Exception {
		Context context = freshApp(1);
		login(registerNewUser("secret"), "secret");
		tally(20, "12.50");
		sync(syncScreen());
		Book book = AppCache.getInstance(context).getBook2();
		DataDao dao = new DataDao(context, book.getBookId(), book.getTenantId());
		String dataId = rows("select data_id from vouchers").get(0).get("data_id");

		// A ver 0 copy leaves 12.5; the ver 1 copy replaces it with 99 and becomes the stored ver.
		// getLocalIdMaps is read afresh for each call, so it includes rows earlier calls added.
		dao.syncVoucherWithEntries(book, webCopy(dao, 0, "99", null), dao.getLocalIdMaps());
		assertEquals("12.5", amountOf(dataId));
		dao.syncVoucherWithEntries(book, webCopy(dao, 1, "99", null), dao.getLocalIdMaps());
		assertEquals("99", amountOf(dataId));
		assertEquals("1", rows("select ver from vouchers").get(0).get("ver"));

		// With otherId 777 the copy carries an id no local row holds. It is stored with data_id
		// 777, and its entries get 7770 plus their entry number, e.g. 7771. The deleted 778 copy
		// stores nothing.
		dao.syncVoucherWithEntries(book, webCopy(dao, 0, "5", 777), dao.getLocalIdMaps());
		dao.syncVoucherWithEntries(book, deleted(webCopy(dao, 0, "6", 778)), dao.getLocalIdMaps());
		assertEquals("5", amountOf("777"));
		assertTrue(rows("select * from vouchers where data_id=778").isEmpty());

		dao.syncVoucherWithEntries(book, deleted(webCopy(dao, 2, "99", null)), dao.getLocalIdMaps());
		assertEquals("1", rows("select deleted from vouchers where data_id=" + dataId).get(0).get("deleted"));
	}

	/** The first voucher as the server sends it: server ids in the id fields, the given ver and amount. */
	private static Set webCopy(DataDao dao, int ver, String amount, Integer otherId) {
		// Always starts from the voucher with the lowest voucher_id.
		Map<String, String> local = rows("select voucher_id, data_id from vouchers order by voucher_id").get(0);
		Voucher v = (Voucher) dao.findById(Integer.parseInt(local.get("voucher_id")), Voucher.class);
		Set tally = new HashSet();
		for (Object o : dao.getEntriesOfVoucher(v.getVoucherId())) {
			Entry e = (Entry) o;
			// Entries get server-side ids: the entry's own data_id when otherId is null, otherwise
			// otherId*10+entryNo, which stays distinct while entry numbers are below 10.
			e.setEntryId(otherId == null ? e.getDataId() : otherId * 10 + e.getEntryNo());
			e.setAmount(Double.valueOf(amount));
			tally.add(e);
		}
		v.setVoucherId(otherId == null ? v.getDataId() : otherId);
		v.setVer(ver);
		// The set mixes the entries and their voucher, as the merge call takes them.
		tally.add(v);
		return tally;
	}

	/**
	 * Marks only the voucher deleted and leaves its entries unchanged; the same set is returned so
	 * it can be passed straight to the merge call.
	 */
	private static Set deleted(Set tally) {
		for (Object o : tally) {
			if (o instanceof Voucher) {
				((Voucher) o).setDeleted("1");
			}
		}
		return tally;
	}
}
