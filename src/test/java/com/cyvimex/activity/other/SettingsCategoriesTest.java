/*
 * Drives the income and expense category screens from settings, and the tally screen's category
 * picker. Adding and editing go through CategoryAddActivity, reached from the tree's add button or
 * a long-press menu, and each save waits for that screen to finish before reading the subjects
 * table. Demo runs check the local rules: a top category is its own parent, presets are refused,
 * and children go with their parent. Registered runs also compare the server's copy fetched with
 * serverList, which carries server ids in the subject id field.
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

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.cyvimex.AppDriver;
import com.cyvimex.R;
import com.cyvimex.activity.tally.STallyActivity;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.Subject;

/** Income and expense categories: tree, favourites, add, edit, delete, the tally picker's add. */
@RunWith(RobolectricTestRunner.class)
public class SettingsCategoriesTest {

	/**
	 * Runs after every test and raises AppDriver's cursorsLeftOpen flag.
	 */
	@After
	public void leaveTheListsCursorsToTheNextStart() {
		AppDriver.cursorsLeftOpen = true;
	}

	private CategorysActivity open(int row) {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(settings, row);
		return next(settings, CategorysActivity.class);
	}

	private ExpandableListView tree(Activity a) {
		return (ExpandableListView) a.findViewById(R.id.expandable_listview);
	}

	/**
	 * Finds a top category's group index by reading subject_name from each group's cursor. A
	 * missing name fails the test with an AssertionError that names it.
	 */
	private int group(Activity a, String name) {
		ExpandableListView tree = tree(a);
		for (int i = 0; i < tree.getExpandableListAdapter().getGroupCount(); i++) {
			Cursor c = (Cursor) tree.getExpandableListAdapter().getGroup(i);
			if (name.equals(c.getString(c.getColumnIndex("subject_name")))) {
				return i;
			}
		}
		throw new AssertionError("no category " + name);
	}

	private Subject stored(BaseActivity a, String name) {
		return (Subject) SettingsTestSupport.stored(a, Subject.class, "subjects", name);
	}

	/** The add screen from the tree's "+" (or the edit screen from a long-press), filled in and saved. */
	private void save(Activity from, String name, String parent, int icon) throws Exception {
		// Parents are looked up only among listCategories("4", 0, 0), the expense categories, and
		// the wheel is turned to the matching index. The wheel's order must therefore equal that
		// list's order.
		final CategoryAddActivity add = next(from, CategoryAddActivity.class);
		type(add, R.id.categoryadd_name_edit, name);
		if (parent != null) {
			click(add, R.id.categoryadd_p_category_layout);
			List tops = new SettingDao(add).listCategories("4", 0, 0);
			for (int i = 0; i < tops.size(); i++) {
				if (parent.equals(((Subject) tops.get(i)).getSubjectName())) {
					pickWheel(i);
				}
			}
		}
		if (icon >= 0) {
			GridView grid = (GridView) add.findViewById(R.id.categoryadd_gridview);
			// Icon positions count from 0 while the stored names count from 1: position 5 is saved
			// as subject_icon6.
			grid.performItemClick(row(grid, icon), icon, icon);
		}
		click(add, R.id.categoryadd_titlebar_save);
		// The save may complete after the click returns, so this waits for the add screen to
		// finish before the caller reads the database.
		waitFor(new Condition() {
			public boolean holds() {
				return add.isFinishing();
			}
		});
		settle();
	}

	@Test
	public void demoAddsChildEditsFavoursAndDeletesCategories() throws Exception {
		freshApp(1);
		loginDemo();
		CategorysActivity categorys = open(R.id.setting_expanse_category_layout);
		int groups = tree(categorys).getExpandableListAdapter().getGroupCount();

		click(categorys, R.id.category_titlebar_add);
		save(categorys, "宠物", null, 5);
		Subject pet = stored(categorys, "宠物");
		// A top-level category is its own parent, so its pid equals its subject id.
		assertEquals(pet.getSubjectId(), pet.getPid());
		assertEquals("subject_icon6", pet.getPic());
		assertEquals("4", pet.getSubjectCate());
		assertEquals(groups + 1, tree(categorys).getExpandableListAdapter().getGroupCount());

		click(categorys, R.id.category_titlebar_add);
		save(categorys, "猫粮", "宠物", -1);
		assertEquals(pet.getSubjectId(), stored(categorys, "猫粮").getPid());
		// A child adds no group, so the group count stays one above the start.
		assertEquals(groups + 1, tree(categorys).getExpandableListAdapter().getGroupCount());

		// the star marks a favourite; the useful tab lists it and its star takes it off
		row(tree(categorys), group(categorys, "宠物")).findViewById(R.id.category_check).performClick();
		assertEquals("1", stored(categorys, "宠物").getFavorite());
		click(categorys, R.id.category_useful_text);
		ListView useful = (ListView) categorys.findViewById(R.id.listview);
		assertEquals(1, useful.getCount());
		row(useful, 0).findViewById(R.id.category_check).performClick();
		assertEquals("0", stored(categorys, "宠物").getFavorite());
		assertEquals(0, useful.getCount());
		click(categorys, R.id.category_all_text);

		longPress(tree(categorys), group(categorys, "宠物"), "编辑");
		save(categorys, "宠物用品", null, -1);
		// Editing keeps the subject id; only the name changes.
		assertEquals(pet.getSubjectId(), stored(categorys, "宠物用品").getSubjectId());

		// a local category goes at once, with its children
		longPress(tree(categorys), group(categorys, "宠物用品"), "删除");
		assertNull(stored(categorys, "宠物用品"));
		assertNull(stored(categorys, "猫粮"));
		assertEquals(groups, tree(categorys).getExpandableListAdapter().getGroupCount());

		// presets are neither edited nor deleted
		CategorysActivity income = open(R.id.setting_income_category_layout);
		longPress(tree(income), group(income, "利息收入"), "删除");
		assertEquals("系统类别不可以删除和编辑!", toast());
		assertNotNull(stored(income, "利息收入"));
	}

	/**
	 * The tally picker's add button starts CategoryAddActivity for a result with request code 10.
	 * The result carries the new id under add_category_id, and the tally screen then shows the new
	 * name.
	 */
	@Test
	public void tallyPickerAddsACategoryAndGetsItBack() throws Exception {
		freshApp(2);
		loginDemo();
		Intent intent = new Intent().putExtra("biz_type_id", 20);
		STallyActivity tally = Robolectric.buildActivity(STallyActivity.class, intent).setup().get();
		click(tally, R.id.tally_in_category_text);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ck_dialog_left_image).performClick();
		ShadowActivity.IntentForResult request = shadowOf(tally).getNextStartedActivityForResult();
		assertEquals(10, request.requestCode);
		CategoryAddActivity add = Robolectric.buildActivity(CategoryAddActivity.class, request.intent).setup().get();
		type(add, R.id.categoryadd_name_edit, "宠物");
		click(add, R.id.categoryadd_titlebar_save);
		// The add screen's result code and intent are passed to the tally screen by hand with
		// receiveResult.
		shadowOf(tally).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertEquals(stored(add, "宠物").getSubjectId().intValue(),
				shadowOf(add).getResultIntent().getIntExtra("add_category_id", 0));
		assertEquals("宠物", text(tally, R.id.tally_in_category_text));
	}

	@Test
	public void registeredAddsEditsAndDeletesOnTheServer() throws Exception {
		freshApp(1);
		registerAndLogin();
		CategorysActivity categorys = open(R.id.setting_expanse_category_layout);
		click(categorys, R.id.category_titlebar_add);
		save(categorys, "宠物", null, 5);
		click(categorys, R.id.category_titlebar_add);
		save(categorys, "猫粮", "宠物", -1);
		Subject pet = stored(categorys, "宠物");
		Subject food = stored(categorys, "猫粮");
		assertNotNull(pet.getDataId());
		assertEquals(pet.getSubjectId(), food.getPid());
		// Locally the child's pid is the parent's local id; on the server it is the parent's
		// server id, the parent's data_id.
		assertEquals(pet.getDataId(), onServer(food.getDataId()).getPid());
		assertEquals("宠物", onServer(pet.getDataId()).getSubjectName());

		longPress(tree(categorys), group(categorys, "宠物"), "编辑");
		save(categorys, "宠物用品", null, 7);
		assertEquals("宠物用品", onServer(pet.getDataId()).getSubjectName());
		assertEquals("subject_icon8", stored(categorys, "宠物用品").getPic());

		// a parent with children is refused; the child goes on the server, then locally
		longPress(tree(categorys), group(categorys, "宠物用品"), "删除");
		assertEquals("该收支类别有子类别,不能被删除.您可以先删除它的子类别,再删除它.", toast());
		int g = group(categorys, "宠物用品");
		tree(categorys).expandGroup(g);
		// With group g expanded, flat position g+1 is its first child, the only child here.
		longPress(tree(categorys), g + 1, "删除");
		// The delete counts as done once UiUtil's progress dialog is cleared.
		waitFor(new Condition() {
			public boolean holds() {
				return com.cyvimex.common.util.UiUtil.progressDialog == null;
			}
		});
		// The server row and the local row both stay, marked deleted.
		assertEquals("1", onServer(food.getDataId()).getDeleted());
		assertEquals("1", stored(categorys, "猫粮").getDeleted());

		// the picker's add of a name the book already holds answers that category
		Intent pick = new Intent().putExtra("category_model", 20).putExtra("category_add", true);
		final CategoryAddActivity add = Robolectric.buildActivity(CategoryAddActivity.class, pick).setup().get();
		type(add, R.id.categoryadd_name_edit, "三餐");
		click(add, R.id.categoryadd_titlebar_save);
		waitFor(new Condition() {
			public boolean holds() {
				return add.isFinishing();
			}
		});
		assertEquals(stored(add, "三餐").getSubjectId().intValue(),
				shadowOf(add).getResultIntent().getIntExtra("add_category_id", 0));
	}

	/**
	 * Matches on subject id because the server lists its own ids there. Returns null when none
	 * matches, and the callers then fail on getPid or getSubjectName.
	 */
	private Subject onServer(Integer dataId) {
		for (Object o : serverList("qrySubjects", "subjects", "subject", Subject.class)) {
			if (dataId.equals(((Subject) o).getSubjectId())) {
				return (Subject) o;
			}
		}
		return null;
	}
}
