/*
 * Drives the payee screen in Robolectric: adding, editing, starring and deleting as the demo user,
 * adding a payee from the tally screen's picker and handing it back, and the same changes as a
 * registered user checked on the server. The screen shows one group tab at a time; the news button
 * opens the add form inside the screen, and the other and contact buttons switch tabs, so row
 * counts are per tab. fill() fills that form, sets a group by wheel position when one is given,
 * confirms, and waits for the progress dialog to clear. stored() reads the local row by name in
 * the current book, and onServer() finds the server copy by the local data id.
 */
package com.cyvimex.activity.other;

import static com.cyvimex.AppDriver.click;
import static com.cyvimex.AppDriver.pickWheel;
import static com.cyvimex.AppDriver.text;
import static com.cyvimex.AppDriver.type;
import static com.cyvimex.activity.other.SettingsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.widget.ListView;

import com.cyvimex.R;
import com.cyvimex.activity.tally.STallyActivity;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.domain.Payee;

/** Payees in four group tabs, added, edited, deleted, starred, and added from the tally picker. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPayeesTest {

	private SettingPayeesActivity open() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(settings, R.id.setting_payee_layout);
		return next(settings, SettingPayeesActivity.class);
	}

	private Payee stored(BaseActivity a, String name) {
		// Looks the payee up by payee_name and the current book id; null once a demo delete has
		// removed it.
		return (Payee) SettingsTestSupport.stored(a, Payee.class, "payees", name);
	}

	private ListView list(SettingPayeesActivity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	/** The open form filled in (group by its wheel position) and confirmed; waits for a server round. */
	private void fill(SettingPayeesActivity payees, String name, int group) throws Exception {
		type(payees, R.id.payeeadd_name_edit, name);
		// Every payee gets the same mobile number, which the demo test reads back.
		type(payees, R.id.payeeadd_mobile_edit, "13900000000");
		// A negative group leaves the wheel alone, so an edit keeps the group and a new payee
		// keeps the form's default.
		if (group >= 0) {
			click(payees, R.id.payeeadd_group_layout);
			pickWheel(group);
		}
		click(payees, R.id.payeeadd_ok_btn);
		waitFor(new Condition() {
			public boolean holds() {
				return UiUtil.progressDialog == null;
			}
		});
	}

	@Test
	public void demoAddsEditsStarsAndDeletesPayees() throws Exception {
		freshApp(1);
		loginDemo();
		SettingPayeesActivity payees = open();
		// Row count of the tab shown on opening, taken before anything is added.
		int family = list(payees).getCount();
		click(payees, R.id.news);
		fill(payees, "张三", 3);
		Payee added = stored(payees, "张三");
		// Wheel position 3 is stored as group code "9", which is not the opening tab's group, so
		// that tab's count is unchanged below.
		assertEquals("9", added.getGroupCode());
		assertEquals("13900000000", added.getMobile());
		assertEquals(family, list(payees).getCount());
		click(payees, R.id.other);
		// On a fresh book the other tab holds only the new payee.
		assertEquals(1, list(payees).getCount());

		// Tapping the row's icon stars the payee, stored as favorite "1".
		row(list(payees), 0).findViewById(R.id.payee_list_icon).performClick();
		assertEquals("1", stored(payees, "张三").getFavorite());

		// the edit form opens on the payee's group; a new group moves it to that tab
		longPress(list(payees), 0, "编辑");
		assertEquals("其他", text(payees, R.id.payeeadd_group_text));
		fill(payees, "张三丰", 1);
		Payee edited = stored(payees, "张三丰");
		assertEquals(added.getPayeeId(), edited.getPayeeId());
		assertEquals("1", edited.getGroupCode());
		// The rename keeps the payee id and raises the version by one.
		assertEquals(Integer.valueOf(added.getVer() + 1), edited.getVer());
		// Moved to group "1", the payee has left the other tab, which is now empty.
		assertEquals(0, list(payees).getCount());

		// The moved payee is found on the contact tab, the one that shows group "1" here.
		click(payees, R.id.contact);
		longPress(list(payees), 0, "删除");
		// The demo delete removes the row outright.
		assertNull(stored(payees, "张三丰"));
		assertEquals(0, list(payees).getCount());
	}

	@Test
	public void tallyPickerAddsAPayeeAndGetsItBack() throws Exception {
		// Edition 2, whose tally screen the picker belongs to; biz_type_id 20 is passed as the
		// screen's extra.
		freshApp(2);
		loginDemo();
		STallyActivity tally = Robolectric.buildActivity(STallyActivity.class, new Intent().putExtra("biz_type_id", 20))
				.setup().get();
		click(tally, R.id.tally_payee_text);
		// The picker dialog's left image starts the payee screen for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.ck_dialog_left_image).performClick();
		ShadowActivity.IntentForResult request = shadowOf(tally).getNextStartedActivityForResult();
		assertEquals(13, request.requestCode);
		// Built from the request intent, the payee screen closes itself after the first save,
		// which the finishing check confirms.
		SettingPayeesActivity payees = Robolectric.buildActivity(SettingPayeesActivity.class, request.intent).setup()
				.get();
		fill(payees, "李四", -1);
		assertEquals(true, payees.isFinishing());
		// Hands the payee screen's result back to the tally screen, as the system would on return.
		shadowOf(tally).receiveResult(request.intent, shadowOf(payees).getResultCode(), shadowOf(payees).getResultIntent());
		// The result carries the new payee's local id as add_payee_id, and the tally screen then
		// shows its name.
		assertEquals(stored(payees, "李四").getPayeeId().intValue(),
				shadowOf(payees).getResultIntent().getIntExtra("add_payee_id", 0));
		assertEquals("李四", text(tally, R.id.tally_payee_text));
	}

	@Test
	public void registeredAddsEditsAndDeletesOnTheServer() throws Exception {
		freshApp(1);
		registerAndLogin();
		SettingPayeesActivity payees = open();
		click(payees, R.id.news);
		fill(payees, "张三", 1);
		Payee added = stored(payees, "张三");
		// A registered save gets a data id, the key of the server copy.
		assertNotNull(added.getDataId());
		assertEquals("张三", onServer(added.getDataId()).getPayeeName());
		assertEquals("1", onServer(added.getDataId()).getGroupCode());

		click(payees, R.id.contact);
		// The payee was put in group "1", so it is edited from the contact tab.
		longPress(list(payees), 0, "编辑");
		fill(payees, "张三丰", -1);
		assertEquals("张三丰", onServer(added.getDataId()).getPayeeName());
		assertEquals("张三丰", stored(payees, "张三丰").getPayeeName());

		longPress(list(payees), 0, "删除");
		waitFor(new Condition() {
			public boolean holds() {
				return UiUtil.progressDialog == null;
			}
		});
		// A registered delete marks the payee deleted ("1") on the server and locally rather than
		// removing it, and the list leaves it out.
		assertEquals("1", onServer(added.getDataId()).getDeleted());
		assertEquals("1", stored(payees, "张三丰").getDeleted());
		assertEquals(0, list(payees).getCount());
	}

	/**
	 * Matches the server payee id against the local data id; null if the server has none.
	 */
	private Payee onServer(Integer dataId) {
		for (Object o : serverList("qryPayees", "payees", "payee", Payee.class)) {
			if (dataId.equals(((Payee) o).getPayeeId())) {
				return (Payee) o;
			}
		}
		return null;
	}
}
