package com.cyvimex.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;

import com.cyvimex.R;
import com.cyvimex.common.net.HttpHelper;
import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.util.CryptoUtils;
import com.cyvimex.common.util.JsonUtils;

/**
 * The app's registration and login calls, made through its own HttpHelper at its R.string.as, against the
 * replacement server. A plain Application: the app's own one ends the JVM in onTerminate, which
 * Robolectric calls after each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReplacementServerTest {
	private final HttpHelper http = new HttpHelper();
	private String as;

	@Before
	public void startServer() {
		ReplacementServer.start();
		as = RuntimeEnvironment.getApplication().getString(R.string.as);
	}

	private HttpResponse2 login(String userName, String password) {
		Map params = new HashMap();
		params.put("userName", userName);
		params.put("password", CryptoUtils.encrypt(password));
		params.put("api_version", "1.0");
		return http.post(as + "/api/app!login.do", params);
	}

	@Test
	public void quickRegisteredUserLogsInAndAWrongPasswordGets1001() {
		Map params = new HashMap();
		params.put("source", "android");
		params.put("platform", "android");
		HttpResponse2 reg = http.post(as + "/api/app!quickReg.do", params);
		Map user = (Map) JsonUtils.fromXml(reg.getBody(), Map.class, "dataMap");
		assertNotNull(user);
		String userName = (String) user.get("userName");
		String password = (String) user.get("password");
		assertEquals(String.valueOf(password.length()), user.get("pwdLength"));

		HttpResponse2 ok = login(userName, password);
		assertEquals("9999", ok.getCode());
		Map auth = (Map) JsonUtils.fromXml(ok.getBody(), Map.class, "appAuth");
		assertEquals(user.get("userId"), auth.get("userId"));
		assertEquals(user.get("tenantId"), auth.get("tenantId"));

		assertEquals("1001", login(userName, password + "x").getCode());
		assertEquals("1001", login(userName + "x", password).getCode());
	}

	@Test
	public void registeredUserLogsInAndItsNameCannotBeTakenAgain() {
		Map user = new HashMap();
		user.put("phoneNo", "13800000000");
		user.put("userName", "reader" + System.nanoTime());
		user.put("password", CryptoUtils.encrypt("secret"));
		user.put("email", user.get("userName") + "@example.com");
		Map params = new HashMap();
		params.put("user", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + JsonUtils.toXml(user, "user"));
		assertEquals("9999", http.post(as + "/api/app!reg.do", params).getCode());

		HttpResponse2 ok = login((String) user.get("userName"), "secret");
		assertEquals("9999", ok.getCode());
		assertEquals(user.get("email"), ((Map) JsonUtils.fromXml(ok.getBody(), Map.class, "appAuth")).get("email"));

		assertEquals("1002", http.post(as + "/api/app!reg.do", params).getCode());
	}
}
