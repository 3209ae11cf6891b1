/*
 * Tests the entry screens of editions 2, 5 and 3: STallyActivity, LadyTallyActivity and
 * DecoTallyActivity. Each test logs into its edition, saves through the screen and reads back the
 * entries with ENTRIES. It then checks which flow screen the save opens.
 */
package com.cyvimex.activity.tally;

import static com.cyvimex.AppDriver.rows;
import static com.cyvimex.AppDriver.start;
import static com.cyvimex.AppDriver.typeOnKeypad;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.cyvimex.AppDriver;
import com.cyvimex.R;
import com.cyvimex.activity.flow.DecoFlowActivity;
import com.cyvimex.activity.flow.FlowActivity;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.Budget;
import com.cyvimex.domain.DecoCate;

/** The quick (2), Ladylife (5) and decoration (3) editions' own entry screens. */
@RunWith(RobolectricTestRunner.class)
public class TallyEditionsTest {

	/**
	 * %d takes the voucher id, and each entry is shown as subject name, drcr and amount; for
	 * example "工资 1 3000.0" is an entry on 工资, drcr 1, amount 3000.
	 */
	private static final String ENTRIES = "select su.subject_name||' '||en.drcr||' '||en.amount as x from entrys en, subjects su"
			+ " where en.subject_id=su.subject_id and en.voucher_id=%d order by en.entry_no";

	/** Edition 2: income from the home screen's button; the expense tab books an expense. */
	@Test
	public void quickEditionBooksIncomeAndExpenseByTheTab() throws Exception {
		AppDriver.loginDemo(2);
		STallyActivity s = start(STallyActivity.class, new Intent().putExtra("biz_type_id", 11));
		typeOnKeypad(s, s.amountText, "3000");
		// tally_again saves voucher 1 and stays on the screen, so the tab switch below acts on the
		// same screen.
		s.findViewById(R.id.tally_again).performClick();
		assertEquals("[{x=我的钱包 0 3000.0}, {x=工资 1 3000.0}]", rows(String.format(ENTRIES, 1)).toString());
		s.findViewById(R.id.s_tally_title_expense).performClick();
		AppDriver.idle();
		assertEquals("支出|服饰", ((TextView) s.findViewById(R.id.tally_sub_title_text)).getText() + "|" + s.categoryText.getText());
		typeOnKeypad(s, s.amountText, "45");
		s.findViewById(R.id.tally_save_btn).performClick();
		assertEquals("[{x=我的钱包 1 45.0}, {x=服饰 0 45.0}]", rows(String.format(ENTRIES, 2)).toString());
		// The income saved as voucher 1 has action_type 1, and the expense saved as voucher 2 has
		// action_type 2.
		assertEquals("1 2", rows("select action_type from vouchers where voucher_id=1").get(0).get("action_type") + " "
				+ rows("select action_type from vouchers where voucher_id=2").get(0).get("action_type"));
		assertEquals(FlowActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	/** Edition 5: an expense opened from a category of the home grid keeps that category. */
	@Test
	public void ladylifeExpenseKeepsThePresetCategory() throws Exception {
		AppDriver.loginDemo(5);
		// book_id!=1 leaves out book 1's row of 化妆饰品. The id found goes in as the subjectId extra,
		// which presets the screen's category.
		String cosmetics = rows("select subject_id from subjects where subject_name='化妆饰品' and book_id!=1").get(0)
				.get("subject_id");
		LadyTallyActivity l = start(LadyTallyActivity.class, new Intent().putExtra("biz_type_id", 20)
				.putExtra("subjectId", cosmetics));
		assertEquals("化妆饰品", l.categoryText.getText().toString());
		typeOnKeypad(l, l.amountText, "128");
		l.findViewById(R.id.tally_save_btn).performClick();
		assertEquals("[{x=我的钱包 1 128.0}, {x=化妆饰品 0 128.0}]", rows(String.format(ENTRIES, 1)).toString());
		assertEquals(FlowActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
	}

	/** Edition 3: a decoration expense shows what is left of the category's budget and saves a deco_trans row. */
	@Test
	public void decorationExpenseShowsTheBudgetLeftAndSavesADecoTran() throws Exception {
		AppDriver.loginDemo(3);
		DecoCate tiles = new DecoCate();
		tiles.setCateGroup("2");
		tiles.setCateName("瓷砖");
		tiles.setVer(0);
		SettingDao settings = new SettingDao(RuntimeEnvironment.getApplication());
		// addDecoCate returns the new category's id, which the budget below uses as its subjectId.
		Integer cateId = settings.addDecoCate(tiles);
		Budget budget = new Budget();
		budget.setSubjectId(cateId);
		budget.setBudgetType("1");
		budget.setBudgetName("瓷砖");
		// This 1000 budget for the new category is what the screen shows as the budget left before
		// any spending.
		budget.setAmount(1000.0);
		budget.setBookId(settings.getBookId2());
		budget.setTenantId(settings.getTenantId());
		budget.setDeleted("0");
		settings.insert(budget);

		DecoTallyActivity d = start(DecoTallyActivity.class, new Intent().putExtra("biz_type_id", 24));
		TextView left = (TextView) d.findViewById(R.id.tally_classify_budget_text);
		assertEquals("材料费-瓷砖|预算余额:1000.00", d.classifyText.getText() + "|" + left.getText());
		typeOnKeypad(d, d.amountText, "1200");
		d.findViewById(R.id.tally_save_btn).performClick();
		assertEquals(DecoFlowActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		// The expense entry goes to the 装修 subject, while the deco category is recorded in
		// deco_trans.
		assertEquals("[{x=我的钱包 1 1200.0}, {x=装修 0 1200.0}]", rows(String.format(ENTRIES, 1)).toString());
		assertEquals("24|2|;装修;", rows("select biz_type||'|'||action_type||'|'||tags as x from vouchers").get(0).get("x"));
		assertEquals("1|" + cateId + "|1200.0", rows("select voucher_id||'|'||deco_cate_id||'|'||amount as x from deco_trans")
				.get(0).get("x"));

		// A second screen recomputes the budget left as 1000 - 1200 = -200 and shows the negative
		// figure in red.
		d = start(DecoTallyActivity.class, new Intent().putExtra("biz_type_id", 24));
		left = (TextView) d.findViewById(R.id.tally_classify_budget_text);
		assertEquals("预算余额:-200.00", left.getText().toString());
		assertEquals(Color.RED, left.getCurrentTextColor());
	}
}
