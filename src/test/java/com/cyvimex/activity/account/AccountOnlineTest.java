/*
 * Runs the account screens as a registered user, whose changes reach the replacement server as
 * well as the local database. server posts the stored appAuth, with the current book's dataId
 * added, to an app action and parses the XML reply into a list; serverSubject and serverTally then
 * pick one record out by server id. The tests compare each local row's dataId and version with
 * what the server returns after add, edit and delete.
 */
package com.cyvimex.activity.account;

import static com.cyvimex.AppDriver.type;
import static com.cyvimex.activity.account.AccountDemoTest.account;
import static com.cyvimex.activity.account.AccountDemoTest.addForm;
import static com.cyvimex.activity.account.AccountDemoTest.longPress;
import static com.cyvimex.activity.account.AccountDemoTest.openList;
import static com.cyvimex.activity.account.AccountDemoTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;

import com.cyvimex.AppDriver;
import com.cyvimex.R;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.common.util.PreferenceStore;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Voucher;

/** Accounts as a registered user: each change goes to the replacement server (login.do first), then to the local rows. */
@RunWith(RobolectricTestRunner.class)
public class AccountOnlineTest {

	/** What the server holds for the current book: call qrySubjects / qryAccounts, read as a list. */
	static List server(Activity a, String call, String listName, String itemName, Class itemType) {
		// Turns the stored auth XML back into a map and adds bookId as the book's dataId, the
		// server-side id rather than the local one.
		Map auth = (Map) JsonUtils.fromXml(PreferenceStore.getInstance(a).getAppAuth(), Map.class, "appAuth");
		auth.put("bookId", AppCache.getInstance(a).getBook2().getDataId());
		Map params = new HashMap();
		params.put("appAuth", JsonUtils.toXml(auth, "appAuth"));
		// The base address comes from the R.string.zx resource.
		String body = new HttpHelper().post(a.getString(R.string.zx) + "/api/app!" + call + ".do", params).getBody();
		// Voucher replies are a run of tally elements with no wrapper. The body is split on the
		// closing tag, the tag is re-appended so each piece parses, and blank pieces, such as the
		// one after the last tag, are skipped.
		if (itemType == Voucher.class) {
			List tallies = new ArrayList();
			Map types = new HashMap();
			types.put("tally", ArrayList.class);
			types.put("voucher", Voucher.class);
			types.put("entry", Entry.class);
			for (String tally : body.split("</tally>")) {
				if (tally.trim().length() > 0) {
					tallies.add(JsonUtils.fromXml(tally + "</tally>", types));
				}
			}
			return tallies;
		}
		// Any other call parses the whole body as one list element named listName, whose items are
		// itemName elements.
		Map types = new HashMap();
		types.put(listName, ArrayList.class);
		types.put(itemName, itemType);
		return (List) JsonUtils.fromXml(body, types);
	}

	static Subject serverSubject(Activity a, Integer dataId) {
		for (Object o : server(a, "qrySubjects", "subjects", "subject", Subject.class)) {
			// The server's subjectId is compared with the local dataId, because the local row
			// keeps the server id there.
			if (((Subject) o).getSubjectId().equals(dataId)) {
				return (Subject) o;
			}
		}
		return null;
	}

	/** The server's opening tally of that subject: its entry and voucher. */
	static List serverTally(Activity a, Integer subjectDataId) {
		for (Object t : server(a, "qryInitVouchers", null, null, Voucher.class)) {
			List tally = (List) t;
			// Element 0 of a tally is read as its entry and element 1 as its voucher. The entry's
			// subjectId is a server id. null is returned when no tally matches.
			if (subjectDataId.equals(((Entry) tally.get(0)).getSubjectId())) {
				return tally;
			}
		}
		return null;
	}

	static Subject localSubject(SettingDao dao, Map account) {
		return (Subject) dao.findById(Integer.valueOf((String) account.get("subjectId")), Subject.class);
	}

	static void saveAndWait(Activity form) {
		form.findViewById(R.id.account_titlebar_save).performClick();
		// The form must finish. The failure message carries the latest toast, which shows why the
		// form stayed open.
		assertTrue("form not finished: " + ShadowToast.getTextOfLatestToast(), AppDriver.waitFinished(form));
		AppDriver.waitForThreads();
	}

	@Test
	public void addPostsTheAccountAndItsOpeningVoucherAndKeepsTheServerIds() {
		AccountsActivity list = openList(AppDriver.registeredHome(1));
		SettingDao dao = new SettingDao(list);

		Activity cash = addForm(list, 0);
		type(cash, R.id.account_cash_name_edit, "备用金");
		type(cash, R.id.account_cash_amount_edit, "300");
		saveAndWait(cash);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		Subject cashSubject = localSubject(dao, account(dao, 0, "备用金"));
		// A non-null dataId proves the server's id was stored on the local subject.
		assertNotNull(cashSubject.getDataId());
		assertEquals("备用金", serverSubject(list, cashSubject.getDataId()).getSubjectName());
		List tally = serverTally(list, cashSubject.getDataId());
		assertEquals(300d, ((Entry) tally.get(0)).getAmount(), 0.001);
		// The opening voucher carries the activity "期初余额".
		assertEquals("期初余额", ((Voucher) tally.get(1)).getActivity());

		// Wheel index 5 gives a receivable, stored as type 6, with a local interest co-subject.
		Activity debt = addForm(list, 5);
		type(debt, R.id.account_debt_name_edit, "借给老张");
		type(debt, R.id.account_debt_amount, "45");
		saveAndWait(debt);
		Map receivable = account(dao, 6, "借给老张");
		Account local = (Account) dao.findById(Integer.valueOf((String) receivable.get("accountId")), Account.class);
		Subject interest = (Subject) dao.findById(local.getCoSubjectId(), Subject.class);
		assertNotNull(interest);
		Account onServer = null;
		// Keeps the last account whose id equals the local dataId. If none matches, onServer stays
		// null and the check below throws.
		for (Object o : server(list, "qryAccounts", "accounts", "account", Account.class)) {
			if (((Account) o).getAccountId().equals(local.getDataId())) {
				onServer = (Account) o;
			}
		}
		// The server must hold the co-subject's server id, not its local id.
		assertEquals(interest.getDataId(), onServer.getCoSubjectId());
		assertEquals(45d, ((Entry) serverTally(list, localSubject(dao, receivable).getDataId()).get(0)).getAmount(), 0.001);

		Activity online = addForm(list, 7);
		type(online, R.id.account_online_name_edit, "财付通");
		saveAndWait(online);
		assertNotNull(localSubject(dao, account(dao, 12, "财付通")).getDataId());
		assertTrue(rows(list).contains("备用金|(人民币)|300.00"));
	}

	@Test
	public void editSendsTheAccountAndTheOpeningVoucherChanges() {
		AccountsActivity list = openList(AppDriver.registeredHome(1));
		SettingDao dao = new SettingDao(list);
		Activity add = addForm(list, 1);
		type(add, R.id.account_cash_name_edit, "定期");
		type(add, R.id.account_cash_amount_edit, "1000");
		saveAndWait(add);

		longPress(list, "定期", 0);
		Activity edit = AppDriver.next(list);
		type(edit, R.id.account_cash_name_edit, "定期存款");
		type(edit, R.id.account_cash_amount_edit, "1500");
		saveAndWait(edit);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		Subject subject = localSubject(dao, account(dao, 1, "定期存款"));
		Subject onServer = serverSubject(list, subject.getDataId());
		assertEquals("定期存款", onServer.getSubjectName());
		// After the edit, the local version must match the server's.
		assertEquals(onServer.getVer(), subject.getVer());
		assertEquals(1500d, ((Entry) serverTally(list, subject.getDataId()).get(0)).getAmount(), 0.001);

		// clearing the amount deletes the opening voucher here and on the server
		longPress(list, "定期存款", 0);
		edit = AppDriver.next(list);
		type(edit, R.id.account_cash_amount_edit, "");
		saveAndWait(edit);
		// Clearing the amount removes the server's opening tally as well as the local one.
		assertNull(serverTally(list, subject.getDataId()));
		assertTrue(rows(list).contains("定期存款|(人民币)|0.00"));
	}

	@Test
	public void deleteMarksTheAccountDeletedOnTheServerAndLocally() {
		AccountsActivity list = openList(AppDriver.registeredHome(1));
		SettingDao dao = new SettingDao(list);
		Activity add = addForm(list, 2);
		type(add, R.id.account_cash_name_edit, "购物卡");
		saveAndWait(add);
		Map card = account(dao, 3, "购物卡");
		Integer subjectId = Integer.valueOf((String) card.get("subjectId"));

		longPress(list, "购物卡", 1);
		// Polls up to 100 rounds of waitForThreads until the success toast appears.
		for (int k = 0; k < 100 && !"删除账户成功!".equals(ShadowToast.getTextOfLatestToast()); k++) {
			AppDriver.waitForThreads();
		}
		assertEquals("删除账户成功!", ShadowToast.getTextOfLatestToast());
		Subject local = (Subject) dao.findById(subjectId, Subject.class);
		// A delete marks the subject deleted with "1" instead of removing it, so findById still
		// finds it while the account lookup returns null.
		assertEquals("1", local.getDeleted());
		assertEquals("1", serverSubject(list, local.getDataId()).getDeleted());
		assertNull(account(dao, 3, "购物卡"));
		assertFalse(rows(list).contains("购物卡|(人民币)|0.00"));
	}
}
