/*
 * Exercises choosing a profile picture and editing home shortcuts under Robolectric. The picture
 * tests open the choice dialog, pick a row through choose, then answer the captured
 * startActivityForResult with receiveResult after writing a real PNG, so the activity can load it;
 * the saved path is read back through DataDao. The shortcut test stars types in ShortcutActivity
 * while the home activity stays alive, and checks that home's grid pages and page dots rebuild to
 * match.
 */
package com.cyvimex.activity.main;

import static com.cyvimex.AppDriver.app;
import static com.cyvimex.activity.main.HomeSession.click;
import static com.cyvimex.activity.main.HomeSession.openCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvimex.AppDriver;
import com.cyvimex.R;
import com.cyvimex.activity.tally.TallyActivity;
import com.cyvimex.dao.DataDao;
import com.cyvimex.domain.BizType;
import com.cyvimex.domain.User;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The profile picture (editions 1 and 5) and the home shortcuts (edition 1). */
@RunWith(RobolectricTestRunner.class)
public class HomeProfileTest {

	/**
	 * Depth-first search for the first ListView under v, v included, answering null if there is
	 * none; the dialog's list is found this way since it has no id used here.
	 */
	private static ListView findList(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Picks an entry of the "选择照片" dialog and answers the camera or gallery request it made. */
	private static ShadowActivity.IntentForResult choose(Activity a, int which) throws Exception {
		// which is the list row, in these tests 0 for camera and 1 for gallery; waitForThreads
		// lets the click handler start its request before it is read.
		Dialog dialog = ShadowDialog.getLatestDialog();
		findList(dialog.getWindow().getDecorView()).performItemClick(null, which, which);
		AppDriver.waitForThreads();
		return shadowOf(a).getNextStartedActivityForResult();
	}

	private static File picture(File file) throws Exception {
		// Writes a 400×300 PNG, creating missing parent folders first; mkdirs returning false for
		// an existing folder is harmless.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	private static String storedPic(User user) {
		// Reads the user row back from the database, so the check sees what was saved rather than
		// the in-memory user.
		return ((User) new DataDao(app()).findById(user.getUserId(), User.class)).getPic();
	}

	@Test
	public void editionOnePortraitFromGalleryOrCameraIsShownAndStored() throws Exception {
		User demo = HomeSession.login(1, null, false);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView portrait = (ImageView) a.findViewById(R.id.main_portrait_image);
		// Kept to prove later that a new drawable replaced it.
		Drawable before = portrait.getDrawable();

		// the portrait opens the club panel, whose portrait asks camera or gallery
		click(a, portrait);
		assertEquals(View.VISIBLE, a.findViewById(R.id.weibo_layout).getVisibility());
		click(a, a.findViewById(R.id.weibo_portrait_img));
		ShadowActivity.IntentForResult gallery = choose(a, 1);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		File picked = picture(new File(app().getFilesDir(), "picked.png"));
		// The gallery answer is a file URI; the saved pic must equal that file's path.
		shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(picked.getPath(), storedPic(demo));
		assertNotSame(before, portrait.getDrawable());

		click(a, a.findViewById(R.id.weibo_portrait_img));
		ShadowActivity.IntentForResult camera = choose(a, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera request names its own output file in EXTRA_OUTPUT; the test writes the
		// picture there and answers with no data Intent, and the saved path is that output file's.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(output.getPath()));
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(output.getPath(), storedPic(demo));
	}

	@Test
	public void editionFivePortraitFromGalleryIsShownAndStored() throws Exception {
		User demo = HomeSession.login(5, null, false);
		LadyMainActivity a = Robolectric.buildActivity(LadyMainActivity.class).setup().get();
		ImageView portrait = (ImageView) a.findViewById(R.id.main_portrait_image);
		Drawable before = portrait.getDrawable();

		// In edition 5 the portrait opens the choice dialog directly, with no club panel in
		// between.
		click(a, portrait);
		ShadowActivity.IntentForResult gallery = choose(a, 1);
		File picked = picture(new File(app().getFilesDir(), "picked.png"));
		shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(picked.getPath(), storedPic(demo));
		assertNotSame(before, portrait.getDrawable());
	}

	@Test
	public void aTypeStarredInTheShortcutEditorShowsOnTheHomeGrid() throws Exception {
		HomeSession.login(1, null, false);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Cell 6 of page 0 is the "more" cell, which opens the shortcut editor.
		ShortcutActivity editor = Robolectric.buildActivity(ShortcutActivity.class, openCell(home, 0, 6)).setup().get();
		ListView list = (ListView) editor.findViewById(android.R.id.list);
		// title, six favourites, title, then the other types
		BizType first = (BizType) editor.shownTypes.get(8);

		// Starring it raises the favourites from 6 to 7, so the home grid holds 7 types plus
		// "more", 8 cells.
		list.getAdapter().getView(8, null, list).findViewById(R.id.save_or_remove).performClick();
		AppDriver.waitForThreads();
		assertEquals(7, editor.presetTypes.size());
		GridView grid = (GridView) ((ViewGroup) home.findViewById(R.id.main_scroll_layout)).getChildAt(0);
		assertEquals(8, grid.getAdapter().getCount());
		String names = "";
		// Only the first 7 cells are types; the 8th is "more".
		for (int i = 0; i < 7; i++) {
			names += ((BizType) grid.getAdapter().getItem(i)).getBizTypeName() + ",";
		}
		assertTrue(names, names.contains(first.getBizTypeName() + ","));
		// an eighth favourite moves the "more" cell to a second page, with its page dot
		list.getAdapter().getView(9, null, list).findViewById(R.id.save_or_remove).performClick();
		AppDriver.waitForThreads();
		// Eight favourites fill page 0, so "more" becomes cell 0 of page 1.
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.main_scroll_layout)).getChildCount());
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.main_page_layout)).getChildCount());
		assertEquals(ShortcutActivity.class.getName(), openCell(home, 1, 0).getComponent().getClassName());

		// tapping a type opens its tally and closes the editor
		list.performItemClick(null, 1, 1);
		assertEquals(TallyActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		assertTrue(editor.isFinishing());
	}
}
