/*
 * Drives the shared picker dialogs and the tag and book picker screens the way the app's screens
 * open them, against the demo user's database that FlowTestSupport sets up before each test. Each
 * dialog picker is shown on a bare host activity with a Picked callback, then found with dialog(),
 * which returns the most recently shown dialog, so it must be fetched straight after each show
 * call. Wheels are read and moved through the AppDriver helpers, and the result is read back from
 * the callback. The add buttons are checked by the intent and request code they start on the host.
 * PickTagActivity and PickBook are started as activities, and their result intents are read from
 * the shadow.
 */
package com.cyvimex.activity.flow;

import static com.cyvimex.AppDriver.confirm;
import static com.cyvimex.AppDriver.labels;
import static com.cyvimex.AppDriver.select;
import static com.cyvimex.AppDriver.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.AppDriver;
import com.cyvimex.R;
import com.cyvimex.activity.account.AccountAddActivity;
import com.cyvimex.activity.global.AccountPicker;
import com.cyvimex.activity.global.CategoryPicker;
import com.cyvimex.activity.global.DateTimePicker;
import com.cyvimex.activity.global.PayeePicker;
import com.cyvimex.activity.global.PickBook;
import com.cyvimex.activity.global.PickCallback;
import com.cyvimex.activity.global.PickTagActivity;
import com.cyvimex.activity.global.SimpleWheelPicker;
import com.cyvimex.activity.other.CategoryAddActivity;
import com.cyvimex.activity.other.SettingPayeesActivity;
import com.cyvimex.activity.other.SettingTagsActivity;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Currency;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Tag;
import com.cyvimex.widget.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The shared pickers of activity/global, called as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class FlowPickerTest extends FlowTestSupport {

	/** Keeps what a picker hands back. */
	static class Picked implements PickCallback {
		/**
		 * Overwritten on every onPicked call; one instance is reused across several pickers in a
		 * test, so each assertion sees only the latest pick.
		 */
		Object value;
		String text;

		public void onPicked(Object value, String text) {
			this.value = value;
			this.text = text;
		}
	}

	/**
	 * A plain activity taken through its full setup so that dialogs have a window to attach to;
	 * the activities it starts for a result are recorded by its shadow and read back with
	 * getNextStartedActivityForResult.
	 */
	private Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void accountPickerTypeWheelReloadsAccountsAndAddOpensTheAccountForm() throws Exception {
		Activity host = host();
		Picked picked = new Picked();
		// With "-1" the type wheel lists eleven type names, and the account wheel starts on the
		// accounts of the first type, which is just the cash wallet.
		AccountPicker.showPicker(host, true, "-1", picked);
		Dialog dialog = dialog();
		WheelView types = (WheelView) dialog.findViewById(R.id.p_wheel);
		WheelView accounts = (WheelView) dialog.findViewById(R.id.wheel);
		assertEquals(Arrays.asList("现金", "储蓄", "储值券卡", "重大资产", "信用卡", "应收款", "应付款", "股票", "基金", "在线支付", "待摊费用"), labels(types));
		assertEquals(Arrays.asList("我的钱包"), labels(accounts));
		// Moving the type wheel reloads the account wheel in place, so the same accounts reference
		// now shows the online-payment accounts.
		select(types, "在线支付");
		assertEquals(Arrays.asList("支付宝"), labels(accounts));
		confirm(dialog);
		assertEquals("支付宝", picked.text);
		// The picked value is the Account itself; its type number here is 12, not a position on
		// the type wheel.
		assertEquals(Integer.valueOf(12), ((Account) picked.value).getAccountType());

		// one type: a single type name; the left button adds an account of that type
		AccountPicker.showPicker(host, true, "-5", picked);
		dialog = dialog();
		// With "-5" the type wheel holds only the receivable type, and the account wheel lists
		// only that type's account.
		assertEquals(Arrays.asList("应收款"), labels((WheelView) dialog.findViewById(R.id.p_wheel)));
		assertEquals(Arrays.asList("我的应收款"), labels((WheelView) dialog.findViewById(R.id.wheel)));
		// The left image on the dialog is the add button; here it opens the account form for type
		// "6", the receivable type in FlowTestSupport's list, with request code 11.
		dialog.findViewById(R.id.ck_dialog_left_image).performClick();
		ShadowActivity.IntentForResult add = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(AccountAddActivity.class.getName(), add.intent.getComponent().getClassName());
		assertEquals("6", add.intent.getStringExtra("accountType"));
		assertEquals(11, add.requestCode);

		// sub-types: nine names, no stocks or funds
		AccountPicker.showPicker(host, false, "-3", picked);
		dialog = dialog();
		types = (WheelView) dialog.findViewById(R.id.p_wheel);
		// With false and "-3" the type wheel keeps nine of the eleven names.
		assertEquals(9, labels(types).size());
		select(types, "储蓄");
		confirm(dialog);
		// Picking the savings type and confirming without moving the account wheel returns that
		// type's first account.
		assertEquals("我的存款", picked.text);
	}

	@Test
	public void categoryPickerParentWheelListsItsChildrenHeadedByItself() throws Exception {
		Activity host = host();
		Picked picked = new Picked();
		// Called with 20, the parent wheel starts with the frequent-use entry and holds expense
		// parents but not the salary parent.
		CategoryPicker.showCategoryPicker(host, 20, picked);
		Dialog dialog = dialog();
		WheelView parents = (WheelView) dialog.findViewById(R.id.p_wheel);
		WheelView children = (WheelView) dialog.findViewById(R.id.wheel);
		assertEquals("常用", labels(parents).get(0));
		assertTrue(labels(parents).containsAll(Arrays.asList("服饰", "食品酒水", "休闲娱乐")));
		assertFalse(labels(parents).contains("工资"));
		select(parents, "食品酒水");
		List<String> food = labels(children);
		assertEquals("食品酒水", food.get(0));
		children.setCurrentItem(2);
		confirm(dialog);
		assertEquals(food.get(2), picked.text);
		// A child pick returns the child Subject, whose pid points at the chosen parent.
		assertEquals(category("4", "食品酒水").getSubjectId(), ((Subject) picked.value).getPid());
		// the first child entry is the parent itself
		CategoryPicker.showCategoryPicker(host, 11, picked);
		dialog = dialog();
		select((WheelView) dialog.findViewById(R.id.p_wheel), "工资");
		confirm(dialog);
		assertEquals("工资", picked.text);
		assertEquals(category("3", "工资").getSubjectId(), ((Subject) picked.value).getSubjectId());
		dialog.findViewById(R.id.ck_dialog_left_image).performClick();
		ShadowActivity.IntentForResult add = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(CategoryAddActivity.class.getName(), add.intent.getComponent().getClassName());
		// The add form gets the same number the picker was called with as category_model, and
		// request code 10.
		assertEquals(11, add.intent.getIntExtra("category_model", 0));
		assertEquals(10, add.requestCode);
	}

	@Test
	public void payeeAndCurrencyPickers() throws Exception {
		Activity host = host();
		Picked picked = new Picked();
		PayeePicker.showPayeePicker(host, picked);
		Dialog dialog = dialog();
		WheelView groups = (WheelView) dialog.findViewById(R.id.p_wheel);
		WheelView payees = (WheelView) dialog.findViewById(R.id.wheel);
		assertEquals(Arrays.asList("常用", "家庭成员", "同事朋友", "机构", "其他"), labels(groups));
		// The frequent-use group is selected first, and it shows the demo payee.
		assertEquals(Arrays.asList("demo"), labels(payees));
		select(groups, "机构");
		// A group with no payees leaves the payee wheel empty rather than keeping the previous
		// list.
		assertEquals(0, labels(payees).size());
		select(groups, "家庭成员");
		confirm(dialog);
		assertEquals("demo", picked.text);
		// The payee returned from the family group is the default payee that
		// FlowTestSupport.payee() looks up.
		assertEquals(payee().getPayeeId(), ((Payee) picked.value).getPayeeId());
		dialog.findViewById(R.id.ck_dialog_left_image).performClick();
		ShadowActivity.IntentForResult add = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(SettingPayeesActivity.class.getName(), add.intent.getComponent().getClassName());
		// Adding a payee opens the payee settings with payee_add set, under request code 13; the
		// host receives the result.
		assertTrue(add.intent.getBooleanExtra("payee_add", false));
		assertEquals(13, add.requestCode);

		SimpleWheelPicker.showListPicker(host, false, picked);
		dialog = dialog();
		// The currency picker has a single wheel, reached by index with wheel(dialog, 0) rather
		// than by id.
		select(wheel(dialog, 0), "美元(USD)");
		confirm(dialog);
		assertEquals("美元(USD)", picked.text);
		// The value is the Currency object, so fields such as its symbol travel with the pick.
		assertEquals("$", ((Currency) picked.value).getSymbol());
		// "other" currencies leave out the book's own
		SimpleWheelPicker.showListPicker(host, true, picked);
		// Passing true changes only the list: the book's own currency is the one left out.
		assertFalse(labels(wheel(dialog(), 0)).contains("人民币(CNY)"));
	}

	@Test
	public void datePickerCountsTheDaysOfTheChosenYearAndMonth() throws Exception {
		Activity host = host();
		Picked picked = new Picked();
		// a leap year other than this one: the day wheel follows the year shown, not today's
		int leap = Calendar.getInstance().get(Calendar.YEAR) - 1;
		// If this year is Y, the loop tries Y-1, then Y-2, and so on, stopping at the first leap
		// year, so the start date is always in the past.
		while (!new GregorianCalendar().isLeapYear(leap)) {
			leap--;
		}
		// The dialog opens on 10 February of that leap year.
		DateTimePicker.showDatePicker(host, picked, new SimpleDateFormat("yyyy-MM-dd").parse(leap + "-02-10").getTime());
		Dialog dialog = dialog();
		WheelView year = (WheelView) dialog.findViewById(R.id.year);
		WheelView month = (WheelView) dialog.findViewById(R.id.month);
		WheelView day = (WheelView) dialog.findViewById(R.id.day);
		assertEquals(leap + "年", labels(year).get(year.getCurrentItem()));
		// The day wheel runs 1 to 29 for February of a leap year, and day 10 sits at index 9
		// because the wheel starts at 1.
		assertEquals(29, labels(day).size());
		assertEquals(9, day.getCurrentItem());
		year.setCurrentItem(year.getCurrentItem() + 1);
		// Moving the year on by one puts February in a common year, so the day wheel rebuilds to
		// 28 entries.
		assertEquals(28, labels(day).size());
		month.setCurrentItem(2);
		// Month index 2 is March, so the day wheel grows to 31.
		assertEquals(31, labels(day).size());
		day.setCurrentItem(30);
		confirm(dialog);
		// Day index 30 is the 31st, so the result is 31 March of the year after the leap year,
		// formatted yyyy-MM-dd.
		assertEquals((leap + 1) + "-03-31", picked.text);
		// from March 31 to April the day is cut to the month's last
		DateTimePicker.showDatePicker(host, picked, new SimpleDateFormat("yyyy-MM-dd").parse(leap + "-03-31").getTime());
		dialog = dialog();
		((WheelView) dialog.findViewById(R.id.month)).setCurrentItem(3);
		confirm(dialog);
		// Moving month index 3 (April) while day 31 is selected clamps the day to 30 instead of
		// rolling over into May.
		assertEquals(leap + "-04-30", picked.text);
	}

	@Test
	public void dateTimePickerWheelsRunFromZeroHourAndMinute() throws Exception {
		Activity host = host();
		Picked picked = new Picked();
		DateTimePicker.showDateTimePicker(host, picked);
		Dialog dialog = dialog();
		WheelView hour = (WheelView) dialog.findViewById(R.id.hour);
		WheelView minute = (WheelView) dialog.findViewById(R.id.minute);
		// The hour wheel has 24 entries from "0时"; the minute wheel ends at index 59 with "59分",
		// so both start at zero and an index equals its value.
		assertEquals(24, labels(hour).size());
		assertEquals("0时", labels(hour).get(0));
		assertEquals("59分", labels(minute).get(59));
		Calendar now = Calendar.getInstance();
		// The hour wheel opens on the current hour of the day.
		assertEquals(now.get(Calendar.HOUR_OF_DAY), hour.getCurrentItem());
		hour.setCurrentItem(0);
		minute.setCurrentItem(0);
		// Stepping through 0 makes the move to 5 a change whatever minute the wheel opened on.
		minute.setCurrentItem(5);
		TextView label = (TextView) dialog.findViewById(R.id.datetime);
		// The live label under the wheels shows unpadded hour and minute, while the value handed
		// back uses zero-padded HH:mm.
		assertTrue(label.getText().toString(), label.getText().toString().endsWith(" 0时5分"));
		confirm(dialog);
		// The date part stays today's date, because only the time wheels were moved.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()) + " 00:05", picked.text);
		hour.setCurrentItem(23);
		minute.setCurrentItem(59);
		// Confirming a second time on the same dialog reads the wheels again and hands back a
		// fresh value.
		confirm(dialog);
		assertTrue(picked.text.endsWith(" 23:59"));
	}

	@Test
	public void tagPickerTicksTheGivenTagsFiltersByTabAndReturnsTheTicked() {
		SettingDao settings = new SettingDao(context);
		// One tag of type "0" and one of type "1"; the tabs below filter on this type.
		for (String[] t : new String[][] { { "trip", "0" }, { "house", "1" } }) {
			Tag tag = new Tag();
			tag.setTagName(t[0]);
			tag.setTagType(t[1]);
			tag.setVer(0);
			settings.saveTag(tag);
		}
		Intent intent = new Intent(context, PickTagActivity.class);
		// listTags().get(1) is the "house" tag, which is why the second row starts ticked and the
		// first does not.
		intent.putExtra("selectedTag", new ArrayList(Arrays.asList(dao.listTags().get(1))));
		PickTagActivity picker = Robolectric.buildActivity(PickTagActivity.class, intent).setup().get();
		ListView list = (ListView) picker.findViewById(android.R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		View trip = list.getAdapter().getView(0, null, list);
		assertFalse(((CheckBox) trip.findViewById(R.id.check)).isChecked());
		View house = list.getAdapter().getView(1, null, list);
		assertTrue(((CheckBox) house.findViewById(R.id.check)).isChecked());
		// This tab shows only the type "1" tags, leaving the single "house" row.
		picker.findViewById(R.id.pick_tags_item_text).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("house", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text)).getText().toString());
		// This tab shows the type "0" tags, which puts "trip" in the first row.
		picker.findViewById(R.id.pick_tags_common_text).performClick();
		assertEquals("trip", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text)).getText().toString());
		((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.check)).setChecked(true);
		((CheckBox) house.findViewById(R.id.check)).setChecked(false);
		// The result holds the tags ticked at the moment OK is pressed; ticking "trip" and
		// unticking "house" leaves just "trip", even on row views taken from getView.
		picker.findViewById(R.id.pick_tag_ok_btn).performClick();
		List tags = (List) shadowOf(picker).getResultIntent().getSerializableExtra("tags");
		assertEquals(1, tags.size());
		assertEquals("trip", ((Tag) tags.get(0)).getTagName());
		assertTrue(picker.isFinishing());
	}

	@Test
	public void tagPickerShowsATagAddedFromItsAddButton() {
		PickTagActivity picker = Robolectric.buildActivity(PickTagActivity.class).setup().get();
		ListView list = (ListView) picker.findViewById(android.R.id.list);
		int before = list.getAdapter().getCount();
		// The add button opens the tag settings screen; AppDriver.follow starts the next activity
		// that the picker launched.
		picker.findViewById(R.id.pick_tag_add).performClick();
		SettingTagsActivity tags = (SettingTagsActivity) AppDriver.follow(picker);
		AppDriver.click(tags, R.id.tags_add_btn);
		AppDriver.type(tags, R.id.tagadd_name_edit, "衣橱");
		AppDriver.click(tags, R.id.tagadd_ok_btn);
		// The new tag appears in the picker's list without the picker being reopened.
		assertEquals(before + 1, list.getAdapter().getCount());
	}

	@Test
	public void bookPickerReturnsThePositionAndIgnoresBack() {
		Book first = new Book();
		first.setBookName("家庭");
		Book second = new Book();
		second.setBookName("装修");
		Intent intent = new Intent(context, PickBook.class);
		intent.putExtra("bookList", new ArrayList(Arrays.asList(first, second)));
		PickBook picker = Robolectric.buildActivity(PickBook.class, intent).setup().get();
		// onKeyDown returns true for back, and the activity does not finish, so back cannot close
		// the book picker without a choice.
		assertTrue(picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(picker.isFinishing());
		ListView list = (ListView) picker.findViewById(android.R.id.list);
		assertEquals("装修", cell(list, 1, R.id.text));
		tap(list, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The result carries the tapped row index as position, not a book id; here row 1 is the
		// second book.
		assertEquals(1, shadowOf(picker).getResultIntent().getIntExtra("position", -1));
		assertTrue(picker.isFinishing());
	}
}
