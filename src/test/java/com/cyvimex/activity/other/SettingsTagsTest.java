/*
 * Drives the tag screen in Robolectric: two tabs by tag type with a usage count on each row,
 * adding, editing, starring and deleting as the demo user, and as a registered user with server
 * checks and a refused duplicate. The add form lives inside the tag screen; add() opens it, types
 * a name, confirms and waits for the progress dialog to clear. stored() reads the local tags row
 * by name in the current book, and onServer() finds the server copy by the local data id.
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.domain.Tag;

/** Tags in two type tabs with usage counts, added, edited, deleted and starred. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTagsTest {

	private SettingTagsActivity open() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(settings, R.id.setting_tag_layout);
		return next(settings, SettingTagsActivity.class);
	}

	private Tag stored(BaseActivity a, String name) {
		// Looks the tag up by tag_name and the current book id; null once a demo delete has
		// removed it.
		return (Tag) SettingsTestSupport.stored(a, Tag.class, "tags", name);
	}

	private ListView list(SettingTagsActivity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	/**
	 * Works only on the common tab; on the project tab the add button is refused.
	 */
	private void add(SettingTagsActivity tags, String name) throws Exception {
		click(tags, R.id.tags_add_btn);
		type(tags, R.id.tagadd_name_edit, name);
		click(tags, R.id.tagadd_ok_btn);
		waitFor(new Condition() {
			public boolean holds() {
				return UiUtil.progressDialog == null;
			}
		});
	}

	@Test
	public void demoAddsEditsStarsAndDeletesTags() throws Exception {
		freshApp(1);
		loginDemo();
		SettingTagsActivity tags = open();
		// Row count of the common tab before the add.
		int common = list(tags).getCount();
		// tapping the name field only brings the keyboard, no type picker
		click(tags, R.id.tags_add_btn);
		Dialog before = ShadowDialog.getLatestDialog();
		click(tags, R.id.tagadd_name_edit);
		// The latest dialog is unchanged, so tapping the name field opened no picker.
		assertEquals(before, ShadowDialog.getLatestDialog());
		click(tags, R.id.tags_add_btn);
		add(tags, "出差");
		Tag added = stored(tags, "出差");
		// A tag added from the common tab gets type "0".
		assertEquals("0", added.getTagType());
		assertEquals(common + 1, list(tags).getCount());
		// The new tag is drawn first with a usage count of zero.
		assertEquals("(0次)", ((TextView) row(list(tags), 0).findViewById(R.id.tag_list_count)).getText().toString());

		// Tapping the row's icon stars the tag, stored as favorite "1".
		row(list(tags), 0).findViewById(R.id.tag_list_icon).performClick();
		assertEquals("1", stored(tags, "出差").getFavorite());

		// edited into a project tag, it moves to the other tab
		longPress(list(tags), 0, "编辑");
		type(tags, R.id.tagadd_name_edit, "差旅");
		click(tags, R.id.tagadd_type_layout);
		// Type wheel position 1 is the project type, shown by its label and stored as "1".
		pickWheel(1);
		assertEquals("项目", text(tags, R.id.tagadd_type_text));
		// The demo edit is checked without a wait, so its save is in place once the click returns.
		click(tags, R.id.tagadd_ok_btn);
		Tag edited = stored(tags, "差旅");
		assertEquals(added.getTagId(), edited.getTagId());
		assertEquals("1", edited.getTagType());
		// As a project tag it has left the common tab, bringing that tab back to its starting
		// count.
		assertEquals(common, list(tags).getCount());
		// This view switches to the project tab, where the edited tag is the only row.
		click(tags, R.id.tags_item_tag_text);
		assertEquals(1, list(tags).getCount());

		// no adding on the project tab
		click(tags, R.id.tags_add_btn);
		// Adding is refused on the project tab with only a toast.
		assertEquals("项目标签不能添加", toast());

		longPress(list(tags), 0, "删除");
		// The demo delete removes the row outright.
		assertNull(stored(tags, "差旅"));
		assertEquals(0, list(tags).getCount());
	}

	@Test
	public void registeredAddsEditsAndDeletesOnTheServerAndARepeatIsRefused() throws Exception {
		freshApp(1);
		registerAndLogin();
		SettingTagsActivity tags = open();
		add(tags, "出差");
		Tag added = stored(tags, "出差");
		// A registered save gets a data id, the key of the server copy.
		assertNotNull(added.getDataId());
		assertEquals("出差", onServer(added.getDataId()).getTagName());
		int count = list(tags).getCount();

		add(tags, "出差");
		// A second tag of the same name is refused and the list keeps its count.
		assertEquals("该标签已存在!", toast());
		assertEquals(count, list(tags).getCount());

		longPress(list(tags), 0, "编辑");
		type(tags, R.id.tagadd_name_edit, "差旅");
		click(tags, R.id.tagadd_ok_btn);
		waitFor(new Condition() {
			public boolean holds() {
				return UiUtil.progressDialog == null;
			}
		});
		assertEquals("差旅", onServer(added.getDataId()).getTagName());
		assertEquals("差旅", stored(tags, "差旅").getTagName());

		longPress(list(tags), 0, "删除");
		waitFor(new Condition() {
			public boolean holds() {
				return UiUtil.progressDialog == null;
			}
		});
		// A registered delete marks the tag deleted ("1") on the server and locally, and the list
		// shows one row fewer.
		assertEquals("1", onServer(added.getDataId()).getDeleted());
		assertEquals("1", stored(tags, "差旅").getDeleted());
		assertEquals(count - 1, list(tags).getCount());
	}

	/**
	 * Matches the server tag id against the local data id; null if the server has none.
	 */
	private Tag onServer(Integer dataId) {
		for (Object o : serverList("qryTags", "tags", "tag", Tag.class)) {
			if (dataId.equals(((Tag) o).getTagId())) {
				return (Tag) o;
			}
		}
		return null;
	}
}
