/*
 * Tests the template cycle on TallyActivity: an expense form is saved as a template, applied from
 * the title drawer of a new income screen, edited in TemplateActivity and deleted. Each stage
 * checks the templates table through rows. It also checks the drawer list tally_drop_list, whose
 * adapter count follows that table.
 */
package com.cyvimex.activity.tally;

import static com.cyvimex.AppDriver.pick;
import static com.cyvimex.AppDriver.rows;
import static com.cyvimex.AppDriver.start;
import static com.cyvimex.AppDriver.typeOnKeypad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Map;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.cyvimex.AppDriver;
import com.cyvimex.R;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.Tag;

/** Templates: saved from the income/expense entry, applied from the drawer, edited and deleted in TemplateActivity. */
@RunWith(RobolectricTestRunner.class)
public class TallyTemplateTest {

	@Test
	public void saveApplyEditAndDeleteATemplate() throws Exception {
		AppDriver.loginDemo(1);
		Tag tag = new Tag();
		tag.setTagName("早餐");
		tag.setTagType("0");
		// The tag is stored first so that the template can hold it; it is put into tagList
		// directly rather than through the tag picker.
		new SettingDao(RuntimeEnvironment.getApplication()).saveTag(tag);
		ArrayList<Tag> tags = new ArrayList<Tag>();
		tags.add(tag);

		TallyActivity a = start(TallyActivity.class, new Intent().putExtra("biz_type_id", 20));
		a.accountText.performClick();
		pick("储蓄", "我的存款");
		a.categoryText.performClick();
		pick("服饰", "衣服");
		a.payeeText.performClick();
		pick(null, "demo");
		a.tagList = tags;
		((EditText) a.findViewById(R.id.remark_remark_edit)).setText("楼下小店");
		a.findViewById(R.id.tally_save_template_btn).performClick();
		Dialog name = ShadowDialog.getLatestDialog();
		((EditText) name.findViewById(R.id.template_name)).setText("早饭");
		name.findViewById(R.id.positiveButton).performClick();
		assertEquals("模板保存成功!", ShadowToast.getTextOfLatestToast());
		Map<String, String> t = rows("select * from templates").get(0);
		// The tags column wraps each tag name in semicolons, as in ;早餐;.
		assertEquals("早饭|20|;早餐;|楼下小店", t.get("template_name") + "|" + t.get("biz_type_id") + "|" + t.get("tags") + "|"
				+ t.get("remark"));
		ListView drop = (ListView) a.findViewById(R.id.tally_drop_list);
		// The drawer of the same screen lists the new template right after the save.
		assertEquals(1, drop.getAdapter().getCount());

		// applied on a fresh income entry: the type, account, category, payee, tags and remark follow the template
		a = start(TallyActivity.class, new Intent().putExtra("biz_type_id", 11));
		a.findViewById(R.id.tally_title_drop_layout).performClick();
		drop = (ListView) a.findViewById(R.id.tally_drop_list);
		shadowOf(drop).performItemClick(0);
		AppDriver.idle();
		// Applying the template switched the income screen to the template's expense type.
		assertEquals("支出|我的存款|衣服|demo|早餐|楼下小店", a.bizType.getBizTypeName() + "|" + a.accountText.getText() + "|"
				+ a.categoryText.getText() + "|" + a.payeeText.getText() + "|" + a.tagText.getText() + "|"
				+ a.remarkView.getRemark());
		typeOnKeypad(a, a.amountText, "9");
		a.findViewById(R.id.tally_save_btn).performClick();
		assertEquals("[{x=我的存款 1 9.0}, {x=衣服 0 9.0}]", rows("select su.subject_name||' '||en.drcr||' '||en.amount as x"
				+ " from entrys en, subjects su where en.subject_id=su.subject_id order by en.entry_no").toString());
		// The voucher takes the template's tags.
		assertEquals(";早餐;", rows("select tags from vouchers").get(0).get("tags"));

		// edited: renamed and turned into an income template; the tags it had are kept
		a = start(TallyActivity.class, new Intent().putExtra("biz_type_id", 11));
		drop = (ListView) a.findViewById(R.id.tally_drop_list);
		// Row 0's icon opens TemplateActivity for that template.
		drop.getAdapter().getView(0, null, drop).findViewById(R.id.icon).performClick();
		TemplateActivity edit = (TemplateActivity) AppDriver.follow(a);
		((EditText) edit.findViewById(R.id.template_name_edit)).setText("奖金入账");
		// Switching to income and then repicking the category as 奖金 changes the template's type
		// and category together.
		edit.findViewById(R.id.template_income_text).performClick();
		edit.findViewById(R.id.template_category_text).performClick();
		pick("奖金", null);
		edit.findViewById(R.id.template_modify_btn).performClick();
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		AppDriver.idle();
		// Joins subjects on category_id to read the category's name.
		t = rows("select t.*, su.subject_name from templates t, subjects su where t.category_id=su.subject_id").get(0);
		assertEquals("奖金入账|11|奖金|;早餐;", t.get("template_name") + "|" + t.get("biz_type_id") + "|" + t.get("subject_name")
				+ "|" + t.get("tags"));

		// deleted: gone from the table and from the open drawer
		edit = start(TemplateActivity.class, new Intent().putExtra("template_id", Integer.parseInt(t.get("template_id"))));
		edit.findViewById(R.id.template_del_btn).performClick();
		AppDriver.idle();
		assertEquals(0, rows("select * from templates").size());
		// After idle the earlier screen's drawer is empty and shows its empty view, although the
		// delete happened in another activity.
		assertEquals(0, drop.getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tally_drop_template_empty).getVisibility());
	}
}
