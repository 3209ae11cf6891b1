/*
 * Exercises the account screens as the demo user, with everything checked against the local
 * database. Helpers open the list from the home screen, read its rows through the adapter,
 * long-press a row by account name, open the add form at a wheel type, and find accounts through
 * SettingDao by type and name. The tests combine these with tally, which writes a voucher straight
 * through VoucherDao2, to check balances, totals, refused and allowed deletes, adds and edits.
 * Account maps hold their ids as strings, so callers parse subjectId and accountId before using
 * them.
 */
package com.cyvimex.activity.account;

import static com.cyvimex.AppDriver.confirm;
import static com.cyvimex.AppDriver.text;
import static com.cyvimex.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.AppDriver;
import com.cyvimex.R;
import com.cyvimex.activity.other.SettingActivity;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.dao.VoucherDao2;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Voucher;
import com.cyvimex.widget.wheel.WheelView;

/** Accounts as the demo user: everything stays in the local database. */
@RunWith(RobolectricTestRunner.class)
public class AccountDemoTest {

	/** Home screen's account button to the list. */
	static AccountsActivity openList(Activity main) {
		main.findViewById(R.id.main_account_btn).performClick();
		// next returns the activity that the click started.
		return (AccountsActivity) AppDriver.next(main);
	}

	/** The list's rows as "name|currency|balance" (account) or "[title]". */
	static List<String> rows(AccountsActivity list) {
		ListView lv = (ListView) list.findViewById(android.R.id.list);
		List<String> rows = new ArrayList<String>();
		// getView with a null convertView inflates every row fresh, so rows are read even when not
		// laid out. A row with R.id.text is a group title such as "[现金]"; any other row is an
		// account, such as "我的钱包|(人民币)|200.00".
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			TextView title = (TextView) v.findViewById(R.id.text);
			rows.add(title != null ? "[" + title.getText() + "]"
					: ((TextView) v.findViewById(R.id.account_list_account_name)).getText() + "|"
							+ ((TextView) v.findViewById(R.id.account_list_currency)).getText() + "|"
							+ ((TextView) v.findViewById(R.id.account_list_amount)).getText());
		}
		return rows;
	}

	/** Long-presses the list row of that account and picks the context menu item (0 编辑, 1 删除). */
	static void longPress(AccountsActivity list, String name, int item) {
		ListView lv = (ListView) list.findViewById(android.R.id.list);
		// pos is incremented before each test, so it ends on the index of the matching row. If no
		// row matches, it ends on the last index.
		int pos = -1;
		for (String row : rows(list)) {
			pos++;
			if (row.startsWith(name + "|")) {
				break;
			}
		}
		// Selecting the row and laying the list out at 480x800 brings the row on screen. The child
		// index is the adapter position minus the first visible position.
		lv.setSelection(pos);
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		assertTrue(lv.getChildAt(pos - lv.getFirstVisiblePosition()).performLongClick());
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// The context menu must hold exactly two items.
		assertEquals(2, menu.getListView().getAdapter().getCount());
		shadowOf(menu).clickOnItem(item);
		// Lets background work started by the chosen item finish before the caller reads results.
		AppDriver.waitForThreads();
	}

	/** Opens the add screen from the list's "+" and picks a type on the wheel (0 现金 .. 4 信用卡, 5 应收款, 6 应付款, 7 在线支付). */
	static Activity addForm(AccountsActivity list, int wheelIndex) {
		list.findViewById(R.id.account_titlebar_new).performClick();
		Activity add = AppDriver.next(list);
		add.findViewById(R.id.account_add_type_layout).performClick();
		Dialog wheelDialog = ShadowDialog.getLatestDialog();
		// The wheel item is set before confirming, so the form switches to that type. As these
		// tests use it, index 0 gives type 0, 1 gives 1, 2 gives 3, 4 gives 5, 5 gives 6, 6 gives
		// 7 and 7 gives 12 in SettingDao lookups.
		find(wheelDialog.getWindow().getDecorView(), WheelView.class).setCurrentItem(wheelIndex);
		confirm(wheelDialog);
		AppDriver.waitForThreads();
		return add;
	}

	/**
	 * Searches depth-first, checking the view itself before its children in child order. It
	 * returns the first match, or null when nothing matches.
	 */
	static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first account of that type whose subjectName equals the name. A null result is
	 * how the tests prove an account is gone.
	 */
	static Map account(SettingDao dao, int type, String name) {
		for (Object o : dao.listAccountsByType(type)) {
			if (name.equals(((Map) o).get("subjectName"))) {
				return (Map) o;
			}
		}
		return null;
	}

	/** The opening entry (entry 0 of the account's opening voucher), or null. */
	static Entry openingEntry(Activity a, Map account) {
		SettingDao dao = new SettingDao(a);
		// A null voucher id means the account has no opening voucher, so null is returned without
		// reading any entry.
		Integer voucherId = dao.getVoucherIdBySubject(Integer.valueOf((String) account.get("subjectId")));
		return voucherId == null ? null : new VoucherDao2(a).findEntry(voucherId, 0);
	}

	static void save(Activity form) {
		form.findViewById(R.id.account_titlebar_save).performClick();
		AppDriver.waitForThreads();
	}

	@Test
	public void listShowsTheTypeGroupsEachAccountsBalanceAndTheTotals() {
		Activity main = AppDriver.demoHome(1);
		SettingDao dao = new SettingDao(main);
		// a tally of 200 into the wallet and 50 owed on the payable
		tally(main, Integer.valueOf((String) account(dao, 0, "我的钱包").get("subjectId")), "0", 200d);
		tally(main, Integer.valueOf((String) account(dao, 7, "我的应付款").get("subjectId")), "1", 50d);

		AccountsActivity list = openList(main);
		List<String> rows = rows(list);
		List<String> titles = new ArrayList<String>();
		for (String row : rows) {
			if (row.startsWith("[")) {
				titles.add(row);
			}
		}
		// The group titles appear in this fixed order.
		assertEquals("[[现金], [储蓄], [储值卡券], [重大资产], [信用卡], [应收款], [应付款], [股票基金], [在线支付], [待摊费用]]",
				titles.toString());
		// Index 1 is the first account row, right after the first title.
		assertEquals("我的钱包|(人民币)|200.00", rows.get(1));
		assertTrue(rows.contains("我的应付款|(人民币)|50.00"));
		// Assets of 200 minus debts of 50 give the net total of 150.00 checked below.
		assertEquals("200.00", text(list, R.id.account_assert_total_text));
		assertEquals("50.00", text(list, R.id.account_debt_total_text));
		assertEquals("150.00", text(list, R.id.account_balance_total_text));

		// settings route to the same screen
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_account_layout).performClick();
		assertEquals(AccountsActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Saves a voucher with one entry directly, bypassing the tally screen. drcr is passed through
	 * as given: these tests use "0" for the wallet and "1" for the payable and the credit card.
	 */
	static void tally(Activity a, Integer subjectId, String drcr, double amount) {
		Voucher v = new Voucher();
		v.setActionType("1");
		v.setBizType("1");
		v.setTenantId(AppCache.getInstance(a).getTenantId3());
		v.setBookId(AppCache.getInstance(a).getBook2().getBookId());
		v.setTradeTime(new Date());
		Entry e = new Entry();
		e.setEntryType("1");
		e.setDrcr(drcr);
		e.setInputAmount(amount);
		e.setSubjectId(subjectId);
		new VoucherDao2(a).saveVoucher(v, e);
	}

	@Test
	public void deleteRefusesBuiltInStockAndUsedAccountsAndRemovesAnUnusedOne() {
		Activity main = AppDriver.demoHome(1);
		SettingDao dao = new SettingDao(main);
		Map wallet = account(dao, 0, "我的钱包");
		Subject builtIn = (Subject) dao.findById(Integer.valueOf((String) account(dao, 1, "我的存款").get("subjectId")), Subject.class);
		// With stick set to "1", the deposit account is expected to be refused as built-in.
		builtIn.setStick("1");
		dao.update2(builtIn);
		Account stock = new Account();
		// A type 9 account added here is expected to be refused as not editable on the phone.
		stock.setAccountType(9);
		Subject stockSubject = new Subject();
		stockSubject.setSubjectName("基金A");
		stockSubject.setCurrencyId(1);
		dao.addAccount(stock, stockSubject);
		// The tally puts the wallet in use, so its delete is refused.
		tally(main, Integer.valueOf((String) wallet.get("subjectId")), "0", 10d);

		AccountsActivity list = openList(main);
		longPress(list, "我的存款", 1);
		assertEquals("系统内置账户，不可以删除!", ShadowToast.getTextOfLatestToast());
		longPress(list, "基金A", 1);
		assertEquals("该账户手机端不可编辑,请到web端修改该账户!", ShadowToast.getTextOfLatestToast());
		longPress(list, "我的钱包", 1);
		assertEquals("账户正在使用,不可删除!", ShadowToast.getTextOfLatestToast());
		// The demo data already holds this account with a zero balance, and nothing has used it.
		assertTrue(rows(list).contains("公交卡|(人民币)|0.00"));

		longPress(list, "公交卡", 1);
		// The type 3 lookup returns null once the account row is removed.
		assertNull(account(dao, 3, "公交卡"));
		assertFalse(rows(list).contains("公交卡|(人民币)|0.00"));
		// Refused deletes leave their accounts in place.
		assertNotNull(account(dao, 1, "我的存款"));
	}

	@Test
	public void addEachKindOfAccountWithItsOpeningBalance() {
		AccountsActivity list = openList(AppDriver.demoHome(1));
		SettingDao dao = new SettingDao(list);

		// Wheel index 1 opens the form for type 1. Saving without a name shows a toast and keeps
		// the form open.
		Activity cash = addForm(list, 1);
		save(cash);
		assertEquals("账户名称不能为空!", ShadowToast.getTextOfLatestToast());
		assertFalse(cash.isFinishing());
		type(cash, R.id.account_cash_name_edit, "工资卡");
		type(cash, R.id.account_cash_amount_edit, "1200.50");
		save(cash);
		assertTrue(cash.isFinishing());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		Map saving = account(dao, 1, "工资卡");
		// The stored balance string is "1200.5", while the list later shows it formatted as
		// "1,200.50".
		assertEquals("1200.5", saving.get("balance"));
		Entry opening = openingEntry(list, saving);
		assertEquals(1200.5, opening.getAmount(), 0.001);

		Activity credit = addForm(list, 4);
		type(credit, R.id.account_credit_name_edit, "招行卡");
		save(credit);
		// A credit card cannot be saved without an overdraft.
		assertEquals("透支额不能为空!", ShadowToast.getTextOfLatestToast());
		type(credit, R.id.account_credit_overdraft_edit, "3000");
		save(credit);
		// The 3000 overdraft becomes the amount of the card's opening entry.
		assertEquals(3000d, openingEntry(list, account(dao, 5, "招行卡")).getAmount(), 0.001);

		Activity debt = addForm(list, 6);
		type(debt, R.id.account_debt_name_edit, "欠老王");
		type(debt, R.id.account_debt_amount, "80");
		// The interest field is already filled before anything is typed.
		assertTrue(text(debt, R.id.account_debt_interest_text).length() > 0);
		debt.findViewById(R.id.account_debt_date_text).performClick();
		Dialog dateDialog = ShadowDialog.getLatestDialog();
		((WheelView) dateDialog.findViewById(R.id.year)).setCurrentItem(29);
		confirm(dateDialog);
		String date = text(debt, R.id.account_debt_date_text);
		save(debt);
		assertTrue(debt.isFinishing());
		Map payable = account(dao, 7, "欠老王");
		Entry debtEntry = openingEntry(list, payable);
		assertEquals(80d, debtEntry.getAmount(), 0.001);
		assertEquals(date, DateUtil.formatDate(debtEntry.getTradeTime(), "yyyy-MM-dd"));
		Voucher debtVoucher = (Voucher) dao.findById(debtEntry.getVoucherId(), Voucher.class);
		// A payable's opening voucher gets a payee, and the account gets a co-subject.
		assertNotNull(debtVoucher.getPayeeId());
		assertEquals(date, DateUtil.formatDate(debtVoucher.getTradeTime(), "yyyy-MM-dd"));
		assertNotNull(((Account) dao.findById(Integer.valueOf((String) payable.get("accountId")), Account.class)).getCoSubjectId());

		Activity online = addForm(list, 7);
		type(online, R.id.account_online_name_edit, "微信钱包");
		// An amount of 0 creates no opening entry, as the null check below shows.
		type(online, R.id.account_online_amount_edit, "0");
		online.findViewById(R.id.account_online_currency_text).performClick();
		Dialog currencies = ShadowDialog.getLatestDialog();
		find(currencies.getWindow().getDecorView(), WheelView.class).setCurrentItem(1);
		confirm(currencies);
		save(online);
		Map wallet = account(dao, 12, "微信钱包");
		assertNull(openingEntry(list, wallet));
		// The currency picked at wheel index 1 is the one at index 1 of listCurrencies. Its id is
		// stored in the account map as a string.
		assertEquals(((com.cyvimex.domain.Currency) dao.listCurrencies().get(1)).getCurrencyId().toString(),
				wallet.get("currencyId"));

		// the broadcasts rebuilt the list and its totals
		assertTrue(rows(list).contains("工资卡|(人民币)|1,200.50"));
		assertEquals("1,200.50", text(list, R.id.account_assert_total_text));
		// Debts total the 3,000 overdraft plus the 80 payable, which gives 3,080.00.
		assertEquals("3,080.00", text(list, R.id.account_debt_total_text));
	}

	@Test
	public void pickerAddReturnsTheNewAccountsId() {
		Activity main = AppDriver.demoHome(1);
		Intent fromPicker = new Intent(main, AccountAddActivity.class);
		// These extras put the form in picker mode with type "6". The type chooser is then
		// disabled, and the result Intent carries the new account's id.
		fromPicker.putExtra("account_add", true);
		fromPicker.putExtra("accountType", "6");
		Activity add = Robolectric.buildActivity(AccountAddActivity.class, fromPicker).setup().get();
		assertFalse(add.findViewById(R.id.account_add_type_layout).isEnabled());
		type(add, R.id.account_debt_name_edit, "借给小李");
		save(add);
		Map receivable = account(new SettingDao(main), 6, "借给小李");
		// A default of -1 makes the check fail if the extra is missing.
		assertEquals(Integer.valueOf((String) receivable.get("accountId")).intValue(),
				shadowOf(add).getResultIntent().getIntExtra("account_add_id", -1));
	}

	@Test
	public void editChangesNameAndOpeningBalanceOfTheSameAccount() {
		AccountsActivity list = openList(AppDriver.demoHome(1));
		SettingDao dao = new SettingDao(list);
		Activity add = addForm(list, 0);
		type(add, R.id.account_cash_name_edit, "零钱");
		type(add, R.id.account_cash_amount_edit, "20");
		save(add);

		longPress(list, "零钱", 0);
		Activity edit = AppDriver.next(list);
		// The edit form shows the opening amount formatted, and its currency is locked.
		assertEquals("20.00", text(edit, R.id.account_cash_amount_edit));
		assertFalse(edit.findViewById(R.id.account_cash_currency_text).isEnabled());
		type(edit, R.id.account_cash_name_edit, "零钱包");
		type(edit, R.id.account_cash_amount_edit, "35");
		save(edit);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		Map cash = account(dao, 0, "零钱包");
		assertEquals(35d, openingEntry(list, cash).getAmount(), 0.001);
		assertTrue(rows(list).contains("零钱包|(人民币)|35.00"));

		// an emptied amount removes the opening voucher
		longPress(list, "零钱包", 0);
		edit = AppDriver.next(list);
		// Clearing the amount deletes the opening voucher instead of saving a zero entry.
		type(edit, R.id.account_cash_amount_edit, "");
		save(edit);
		assertNull(openingEntry(list, account(dao, 0, "零钱包")));

		// the credit card form shows its opening overdraft, not another entry of the card
		Activity credit = addForm(list, 4);
		type(credit, R.id.account_credit_name_edit, "招行卡");
		type(credit, R.id.account_credit_overdraft_edit, "0");
		save(credit);
		// A 50 tally on the card after a 0 overdraft.
		tally(list, Integer.valueOf((String) account(dao, 5, "招行卡").get("subjectId")), "1", 50d);
		longPress(list, "招行卡", 0);
		edit = AppDriver.next(list);
		// The form shows the 0.00 from the opening voucher, not the later 50 tally entry.
		assertEquals("0.00", text(edit, R.id.account_credit_overdraft_edit));
		save(edit);
		// Saving again leaves the balance at the 50 tallied. replace turns "50.0" into "50" so
		// either form compares equal.
		assertEquals("50", account(dao, 5, "招行卡").get("balance").toString().replace(".0", ""));

		// the online payment form edits in place too
		int before = dao.listAccountsByType(12).size();
		longPress(list, "支付宝", 0);
		edit = AppDriver.next(list);
		type(edit, R.id.account_online_name_edit, "支付宝余额");
		save(edit);
		assertEquals(before, dao.listAccountsByType(12).size());
		assertNotNull(account(dao, 12, "支付宝余额"));
	}
}
