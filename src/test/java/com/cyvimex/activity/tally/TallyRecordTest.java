/*
 * Tests TallyActivity in edition 1: saving every seeded business type, a fully filled income with
 * save-and-again, the title drawer and title rename, and the messages for missing fields. Each
 * test logs into the demo book and drives the screen with start, typeOnKeypad and pick. It then
 * presses a save button and reads the vouchers and entrys tables with rows. The helpers amount and
 * side turn entry rows into numbers, so that the two sides can be compared.
 */
package com.cyvimex.activity.tally;

import static com.cyvimex.AppDriver.addAccount;
import static com.cyvimex.AppDriver.confirm;
import static com.cyvimex.AppDriver.pick;
import static com.cyvimex.AppDriver.rows;
import static com.cyvimex.AppDriver.start;
import static com.cyvimex.AppDriver.typeOnKeypad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.cyvimex.AppDriver;
import com.cyvimex.R;
import com.cyvimex.activity.flow.FlowActivity;
import com.cyvimex.activity.global.PickTagActivity;
import com.cyvimex.activity.main.ShortcutActivity;
import com.cyvimex.dao.DataDao;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.BizType;
import com.cyvimex.domain.Tag;
import com.cyvimex.widget.wheel.WheelView;

/** Recording a transaction in TallyActivity (edition 1), as the demo user in the demo book. */
@RunWith(RobolectricTestRunner.class)
public class TallyRecordTest {

	/**
	 * CODES and ACTIONS are parallel: the voucher saved for CODES[i] must have action_type
	 * ACTIONS[i]. Both hold 19 values.
	 */
	private static final int[] CODES = {11, 12, 13, 20, 22, 30, 31, 32, 34, 40, 41, 42, 43, 50, 60, 70, 71, 91, 92};
	private static final String[] ACTIONS = {"1", "1", "1", "2", "2", "3", "3", "3", "3", "5", "5", "5", "5", "4", "16",
			"7", "6", "3", "15"};

	/** Each of the 19 seeded business types: keypad amount, pickers, Save: one balanced voucher, then the flow list. */
	@Test
	public void eachSeededBusinessTypeSavesOneVoucherAndOpensTheFlowList() throws Exception {
		AppDriver.loginDemo(1);
		// 美元存款 is the account that type 60 picks below.
		addAccount("我的房子", 4, 1);
		addAccount("招行信用卡", 5, 1);
		addAccount("美元存款", 1, 2);
		for (int i = 0; i < CODES.length; i++) {
			int code = CODES[i];
			TallyActivity a = start(TallyActivity.class, new Intent().putExtra("biz_type_id", code));
			// Type 60 takes two amounts, 100 and 15, in other fields instead of the amount field;
			// they become its two entries.
			if (code == 60) {
				a.subjectText.performClick();
				pick("储蓄", "美元存款");
				typeOnKeypad(a, a.dateLayoutText, "100");
				typeOnKeypad(a, a.budgetText, "15");
			} else {
				typeOnKeypad(a, a.amountText, "12.5");
			}
			if (code == 70) {
				a.categoryText.performClick();
				pick("服饰", "衣服");
			}
			// Types 70 and 92 also get a field value of 2, which adds a third entry.
			if (code == 70 || code == 92) {
				typeOnKeypad(a, a.fieldTextView, "2");
			}
			a.payeeText.performClick();
			pick(null, "demo");
			a.findViewById(R.id.tally_save_btn).performClick();
			assertEquals("code " + code, FlowActivity.class.getName(),
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
			// Newest voucher first, so this is the one just saved.
			Map<String, String> voucher = rows("select * from vouchers order by voucher_id desc").get(0);
			assertEquals(String.valueOf(code), voucher.get("biz_type"));
			assertEquals("code " + code, ACTIONS[i], voucher.get("action_type"));
			List<Map<String, String>> entries = rows("select * from entrys where voucher_id=" + voucher.get("voucher_id")
					+ " order by entry_no");
			assertEquals("code " + code, code == 70 || code == 92 ? 3 : 2, entries.size());
			if (code == 60) {
				assertEquals("100.0|15.0", amount(entries.get(0)) + "|" + amount(entries.get(1)));
			} else {
				// Balance check: the drcr 0 amounts must sum to the drcr 1 amounts, within 0.001.
				assertEquals("code " + code, side(entries, "0"), side(entries, "1"), 0.001);
				// The first entry carries the amount plus the extra 2 for types 70 and 92: 12.5 +
				// 2 = 14.5.
				assertEquals(code == 70 || code == 92 ? 14.5 : 12.5, amount(entries.get(0)), 0.001);
			}
		}
		// 19 vouchers in all, one per code, so no save wrote twice.
		assertEquals(19, rows("select * from vouchers").size());
	}

	/** Income with every field filled by the user; "save and again" keeps the form, Save then opens the flow list. */
	@Test
	public void incomeKeepsEveryFieldAndSaveAgainKeepsTheForm() throws Exception {
		AppDriver.loginDemo(1);
		Tag trip = new Tag();
		trip.setTagName("出差");
		trip.setTagType("0");
		// The tag is saved before the screen starts, so it is there to be checked as row 0 in the
		// tag picker below.
		new SettingDao(RuntimeEnvironment.getApplication()).saveTag(trip);
		TallyActivity a = start(TallyActivity.class, new Intent().putExtra("biz_type_id", 11));
		typeOnKeypad(a, a.amountText, "88");
		a.accountText.performClick();
		pick("储蓄", "我的存款");
		a.categoryText.performClick();
		pick("奖金", null);
		a.payeeText.performClick();
		pick(null, "demo");
		a.tagText.performClick();
		// peek, unlike get, leaves the request queued for AppDriver.follow; its intent is kept to
		// route the picker's result back.
		Intent tagRequest = shadowOf(a).peekNextStartedActivityForResult().intent;
		PickTagActivity tags = (PickTagActivity) AppDriver.follow(a);
		ListView list = (ListView) tags.findViewById(android.R.id.list);
		((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.check)).setChecked(true);
		tags.findViewById(R.id.pick_tag_ok_btn).performClick();
		shadowOf(a).receiveResult(tagRequest, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
		a.findViewById(R.id.tally_date_layout).performClick();
		WheelView day = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.date);
		// Moving the day wheel back one item dates the voucher yesterday, as the trade_time check
		// below confirms.
		day.setCurrentItem(day.getCurrentItem() - 1);
		confirm(ShadowDialog.getLatestDialog());
		((EditText) a.findViewById(R.id.remark_remark_edit)).setText("差旅补贴");

		a.findViewById(R.id.tally_again).performClick();
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		// After save-and-again the amount and remark are reset, while account, category, payee and
		// tag stay for the next entry.
		assertEquals("0.00", a.amountText.getText().toString());
		assertEquals("", a.remarkView.getRemark());
		assertEquals("我的存款|奖金|demo|出差", a.accountText.getText() + "|" + a.categoryText.getText() + "|"
				+ a.payeeText.getText() + "|" + a.tagText.getText());
		Map<String, String> v = rows("select * from vouchers").get(0);
		assertEquals(";出差;|差旅补贴|收入", v.get("tags") + "|" + v.get("remark") + "|" + v.get("activity"));
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()), v.get("trade_time").substring(0, 10));
		assertEquals(1, rows("select * from voucher_tags where voucher_id=" + v.get("voucher_id")).size());
		assertEquals("[{x=我的存款 0 88.0}, {x=奖金 1 88.0}]", rows("select su.subject_name||' '||en.drcr||' '||en.amount as x"
				+ " from entrys en, subjects su where en.subject_id=su.subject_id order by en.entry_no").toString());
		// Save-and-again opens no other screen.
		assertEquals(null, shadowOf(a).getNextStartedActivity());

		typeOnKeypad(a, a.amountText, "5");
		a.findViewById(R.id.tally_save_btn).performClick();
		assertEquals(FlowActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Both saves kept the payee and the ;出差; tag.
		assertEquals(2, rows("select * from vouchers where payee_id is not null and tags=';出差;'").size());
	}

	/** The title drawer switches the business type (its last cell leads to the shortcuts); a renamed title is stored. */
	@Test
	public void drawerSwitchesTheTypeAndRenamedTitleIsStored() throws Exception {
		AppDriver.loginDemo(1);
		TallyActivity a = start(TallyActivity.class, new Intent().putExtra("biz_type_id", 11));
		a.findViewById(R.id.tally_title_drop_layout).performClick();
		assertTrue(a.dropVisible);
		// Only the first drawer page is used, so code 20 must sit among the items that page shows.
		GridView page = (GridView) a.scrollLayout.getChildAt(0);
		int expense = 0;
		while (((BizType) a.pageItems.get(expense)).getBizTypeCode() != 20) {
			expense++;
		}
		shadowOf(page).performItemClick(expense);
		AppDriver.idle();
		assertFalse(a.dropVisible);
		assertEquals(20, a.bizTypeId);
		assertEquals("支出|服饰", ((TextView) a.findViewById(R.id.tally_sub_title_text)).getText() + "|" + a.categoryText.getText());

		// The first edit_btn press makes the title editable and the second stores the typed title,
		// which the voucher's activity column then holds.
		a.findViewById(R.id.edit_btn).performClick();
		((EditText) a.findViewById(R.id.tally_title_edit)).setText("午饭");
		a.findViewById(R.id.edit_btn).performClick();
		assertEquals("午饭", ((TextView) a.findViewById(R.id.tally_sub_title_text)).getText().toString());
		typeOnKeypad(a, a.amountText, "20");
		a.findViewById(R.id.tally_save_btn).performClick();
		Map<String, String> v = rows("select * from vouchers").get(0);
		assertEquals("20|2|午饭", v.get("biz_type") + "|" + v.get("action_type") + "|" + v.get("activity"));

		// a second decimal point on the keypad is ignored
		a = start(TallyActivity.class, new Intent().putExtra("biz_type_id", 20));
		typeOnKeypad(a, a.amountText, "1..5");
		assertEquals("1.5", a.amountText.getText().toString());

		a = start(TallyActivity.class, new Intent().putExtra("biz_type_id", 11));
		a.findViewById(R.id.tally_title_drop_layout).performClick();
		// Position pageItems.size() is the cell after the last business type; clicking it opens
		// ShortcutActivity and finishes this screen.
		shadowOf((GridView) a.scrollLayout.getChildAt(0)).performItemClick(a.pageItems.size());
		assertEquals(ShortcutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	/** A missing field shows the code's own message and the screen stays, with nothing stored. */
	@Test
	public void missingFieldKeepsTheScreenWithItsMessage() throws Exception {
		AppDriver.loginDemo(1);
		TallyActivity a = start(TallyActivity.class, new Intent().putExtra("biz_type_id", 11));
		a.findViewById(R.id.tally_save_btn).performClick();
		assertEquals("请输入金额!", ShadowToast.getTextOfLatestToast());
		a = start(TallyActivity.class, new Intent().putExtra("biz_type_id", 12));
		typeOnKeypad(a, a.amountText, "7");
		// Type 12, saved from the title bar's save button, needs a payee.
		a.findViewById(R.id.tally_title_save_btn).performClick();
		assertEquals("请选择人员", ShadowToast.getTextOfLatestToast());
		a = start(TallyActivity.class, new Intent().putExtra("biz_type_id", 34));
		// Running pending tasks first lets the screen fill in its default credit card before the
		// check.
		AppDriver.idle();
		assertEquals("我的信用卡", a.subjectText.getText().toString());
		// the seeded credit card deleted, so that the repayment has no credit card to default to
		new DataDao(AppDriver.app()).getWritableDb().execSQL("update subjects set deleted='1' where subject_name='我的信用卡'");
		a = start(TallyActivity.class, new Intent().putExtra("biz_type_id", 34));
		typeOnKeypad(a, a.amountText, "7");
		a.findViewById(R.id.tally_again).performClick();
		assertEquals("信用卡账户不能为空", ShadowToast.getTextOfLatestToast());
		// After the failed save the screen stays and starts nothing, and none of the three
		// attempts stored a voucher.
		assertFalse(a.isFinishing());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		assertEquals(0, rows("select * from vouchers").size());
	}

	/**
	 * Parses an entry's amount column, since rows hands back every column as a string.
	 */
	private static double amount(Map<String, String> entry) {
		return Double.parseDouble(entry.get("amount"));
	}

	/**
	 * Sums the amounts of the entries on one side, drcr 0 or 1; an empty list or no match gives 0.
	 */
	private static double side(List<Map<String, String>> entries, String drcr) {
		double sum = 0;
		for (Map<String, String> e : entries) {
			if (drcr.equals(e.get("drcr"))) {
				sum += amount(e);
			}
		}
		return sum;
	}
}
