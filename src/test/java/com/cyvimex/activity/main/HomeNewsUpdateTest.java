/*
 * Exercises the home screen's background news fetch and the version check with its download, under
 * Robolectric. Tests set state, build an activity, then poll waitForThreads in bounded loops,
 * mostly up to 100 rounds, until the expected text, dialog or started Intent appears; a slow
 * background thread only delays the check, while a missing result still fails the assertion after
 * the loop. Version offers come either from the installed versionCode set on the shadow package
 * manager or from a message posted straight to the activity's versionHandler.
 */
package com.cyvimex.activity.main;

import static com.cyvimex.AppDriver.app;
import static com.cyvimex.activity.main.HomeSession.click;
import static com.cyvimex.AppDriver.waitForThreads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.dao.SettingDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** News fetched in the background, read and deleted; the update check and its download. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewsUpdateTest {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The versionCode of the installed app (the server releases versionCode 1). */
	private static void installedVersionCode(int code) {
		// Writes into the shadow package manager's own package info, so the app's update check
		// compares the server's release against this code: 0 makes the release newer, 1 makes them
		// equal.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = code;
	}

	@Test
	public void newsAreFetchedListedReadAndDeleted() throws Exception {
		HomeSession.login(1, null, true);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity home = controller.get();
		TextView count = (TextView) home.findViewById(R.id.main_msg_count);
		// Polls until the unread count shows 2, the two news items the background fetch stores.
		for (int i = 0; i < 100 && !"2".equals(count.getText().toString()); i++) {
			waitForThreads();
		}
		assertEquals("2", count.getText().toString());

		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, click(home, count)).setup().get();
		ListView list = (ListView) news.findViewById(android.R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// Opening the first row starts the detail screen, which loads its title in the background
		// and marks that news read, leaving one unread.
		list.performItemClick(null, 0, 0);
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
				shadowOf(news).getNextStartedActivity()).setup().get();
		waitForThreads();
		assertEquals("欢迎使用", text(detail.getWindow().getDecorView(), R.id.news_detail_title));
		assertEquals(Integer.valueOf(1), news.newsDao.countUnscannedNews());

		// the title-bar icon marks the rest read, the context menu deletes a news
		View readAll = news.findViewById(R.id.news_titlebar_read);
		assertTrue(readAll.isEnabled());
		readAll.performClick();
		assertEquals(Integer.valueOf(0), news.newsDao.countUnscannedNews());
		assertFalse(readAll.isEnabled());
		// Menu item id 1 is the delete action; the overridden getMenuInfo supplies position 0, as
		// a long press on the first row would.
		news.onContextItemSelected(new RoboMenuItem(1) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		});
		assertEquals(1, list.getAdapter().getCount());
		// Resuming home reloads the unread count, now 0 after the read-all.
		controller.pause().resume();
		assertEquals("0", count.getText().toString());
	}

	/** Waits for a dialog shown after the given one. */
	private static Dialog dialogAfter(Dialog before) throws Exception {
		// Polls until the latest dialog differs from before; if none appears within 100 rounds it
		// answers before itself, so callers still need their own assertions.
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == before; i++) {
			waitForThreads();
		}
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		HomeSession.login(1, null, false);
		// 0 is below the server's release 1, so starting home offers the update.
		installedVersionCode(0);
		Robolectric.buildActivity(MainActivity.class).setup();
		Dialog offer = dialogAfter(null);
		assertEquals("发现新版本(1.0)\n首个发布版本。", text(offer.getWindow().getDecorView(), R.id.message));
		// without an SD card nothing is downloaded
		offer.findViewById(R.id.positiveButton).performClick();
		assertEquals("没有找到SD卡,无法下载新版本!", ShadowToast.getTextOfLatestToast());

		// with one, the next start offers it again and downloads it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A second start repeats the offer; dialogAfter(offer) waits for that new dialog rather
		// than returning the first.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		dialogAfter(offer).findViewById(R.id.positiveButton).performClick();
		assertTrue(home.progressDialog.isShowing());
		Intent install = null;
		// The download runs in the background; the loop polls for the install Intent home starts
		// once it ends.
		for (int i = 0; i < 100 && install == null; i++) {
			waitForThreads();
			install = shadowOf(home).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The file is named from versionNo 1.0 in external storage; its first two bytes, P and K,
		// are the zip signature every APK starts with.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "cyvimex-1.0.apk"), apk);
		FileInputStream in = new FileInputStream(apk);
		assertEquals('P', in.read());
		assertEquals('K', in.read());
		in.close();
		assertFalse(home.progressDialog.isShowing());
	}

	/** The version check (here edition 3's) with the server's answer: the same version, a forced newer one. */
	@Test
	public void onlyANewerVersionIsOfferedAndAForcedOneHasNoCancel() throws Exception {
		HomeSession.login(3, null, false);
		// Edition 3 uses DecoMainActivity, whose versionHandler is fed directly below.
		DecoMainActivity deco = Robolectric.buildActivity(DecoMainActivity.class).setup().get();
		for (int i = 0; i < 20; i++) {
			waitForThreads();
		}
		// the server's version 1 is the installed one
		assertNull(ShadowDialog.getLatestDialog());

		// The handler's message 1 takes the version map under "versionMap", skipping the server;
		// versionCode 2 is newer and compulsory "1" must leave the dialog with no Cancel button.
		Map version = new HashMap();
		version.put("versionCode", "2");
		version.put("versionNo", "2.0");
		version.put("compulsory", "1");
		version.put("content", "必须更新");
		Message msg = deco.versionHandler.obtainMessage(1);
		Bundle data = new Bundle();
		data.putSerializable("versionMap", (Serializable) version);
		msg.setData(data);
		deco.versionHandler.sendMessage(msg);
		waitForThreads();
		AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, forced.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}
}
