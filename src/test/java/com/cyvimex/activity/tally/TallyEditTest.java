/*
 * Tests that editing a saved transaction from the flow list rewrites its voucher and entries
 * instead of adding new ones. Each test logs into a demo edition, saves one or more transactions
 * and follows the screen to the flow list. It then uses openRow to click the row of a business
 * type and land on that row's edit screen. The results are read from the flow list row through
 * row, and from the entrys and vouchers tables through ENTRIES, whose entry ids show whether rows
 * were updated in place.
 */
package com.cyvimex.activity.tally;

import static com.cyvimex.AppDriver.follow;
import static com.cyvimex.AppDriver.pick;
import static com.cyvimex.AppDriver.rows;
import static com.cyvimex.AppDriver.start;
import static com.cyvimex.AppDriver.typeOnKeypad;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.cyvimex.AppDriver;
import com.cyvimex.R;
import com.cyvimex.activity.account.AccountAddActivity;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.DecoCate;

/** A saved transaction edited from the flow list: the voucher and its entries change in place. */
@RunWith(RobolectricTestRunner.class)
public class TallyEditTest {

	/**
	 * Gives one string per entry of the voucher filled in for %s, in entry_no order: entry_id,
	 * entry_no, drcr and amount. For example "4 0 1 30.0" is entry id 4, first in its voucher,
	 * drcr 1, amount 30.
	 */
	private static final String ENTRIES = "select entry_id||' '||entry_no||' '||drcr||' '||amount as x from entrys"
			+ " where voucher_id=%s order by entry_no";

	/** Edition 1: an expense and a repayment with interest, edited in TallyEditActivity. */
	@Test
	public void tallyEditUpdatesTheVoucherAndItsEntriesInPlace() throws Exception {
		AppDriver.loginDemo(1);
		// Voucher 1 is this type-70 transaction; its field value of 2 gives it three entries, ids
		// 1 to 3.
		TallyActivity a = start(TallyActivity.class, new Intent().putExtra("biz_type_id", 70));
		typeOnKeypad(a, a.amountText, "12.5");
		a.categoryText.performClick();
		pick("服饰", "衣服");
		typeOnKeypad(a, a.fieldTextView, "2");
		a.payeeText.performClick();
		pick(null, "demo");
		a.findViewById(R.id.tally_save_btn).performClick();
		// Voucher 2 is this type-20 expense, with entries 4 and 5.
		a = start(TallyActivity.class, new Intent().putExtra("biz_type_id", 20));
		typeOnKeypad(a, a.amountText, "12.5");
		a.findViewById(R.id.tally_save_btn).performClick();
		Activity flow = follow(a);

		TallyEditActivity edit = (TallyEditActivity) openRow(flow, "20");
		// The C presses clear the 12.5 typed before, so the amount becomes 30, as the checks below
		// require.
		typeOnKeypad(edit, edit.amountText, "CCCCC30");
		((EditText) edit.findViewById(R.id.remark_remark_edit)).setText("改成30");
		edit.findViewById(R.id.tally_save_btn).performClick();
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		AppDriver.idle();
		assertEquals("30", row(flow, "20").get("amount"));
		// Entry ids 4 and 5 are unchanged and both sides now read 30, so the edit updated the
		// existing rows rather than replacing them.
		assertEquals("[{x=4 0 1 30.0}, {x=5 1 0 30.0}]", rows(String.format(ENTRIES, 2)).toString());
		assertEquals("改成30", rows("select remark from vouchers where voucher_id=2").get(0).get("remark"));

		edit = (TallyEditActivity) openRow(flow, "70");
		typeOnKeypad(edit, edit.fieldTextView, "CCCC5");
		edit.findViewById(R.id.tally_save_btn).performClick();
		// With the field changed from 2 to 5, the drcr 1 side is 12.5 + 5 = 17.5, against 12.5 and
		// 5.0 on the other side, still in entries 1 to 3.
		assertEquals("[{x=1 0 1 17.5}, {x=2 1 0 12.5}, {x=3 2 0 5.0}]", rows(String.format(ENTRIES, 1)).toString());
		// Neither edit added a voucher.
		assertEquals(2, rows("select * from vouchers").size());
	}

	/** Editions 2, 5 and 3: their own edit screens update the amount and remark in place (deco: also its deco_trans). */
	@Test
	public void otherEditionsEditScreensUpdateInPlace() throws Exception {
		// screens, editions and codes are parallel arrays: pass i logs into editions[i] and opens
		// screens[i] with business type codes[i].
		Class[] screens = {STallyActivity.class, LadyTallyActivity.class, DecoTallyActivity.class};
		int[] editions = {2, 5, 3};
		String[] codes = {"11", "20", "24"};
		for (int i = 0; i < 3; i++) {
			AppDriver.loginDemo(editions[i]);
			if (editions[i] == 3) {
				DecoCate tiles = new DecoCate();
				tiles.setCateGroup("2");
				tiles.setCateName("瓷砖");
				new SettingDao(RuntimeEnvironment.getApplication()).addDecoCate(tiles);
			}
			AbstractTallyActivity a = (AbstractTallyActivity) start(screens[i], new Intent().putExtra("biz_type_id",
					Integer.parseInt(codes[i])));
			typeOnKeypad(a, a.amountText, "12.5");
			a.findViewById(R.id.tally_save_btn).performClick();
			Activity flow = follow(a);
			AbstractTallyActivity edit = (AbstractTallyActivity) openRow(flow, codes[i]);
			typeOnKeypad(edit, edit.amountText, "CCCCC30");
			((EditText) edit.findViewById(R.id.remark_remark_edit)).setText("改成30");
			edit.findViewById(R.id.tally_save_btn).performClick();
			AppDriver.idle();
			assertEquals(codes[i], "30", row(flow, codes[i]).get("amount"));
			// Every pass checks voucher 1 and entries 1 and 2, so each loginDemo must leave no
			// vouchers from the pass before. For code 11 the first entry is drcr 0 and the second
			// drcr 1; codes 20 and 24 have the sides the other way round.
			assertEquals(codes[i], "[{x=1 0 " + (i == 0 ? "0" : "1") + " 30.0}, {x=2 1 " + (i == 0 ? "1" : "0") + " 30.0}]",
					rows(String.format(ENTRIES, 1)).toString());
			assertEquals("改成30", rows("select remark from vouchers").get(0).get("remark"));
			// Only for edition 3 must the deco_trans row of voucher 1 follow the new amount as
			// well.
			if (editions[i] == 3) {
				assertEquals(30.0, Double.parseDouble(rows("select amount from deco_trans where voucher_id=1").get(0)
						.get("amount")), 0.001);
			}
		}
	}

	/** An account added from the edit screen's account picker comes back as the voucher's account. */
	@Test
	public void accountAddedFromTheEditScreensPickerIsSaved() throws Exception {
		AppDriver.loginDemo(1);
		TallyActivity a = start(TallyActivity.class, new Intent().putExtra("biz_type_id", 20));
		typeOnKeypad(a, a.amountText, "8");
		a.findViewById(R.id.tally_save_btn).performClick();
		TallyEditActivity edit = (TallyEditActivity) openRow(follow(a), "20");
		edit.accountText.performClick();
		// The left image of the account picker dialog starts AccountAddActivity for a result with
		// request code 11.
		ShadowDialog.getLatestDialog().findViewById(R.id.ck_dialog_left_image).performClick();
		ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(11, request.requestCode);
		AccountAddActivity add = start(AccountAddActivity.class, request.intent);
		((EditText) add.findViewById(R.id.account_cash_name_edit)).setText("零钱罐");
		add.findViewById(R.id.account_titlebar_save).performClick();
		// Robolectric does not pass results between activities, so AccountAddActivity's result is
		// handed back to the edit screen by hand.
		shadowOf(edit).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertEquals("零钱罐", edit.accountText.getText().toString());
		edit.findViewById(R.id.tally_save_btn).performClick();
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		// Joins entries to subjects by subject_id to find an entry of voucher 1 on the new
		// account.
		assertEquals(1, rows("select * from entrys en, subjects su where en.subject_id=su.subject_id"
				+ " and su.subject_name='零钱罐' and en.voucher_id=1").size());
	}

	/** An account's opening balance (business type 10) opens TallyOpenAccountActivity from the flow list. */
	@Test
	public void openingBalanceIsEditedInPlace() throws Exception {
		AppDriver.loginDemo(1);
		// Adding an account with 500 creates its opening-balance voucher first, so that voucher is
		// voucher 1, of business type 10.
		AccountAddActivity add = start(AccountAddActivity.class, new Intent());
		((EditText) add.findViewById(R.id.account_cash_name_edit)).setText("零钱罐");
		((EditText) add.findViewById(R.id.account_cash_amount_edit)).setText("500");
		add.findViewById(R.id.account_titlebar_save).performClick();
		TallyActivity a = start(TallyActivity.class, new Intent().putExtra("biz_type_id", 20));
		a.accountText.performClick();
		pick("现金", "零钱罐");
		typeOnKeypad(a, a.amountText, "12");
		a.findViewById(R.id.tally_save_btn).performClick();
		Activity flow = follow(a);

		TallyOpenAccountActivity open = (TallyOpenAccountActivity) openRow(flow, "10");
		typeOnKeypad(open, (android.widget.TextView) open.findViewById(R.id.tally_open_account_amount), "CCCCCC1200");
		open.findViewById(R.id.tally_open_account_save_btn).performClick();
		AppDriver.idle();
		assertEquals("1200", row(flow, "10").get("amount"));
		// The opening balance is a single drcr 0 entry, now 1200.
		assertEquals("[{x=1 0 0 1200.0}]", rows(String.format(ENTRIES, 1)).toString());
	}

	/**
	 * Returns the first flow list item whose bizType equals the given code, or null when none
	 * does; callers call get on the result straight away.
	 */
	private static Map row(Activity flow, String bizType) {
		ListView list = (ListView) flow.findViewById(R.id.main_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (bizType.equals(((Map) list.getAdapter().getItem(i)).get("bizType"))) {
				return (Map) list.getAdapter().getItem(i);
			}
		}
		return null;
	}

	/**
	 * Clicks the first row with the given bizType, then follows the activity that the click
	 * started; when no row matches, nothing is clicked.
	 */
	private static Activity openRow(Activity flow, String bizType) throws Exception {
		ListView list = (ListView) flow.findViewById(R.id.main_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (bizType.equals(((Map) list.getAdapter().getItem(i)).get("bizType"))) {
				shadowOf(list).performItemClick(i);
				break;
			}
		}
		return follow(flow);
	}
}
