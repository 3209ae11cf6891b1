/*
 * Exercises, under Robolectric, the feedback form and the club panel of the edition-1 home screen.
 * Each test logs in through HomeSession, builds the activity and drives its views, then calls
 * AppDriver.waitForThreads or settle so background replies reach the UI before toasts or views are
 * checked. The first two club checks need a real server session from serverLogin; the last feeds a
 * hand-written club reply straight to the home handler.
 */
package com.cyvimex.activity.main;

import static com.cyvimex.AppDriver.app;
import static com.cyvimex.activity.main.HomeSession.click;
import static com.cyvimex.AppDriver.waitForThreads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvimex.AppDriver;
import com.cyvimex.R;
import com.cyvimex.activity.club.WeiboActivity;
import com.cyvimex.activity.club.WeiboPublishActivity;
import com.cyvimex.common.util.CryptoUtils;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Feedback sent from the arc menu, and the club: its counts on the home screen, a post, its pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeClubFeedbackTest {

	/** A user made on the server and the login reply the app keeps as appAuth. */
	private static String serverLogin() {
		// quickRegister answers a map holding userName and password; the password is encrypted
		// before serverLogin, whose reply HomeSession.login stores as appAuth.
		Map user = AppDriver.quickRegister();
		return AppDriver.serverLogin((String) user.get("userName"), CryptoUtils.encrypt((String) user.get("password")));
	}

	/**
	 * Casts the found view to TextView, so a non-text id throws ClassCastException.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
		HomeSession.login(1, null, false);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The third arc-menu item, index 2, opens feedback; click answers the Intent it started,
		// which is then used to build TickActivity.
		Intent tick = click(home, ((ViewGroup) home.findViewById(R.id.item_layout)).getChildAt(2));
		TickActivity a = Robolectric.buildActivity(TickActivity.class, tick).setup().get();
		EditText edit = (EditText) a.findViewById(R.id.setting_tick_edit);

		// Text of spaces alone counts as empty and is refused with a toast before any send.
		edit.setText("   ");
		a.findViewById(R.id.setting_tick_commit_btn).performClick();
		assertEquals("反馈信息不能为空!", ShadowToast.getTextOfLatestToast());

		edit.setText("报表能否按周显示?");
		AppDriver.refusingNetworkOnMainThread(() -> a.findViewById(R.id.setting_tick_commit_btn).performClick());
		// settle lets the background send finish, so the thank-you toast and the cleared field are
		// checked after it.
		AppDriver.settle();
		assertEquals("感谢您的反馈信息!!!", ShadowToast.getTextOfLatestToast());
		assertEquals("", edit.getText().toString());
	}

	@Test
	public void clubCountsShowOnTheHomeScreenAndAPostIsPublished() throws Exception {
		HomeSession.login(1, serverLogin(), false);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity home = controller.get();
		// Twenty rounds give the background club query time to answer; with no posts yet the
		// portrait badge stays hidden.
		for (int i = 0; i < 20; i++) {
			waitForThreads();
		}
		assertEquals(View.GONE, home.findViewById(R.id.main_portrait_msg).getVisibility());

		// The first click opens the club panel, which is what makes the share image reachable.
		click(home, home.findViewById(R.id.main_portrait_image));
		Intent publish = click(home, home.findViewById(R.id.weibo_share_img));
		WeiboPublishActivity post = Robolectric.buildActivity(WeiboPublishActivity.class, publish).setup().get();
		EditText edit = (EditText) post.findViewById(R.id.weibo_edit);
		post.findViewById(R.id.weibo_publish_btn).performClick();
		assertEquals("请输入微博内容！", ShadowToast.getTextOfLatestToast());
		// a 141st character typed at the end is taken off again
		edit.setText(new String(new char[140]).replace('\0', '账'));
		edit.setSelection(140);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertEquals(140, edit.getText().length());
		assertEquals(140, edit.getSelectionEnd());
		// Seven characters leave 140 − 7 = 133, shown in the counter.
		edit.setText("今天记了三笔账");
		assertEquals("您还可以输入133个字", text(post.getWindow().getDecorView(), R.id.weibo_change_text));
		AppDriver.refusingNetworkOnMainThread(() -> post.findViewById(R.id.weibo_publish_btn).performClick());
		AppDriver.settle();
		assertEquals("发表微博成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(post.isFinishing());

		// back on the home screen the club counts the post
		controller.pause().resume();
		TextView total = (TextView) home.findViewById(R.id.main_portrait_msg);
		for (int i = 0; i < 100 && total.getVisibility() != View.VISIBLE; i++) {
			waitForThreads();
		}
		assertEquals("1", total.getText().toString());
		assertEquals("1", text(home.getWindow().getDecorView(), R.id.weibo_msg_total));
		assertEquals(View.GONE, home.findViewById(R.id.weibo_fans_count).getVisibility());

		// the followers page opens in the club's web view; its "gobackapp" link closes it
		Intent fans = click(home, home.findViewById(R.id.weibo_fans_img));
		WeiboActivity club = Robolectric.buildActivity(WeiboActivity.class, fans).setup().get();
		WebView web = (WebView) club.findViewById(R.id.weibo_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The page URL logs into the club with the app's appAuth and then goes to the followers
		// page.
		assertTrue(url, url.startsWith(app().getString(R.string.club) + "?app=w3g&mod=Rest&act=appLogin&appAuth="));
		assertTrue(url, url.endsWith("&returnUrl=followers"));
		// Hands the web view client a navigation to the club's /gobackapp address, which finishes
		// the activity.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, app().getString(R.string.club) + "/gobackapp");
		assertTrue(club.isFinishing());
	}

	/** A club reply may lack a count: the count is hidden, the others shown. */
	@Test
	public void anAbsentClubCountIsHidden() throws Exception {
		HomeSession.login(1, null, false);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Message 3 on the home handler carries the club reply as XML under "clubInfo"; this one
		// has at-me and total counts but no fans count.
		Message msg = home.handler.obtainMessage(3);
		Bundle data = new Bundle();
		data.putString("clubInfo", "<user><atmeCount>2</atmeCount><totalCount>3</totalCount></user>");
		msg.setData(data);
		home.handler.sendMessage(msg);
		waitForThreads();
		assertEquals(View.GONE, home.findViewById(R.id.weibo_fans_count).getVisibility());
		assertEquals("2", text(home.getWindow().getDecorView(), R.id.weibo_msg_count));
		assertEquals("3", text(home.getWindow().getDecorView(), R.id.main_portrait_msg));
		assertFalse(home.isFinishing());
	}
}
