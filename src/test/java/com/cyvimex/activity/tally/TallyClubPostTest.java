/*
 * Checks that saving an expense with the club-post box ticked creates a post on the club site for
 * the signed-in user. The test registers and logs in a user over HTTP through ReplacementServer.
 * It stores the login reply as the app's session id, then fills and saves an expense in
 * TallyActivity. It then polls the club page with the same appAuth until the category shows up,
 * and checks the post text and the user's post count.
 */
package com.cyvimex.activity.tally;

import static com.cyvimex.AppDriver.pick;
import static com.cyvimex.AppDriver.start;
import static com.cyvimex.AppDriver.typeOnKeypad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cyvimex.AppDriver;
import com.cyvimex.R;
import com.cyvimex.common.net.AppCache;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.util.CryptoUtils;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.server.ReplacementServer;

/** A saved income or expense is posted to the club when the box is ticked (addweibo on the replacement server). */
@RunWith(RobolectricTestRunner.class)
public class TallyClubPostTest {

	@Test
	public void tickedExpenseIsPostedToTheClubOfTheSignedInUser() throws Exception {
		AppDriver.loginDemo(1);
		Context context = AppDriver.app();
		// Must run before the first http.post, since the quickReg and login calls below are
		// answered by it.
		ReplacementServer.start();
		String club = context.getString(R.string.club);
		// a user of the club, signed in as LoginActivity keeps the login reply
		HttpHelper http = new HttpHelper();
		Map<String, String> form = new HashMap<String, String>();
		form.put("platform", "android");
		// quickReg makes a fresh user; its dataMap gives the userName and plain password that the
		// login call below reuses.
		Map user = (Map) JsonUtils.fromXml(http.post(context.getString(R.string.as) + "/api/app!quickReg.do", form)
				.getContent(), Map.class, "dataMap");
		form.put("userName", (String) user.get("userName"));
		form.put("password", CryptoUtils.encrypt((String) user.get("password")));
		String appAuth = http.post(context.getString(R.string.as) + "/api/app!login.do", form).getData();
		// The login reply's data is the appAuth token. Stored as the session id, it is what lets
		// the saved expense post as this user, and the same token later reads the club pages.
		AppCache.getInstance(context).setSessionId(appAuth);

		TallyActivity a = start(TallyActivity.class, new Intent().putExtra("biz_type_id", 20));
		typeOnKeypad(a, a.amountText, "12.5");
		a.categoryText.performClick();
		pick("服饰", "衣服");
		((EditText) a.findViewById(R.id.remark_remark_edit)).setText("买衬衫");
		((CheckBox) a.findViewById(R.id.check_publish_weibo)).setChecked(true);
		a.findViewById(R.id.tally_save_btn).performClick();

		Map<String, String> auth = new HashMap<String, String>();
		auth.put("appAuth", appAuth);
		String page = "";
		// The post may only appear after the save returns, so the page is fetched up to 100 times,
		// 20 ms apart, until the category name appears. Starting from an empty page makes the loop
		// fetch at least once.
		for (int i = 0; i < 100 && !page.contains("衣服"); i++) {
			Thread.sleep(20);
			page = http.post(club + "?app=w3g&mod=Rest&act=appLogin&returnUrl=mine", auth).getContent();
		}
		String day = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
		// The remark's angle brackets come back HTML-escaped in the page.
		assertTrue(page, page.contains(day + "记了一笔支出：衣服 12.5元 &lt;买衬衫&gt;"));
		HttpResponse2 info = http.post(club + "?app=w3g&mod=Rest&act=userinfo", auth);
		// A totalCount of 1 shows that the single save produced exactly one post.
		assertEquals("1", ((Map) JsonUtils.fromXml(info.getContent(), Map.class, "user")).get("totalCount"));
	}
}
