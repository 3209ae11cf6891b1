/*
 * Tests DecoFlowActivity, the list of decoration expenses, together with the category picker that
 * SubjectPicker shows in edition 3. Each test creates categories through SettingDao, records
 * expenses with AppDriver.decoExpense and then works the screen: the left group list, the sift
 * panel with its period, date, account and payee choices, the row tap that opens the editor, and
 * the delete item in the row menu. List contents and the expense total are checked after every
 * step, so each step depends on the filters left by the one before.
 */
package com.cyvimex.activity.flow;

import static com.cyvimex.AppDriver.confirm;
import static com.cyvimex.AppDriver.decoExpense;
import static com.cyvimex.AppDriver.idle;
import static com.cyvimex.AppDriver.labels;
import static com.cyvimex.AppDriver.select;
import static com.cyvimex.AppDriver.text;
import static com.cyvimex.AppDriver.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.activity.global.SubjectPicker;
import com.cyvimex.activity.tally.DecoTallyEditActivity;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.DecoCate;
import com.cyvimex.widget.wheel.WheelView;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** DecoFlowActivity (edition 3): decoration expenses by group, their filters and total, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class FlowDecoTest extends FlowTestSupport {

	/**
	 * Edition 3 is the one whose flow screen and picker show decoration groups.
	 */
	@Override
	protected int edition() {
		return 3;
	}

	/**
	 * Stores the category through SettingDao.addDecoCate and keeps the id it returns. The group
	 * codes "1" and "2" show up as 人工费 and 材料费 in the assertions below.
	 */
	private DecoCate cate(String group, String name) {
		DecoCate cate = new DecoCate();
		cate.setCateName(name);
		cate.setCateGroup(group);
		cate.setCreateTime(new Date());
		cate.setVer(0);
		cate.setDecoCateId(new SettingDao(context).addDecoCate(cate));
		return cate;
	}

	@Test
	public void decoFlowListsByGroupFiltersTotalsEditsAndDeletes() throws Exception {
		DecoCate wiring = cate("1", "水电");
		DecoCate tiles = cate("2", "瓷砖");
		// Two expenses fall in this month (800 on day 1 and 1200.5 on day 2) and one falls last
		// month. The screen opens on this month, so it lists 2 rows with a total of 2,000.50.
		decoExpense(800, wiring.getDecoCateId(), account(0), day(0, 1), null, "wires");
		decoExpense(1200.5, tiles.getDecoCateId(), account(1), day(0, 2), payee(), "tiles");
		decoExpense(300, tiles.getDecoCateId(), account(0), day(-1, 20), null, "old");
		DecoFlowActivity flow = Robolectric.buildActivity(DecoFlowActivity.class).setup().get();
		idle();
		ListView list = (ListView) flow.findViewById(R.id.main_listview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("<所有类别>", text(flow, R.id.detail_label_text));
		// Rows are newest first, so row 0 is the 1200.5 tiles expense from day 2. Its name joins
		// group and category with a hyphen.
		assertEquals("材料费-瓷砖", cell(list, 0, R.id.flow_deco_name));
		assertEquals("我的存款", cell(list, 0, R.id.flow_account_name));
		assertEquals("demo", cell(list, 0, R.id.flow_payee));
		assertTrue(cell(list, 0, R.id.flow_amount), cell(list, 0, R.id.flow_amount).contains("1,200.50"));
		assertTrue(text(flow, R.id.in_ex_expense), text(flow, R.id.in_ex_expense).contains("2,000.50"));

		// the left list: a decoration group
		ListView left = (ListView) flow.findViewById(R.id.left_listview);
		assertEquals("<所有分类>", cell(left, 0, R.id.text));
		assertEquals("人工费", cell(left, 1, R.id.text));
		// Group row 1 keeps only the wiring expense of group "1", so the total falls to 800.
		tap(left, 1);
		assertEquals("人工费", text(flow, R.id.detail_label_text));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("wires", cell(list, 0, R.id.flow_remark));
		assertTrue(text(flow, R.id.in_ex_expense).contains("800.00"));

		// sift panel (resets the group): last month, then account and payee
		flow.findViewById(R.id.detail_titlebar_btn_sift).performClick();
		flow.findViewById(R.id.current_time_mode).performClick();
		Dialog period = dialog();
		// Wheel item 3 is last month, so the search finds only the 300 expense from the previous
		// month.
		wheel(period, 0).setCurrentItem(3);
		confirm(period);
		flow.findViewById(R.id.sift_btn_search).performClick();
		idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("old", cell(list, 0, R.id.flow_remark));
		assertTrue(text(flow, R.id.in_ex_expense).contains("300.00"));
		flow.findViewById(R.id.detail_titlebar_btn_sift).performClick();
		flow.findViewById(R.id.stat_time_end).performClick();
		Dialog date = dialog();
		((WheelView) date.findViewById(R.id.year)).setCurrentItem(29);
		confirm(date);
		flow.findViewById(R.id.sift_btn_search).performClick();
		Dialog refused = dialog();
		assertEquals("时间范围不正确", ((TextView) refused.findViewById(R.id.title)).getText().toString());
		refused.findViewById(R.id.positiveButton).performClick();
		assertFalse(refused.isShowing());
		assertEquals(1, list.getAdapter().getCount());
		// The refusal leaves the panel open, so the first click closes it and the second reopens
		// it. It reopens on this month, which is why the later search finds this month's tiles
		// expense.
		flow.findViewById(R.id.detail_titlebar_btn_sift).performClick();
		flow.findViewById(R.id.detail_titlebar_btn_sift).performClick();
		flow.findViewById(R.id.sift_account).performClick();
		Dialog accounts = dialog();
		// The savings account together with the payee demo matches only the 1200.5 tiles expense,
		// which is also the only one with a payee.
		select(wheel(accounts, 0), "我的存款");
		confirm(accounts);
		assertEquals("我的存款", text(flow, R.id.sift_account));
		pickPayee(flow, "demo");
		assertEquals("demo", text(flow, R.id.current_payee));
		flow.findViewById(R.id.sift_btn_search).performClick();
		idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("tiles", cell(list, 0, R.id.flow_remark));
		assertTrue(text(flow, R.id.in_ex_expense).contains("1,200.50"));

		// edit opens the deco editor; delete removes the voucher and its deco_trans row
		tap(list, 0);
		Intent edit = shadowOf(flow).getNextStartedActivity();
		assertEquals(DecoTallyEditActivity.class.getName(), edit.getComponent().getClassName());
		// Building the editor from the captured intent checks that it can start with the row's
		// data.
		Robolectric.buildActivity(DecoTallyEditActivity.class, edit).setup();
		list.showContextMenuForChild(list.getChildAt(0));
		// Item 1 of the row's context menu is delete. It empties the filtered list, so the empty
		// view shows.
		tap(((AlertDialog) dialog()).getListView(), 1);
		assertEquals("删除账目成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, flow.findViewById(R.id.main_listview_empty).getVisibility());
		// The deleted expense is the second one recorded above, and its deco_trans row is gone
		// with it.
		assertNull(dao.findDecoTran(2));
	}

	@Test
	public void decoCategoryPickerListsTheCategoriesOfTheChosenGroup() throws Exception {
		// The group wheel starts on 人工费, so the category wheel first shows only that group's
		// single category. Choosing 材料费 reloads it with that group's two categories in the order
		// they were created.
		cate("1", "水电");
		DecoCate tiles = cate("2", "瓷砖");
		cate("2", "地板");
		FlowPickerTest.Picked picked = new FlowPickerTest.Picked();
		SubjectPicker.showSubjectPicker(Robolectric.buildActivity(Activity.class).setup().get(), picked);
		Dialog dialog = dialog();
		WheelView groups = (WheelView) dialog.findViewById(R.id.p_wheel);
		WheelView cates = (WheelView) dialog.findViewById(R.id.wheel);
		assertEquals(Arrays.asList("人工费", "材料费", "家具费", "家电费", "其他费"), labels(groups));
		assertEquals(Arrays.asList("水电"), labels(cates));
		select(groups, "材料费");
		assertEquals(Arrays.asList("瓷砖", "地板"), labels(cates));
		confirm(dialog);
		// The picker reports the text as group-category and hands back the DecoCate itself as the
		// value.
		assertEquals("材料费-瓷砖", picked.text);
		assertEquals(tiles.getDecoCateId(), ((DecoCate) picked.value).getDecoCateId());
	}
}
