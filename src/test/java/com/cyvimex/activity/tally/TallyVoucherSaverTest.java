/*
 * Checks VoucherSaver against the demo book. One test calls each save method with a missing, equal
 * or mismatched input and expects a false return, a matching toast and no rows written. The other
 * test saves eight valid businesses in a fixed order and reads the entries and action type back by
 * voucher id. The setup logs into the demo, builds one DAO and hands it to the saver, then looks
 * up the accounts, subjects and payee both tests use.
 */
package com.cyvimex.activity.tally;

import static com.cyvimex.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.cyvimex.AppDriver;
import com.cyvimex.dao.VoucherDao2;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.BizType;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;

/** The rules every tally save rests on: VoucherSaver's checks, and the sides and amounts of the entries it writes. */
@RunWith(RobolectricTestRunner.class)
public class TallyVoucherSaverTest {

	private VoucherSaver saver;
	private VoucherDao2 dao;
	private Account wallet, savings, receivable, payable, dollars;
	private Subject salary, clothes;
	private Payee payee;
	private final Date now = new Date();

	@Before
	public void demoBook() throws Exception {
		AppDriver.loginDemo(1);
		Context context = AppDriver.app();
		dao = new VoucherDao2(context);
		saver = new VoucherSaver(context, dao);
		wallet = dao.findAccountByType("-2");
		savings = dao.findAccountByType("-8");
		receivable = dao.findAccountByType("-5");
		payable = dao.findAccountByType("-6");
		// This added account's currency differs from wallet and savings, as the currency checks
		// below show: a transfer from wallet to it is refused, while an exchange between wallet
		// and savings is refused as same-currency.
		dollars = (Account) dao.findById(AppDriver.addAccount("美元存款", 1, 2), Account.class);
		salary = dao.findDefaultSubject(11);
		clothes = dao.findDefaultSubject(20);
		payee = dao.findDefaultPayee();
	}

	private BizType biz(int code) {
		return dao.findBizType(code);
	}

	/**
	 * The test fails unless both hold: the save returned false and the latest toast is exactly the
	 * message. The message is also the assertion text, so a failure names the check that
	 * misbehaved.
	 */
	private void refused(boolean saved, String message) {
		assertFalse(message, saved);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachCheckStopsTheSaveWithItsOwnMessageAndWritesNothing() {
		refused(saver.saveOneIncome(biz(11), null, wallet, salary, now, null, null, "", null), "请输入金额!");
		// A zero amount is treated the same as a missing one.
		refused(saver.saveOneIncome(biz(11), 0.0, wallet, salary, now, null, null, "", null), "请输入金额!");
		refused(saver.saveOneExpense(biz(20), 5.0, null, clothes, now, null, null, "", null), "请选择账户!");
		refused(saver.saveOneExpense(biz(20), 5.0, wallet, null, now, null, null, "", null), "请选择类别!");
		// Business 12 on the receivable account needs a payee, unlike the plain income above.
		refused(saver.saveOneIncome(biz(12), 5.0, receivable, salary, now, null, null, "", null), "请选择人员!");
		refused(saver.saveOneTransfer(biz(30), 5.0, wallet, null, now, null, null, "", null), "请选择转入账户!");
		refused(saver.saveOneTransfer(biz(91), 5.0, wallet, null, now, null, null, "", null), "请选择资产账户!");
		refused(saver.saveOneTransfer(biz(34), 5.0, null, wallet, now, null, null, "", null), "请选择资金账户!");
		refused(saver.saveOneTransfer(biz(34), 5.0, wallet, null, now, null, null, "", null), "信用卡账户不能为空");
		// Here both accounts are present but identical, so the test reaches the same-account check
		// rather than a missing-account one.
		refused(saver.saveOneTransfer(biz(30), 5.0, wallet, wallet, now, null, null, "", null), "转出账户和转入账户不能相同!");
		refused(saver.saveOneTransfer(biz(30), 5.0, wallet, payable, now, null, null, "", null), "请选择人员!");
		refused(saver.saveOneTransfer(biz(30), 5.0, wallet, dollars, now, null, null, "", null),
				"对不起,不同币种账户间不能进行该操作!");
		refused(saver.saveOneLend(biz(40), 5.0, wallet, receivable, now, null, null, "", null), "请选择人员!");
		refused(saver.saveOneBorrow(biz(50), 5.0, wallet, null, now, payee, null, "", null), "请选择债务账户!");
		refused(saver.saveOnePayment(biz(70), 5.0, 0.0, wallet, payable, null, now, payee, null, "", null), "请选择利息类别!");
		refused(saver.saveOneReceipt(biz(71), 5.0, 0.0, wallet, wallet, salary, now, payee, null, "", null),
				"存入账户和债权账户不能相同!");
		refused(saver.saveOneTallyExchange(biz(60), 100.0, 15.0, 0.0, wallet, savings, now, null, null, "", null),
				"对不起,相同币种账户间不能汇兑!");
		// Nothing may be written by any refused call, so every check must run before the first
		// insert.
		assertEquals(0, rows("select * from vouchers").size());
		assertEquals(0, rows("select * from entrys").size());
	}

	/** Sides and amounts per business: "name drcr amount [entry type]" in entry order. */
	@Test
	public void entriesBookEachBusinessOnTheRightSides() {
		assertTrue(saver.saveOneIncome(biz(11), 100.0, wallet, salary, now, null, null, "", null));
		assertTrue(saver.saveOneExpense(biz(20), 30.0, wallet, clothes, now, null, null, "", null));
		assertTrue(saver.saveOneTransfer(biz(32), 50.0, wallet, savings, now, null, null, "", null));
		assertTrue(saver.saveOneLend(biz(40), 20.0, wallet, receivable, now, payee, null, "", null));
		// The debt account is created between the lend and the borrow. The borrow books against
		// it, and the repayment on it later names clothes as its interest category.
		Account friend = (Account) dao.findById(AppDriver.addAccount("欠小王的", 7, 1), Account.class);
		assertTrue(saver.saveOneBorrow(biz(50), 80.0, savings, friend, now, payee, null, "", null));
		assertTrue(saver.saveOnePayment(biz(70), 40.0, 2.0, wallet, friend, clothes, now, payee, null, "", null));
		assertTrue(saver.saveOneReceipt(biz(71), 10.0, 1.0, savings, receivable, salary, now, payee, null, "", null));
		assertTrue(saver.saveOneTallyExchange(biz(60), 100.0, 15.0, 0.0, savings, dollars, now, null, null, "", null));
		// Each string lists one voucher's entries in entry_no order, separated by "|". In the
		// repayment, wallet gives 42.0, which is 40.0 of principal plus 2.0 of interest. The
		// interest is booked to clothes with entry type 2. In the receipt, savings gets 11.0,
		// which is 10.0 plus 1.0 of interest. The exchange books 100.0 out and 15.0 in, because
		// the two sides are in different currencies.
		String[] expected = {
				"我的钱包 0 100.0 0|工资 1 100.0 0",
				"我的钱包 1 30.0 0|服饰 0 30.0 0",
				"我的钱包 1 50.0 0|我的存款 0 50.0 0",
				"我的钱包 1 20.0 0|我的应收款 0 20.0 0",
				"我的存款 0 80.0 0|欠小王的 1 80.0 0",
				"我的钱包 1 42.0 0|欠小王的 0 40.0 0|服饰 0 2.0 2",
				"我的存款 0 11.0 0|我的应收款 1 10.0 0|工资 1 1.0 2",
				"我的存款 1 100.0 0|美元存款 0 15.0 0"};
		// The action type for each voucher is matched by index with the saves above.
		String[] actions = {"1", "2", "3", "5", "4", "7", "6", "16"};
		// Voucher ids are taken to start at 1 and to follow save order, so this depends on the
		// tables starting empty.
		for (int v = 1; v <= expected.length; v++) {
			StringBuilder entries = new StringBuilder();
			for (java.util.Map<String, String> e : rows("select su.subject_name||' '||en.drcr||' '||en.amount||' '||en.entry_type"
					+ " as x from entrys en, subjects su where en.subject_id=su.subject_id and en.voucher_id=" + v
					+ " order by en.entry_no")) {
				// The separator goes only between entries, never before the first.
				entries.append(entries.length() == 0 ? "" : "|").append(e.get("x"));
			}
			assertEquals(expected[v - 1], entries.toString());
			assertEquals(actions[v - 1], rows("select action_type from vouchers where voucher_id=" + v).get(0)
					.get("action_type"));
		}
		// the first repayment names its interest category on the debt account
		assertEquals(String.valueOf(clothes.getSubjectId()), rows("select co_subject_id from accounts where account_id="
				+ friend.getAccountId()).get(0).get("co_subject_id"));
	}
}
