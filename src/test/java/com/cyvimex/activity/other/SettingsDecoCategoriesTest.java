/*
 * Drives the decoration-category screen in Robolectric from the settings screen, once as the demo
 * user and once as a registered user whose changes are also checked on the server. Each test
 * reaches the list through open(), starts the add form or chooses edit from a long press, and lets
 * save() fill and submit the form. Local results are read with stored(), which looks a category up
 * by group code and name. Server results come from onServer(), which matches the server list
 * against the local row's data id. save() builds whichever screen the list started last, so every
 * click or long press that opens the form must come right before it.
 */
package com.cyvimex.activity.other;

import static com.cyvimex.AppDriver.click;
import static com.cyvimex.AppDriver.idle;
import static com.cyvimex.AppDriver.pickWheel;
import static com.cyvimex.AppDriver.type;
import static com.cyvimex.activity.other.SettingsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.ListView;

import com.cyvimex.R;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.DecoCate;
import com.cyvimex.domain.DecoTran;

/** Edition 3: decoration categories in five groups, added, edited, deleted unless in use. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDecoCategoriesTest {

	/**
	 * Reaches the list the way a user does, so the category screen gets the intent the settings
	 * row sends rather than a bare one.
	 */
	private DecoCategorysActivity open() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(settings, R.id.setting_deco_category_layout);
		return next(settings, DecoCategorysActivity.class);
	}

	private ListView list(Activity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	/** The group's categories as the DAO lists them: name to local id. */
	private DecoCate stored(Activity a, String group, String name) {
		// The DAO lists each category of the group as a map whose decoCateId is a string, so it is
		// parsed before the full row is loaded; the first entry whose cateName matches wins.
		for (Object o : new SettingDao(a).listDecoCates(group)) {
			Map m = (Map) o;
			if (name.equals(m.get("cateName"))) {
				return (DecoCate) new SettingDao(a).findById(Integer.parseInt((String) m.get("decoCateId")),
						DecoCate.class);
			}
		}
		// Null when the group has no category of that name, which the delete checks depend on.
		return null;
	}

	/** The add (or edit) screen the list started, named, put in a group by wheel position, saved. */
	private void save(Activity from, String name, int group) throws Exception {
		// next() fails unless the form is the screen the list started last.
		final DecoCategoryAddActivity add = next(from, DecoCategoryAddActivity.class);
		type(add, R.id.categoryadd_name_edit, name);
		// A negative group leaves the wheel untouched, so an edit keeps the category's current
		// group.
		if (group >= 0) {
			click(add, R.id.categoryadd_p_category_layout);
			pickWheel(group);
		}
		click(add, R.id.categoryadd_titlebar_save);
		// The form finishes only once its save has gone through, so the looper runs until then;
		// idle() afterwards lets the list screen take the result and reload.
		waitFor(new Condition() {
			public boolean holds() {
				return add.isFinishing();
			}
		});
		idle();
	}

	@Test
	public void demoAddsEditsAndDeletesUnlessInUse() throws Exception {
		freshApp(3);
		loginDemo();
		DecoCategorysActivity decos = open();
		int rows = list(decos).getCount();
		// The first row of a fresh book shows the first preset category; the count taken above is
		// the baseline for the additions.
		assertEquals("人工费", shown(row(list(decos), 0), R.id.text));

		click(decos, R.id.deco_titlebar_new);
		// Wheel position 1 ends up as group code "2", the code the lookup below searches.
		save(decos, "瓷砖", 1);
		DecoCate tile = stored(decos, "2", "瓷砖");
		assertNotNull(tile);
		assertEquals(rows + 1, list(decos).getCount());

		longPress(list(decos), position(list(decos), R.id.category_text, "瓷砖"), "编辑");
		save(decos, "地砖", -1);
		// The rename keeps the local id, so the edit updated the row instead of adding one.
		assertEquals(tile.getDecoCateId(), stored(decos, "2", "地砖").getDecoCateId());

		// in use by a decoration expense: refused
		DecoTran used = new DecoTran();
		// A decoration expense pointing at the category, in the current book and tenant, inserted
		// straight through the DAO, is what marks the category as in use.
		used.setDecoCateId(tile.getDecoCateId());
		used.setBookId(decos.getBook().getBookId());
		used.setTenantId(decos.getBook().getTenantId());
		used.setVoucherId(1);
		used.setAmount(100.0);
		used.setDeleted("0");
		used.setUpdated("0");
		used.setTradeTime(new Date());
		new SettingDao(decos).insert(used);
		longPress(list(decos), position(list(decos), R.id.category_text, "地砖"), "删除");
		// The refusal is only a toast; the row is still stored afterwards.
		assertEquals("类别正在使用,不可删除!", toast());
		assertNotNull(stored(decos, "2", "地砖"));

		click(decos, R.id.deco_titlebar_new);
		save(decos, "油漆", -1);
		longPress(list(decos), position(list(decos), R.id.category_text, "油漆"), "删除");
		// The paint category was added with its default group and is then gone.
		assertEquals(null, stored(decos, "1", "油漆"));
		// Back to one more than the start: the renamed category stays, the deleted one is gone.
		assertEquals(rows + 1, list(decos).getCount());
	}

	@Test
	public void registeredAddsEditsAndDeletesOnTheServer() throws Exception {
		freshApp(3);
		registerAndLogin();
		DecoCategorysActivity decos = open();
		int rows = list(decos).getCount();
		click(decos, R.id.deco_titlebar_new);
		save(decos, "瓷砖", 1);
		DecoCate tile = stored(decos, "2", "瓷砖");
		// A registered save gets a data id, the key of the server copy.
		assertNotNull(tile.getDataId());
		assertEquals("瓷砖", onServer(tile.getDataId()).getCateName());
		assertEquals("2", onServer(tile.getDataId()).getCateGroup());

		longPress(list(decos), position(list(decos), R.id.category_text, "瓷砖"), "编辑");
		save(decos, "地砖", -1);
		assertEquals("地砖", onServer(tile.getDataId()).getCateName());
		assertNotNull(stored(decos, "2", "地砖"));

		longPress(list(decos), position(list(decos), R.id.category_text, "地砖"), "删除");
		// The registered delete ends with the progress dialog cleared, so the server round has to
		// finish before the checks.
		waitFor(new Condition() {
			public boolean holds() {
				return UiUtil.progressDialog == null;
			}
		});
		// For a registered user the row is marked deleted ("1") on the server and locally instead
		// of being removed.
		assertEquals("1", onServer(tile.getDataId()).getDeleted());
		assertEquals("1", ((DecoCate) new SettingDao(decos).findById(tile.getDecoCateId(), DecoCate.class)).getDeleted());
		// The list leaves out rows marked deleted, so the count returns to the start.
		assertEquals(rows, list(decos).getCount());
	}

	/**
	 * Scans the server's decoration categories for the one whose id equals the local data id; null
	 * if there is none.
	 */
	private DecoCate onServer(Integer dataId) {
		List cates = serverList("qryDecoCates", "decoCates", "decoCate", DecoCate.class);
		for (Object o : cates) {
			if (dataId.equals(((DecoCate) o).getDecoCateId())) {
				return (DecoCate) o;
			}
		}
		return null;
	}

	private static String shown(android.view.View row, int id) {
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}
}
