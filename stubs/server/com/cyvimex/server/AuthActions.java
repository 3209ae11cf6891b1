/*
 * Stand-in replacement of the app maker's server: sign-up, login and user info. Not the maker's code.
 */
package com.cyvimex.server;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cyvimex.common.util.JsonUtils;

/**
 * login, extUserLogin (social sign-in), quickReg (a generated account), reg (a new account, or the e-mail
 * binding of a generated one) and getUserInfo.
 */
class AuthActions implements ApiAction {
	private final ServerStore store;

	AuthActions(ServerStore store) {
		this.store = store;
	}

	public Reply act(String name, ApiCall call) {
		if ("login".equals(name)) {
			return login(call);
		} else if ("extUserLogin".equals(name)) {
			return extUserLogin(call);
		} else if ("quickReg".equals(name)) {
			return quickReg(call);
		} else if ("reg".equals(name)) {
			return reg(call);
		}
		return userInfo(call);
	}

	/** password is the MD5 hex the app sends; the reply is the appAuth the app keeps and sends back. */
	private Reply login(ApiCall call) {
		ServerUser u = store.findUser(String.valueOf(call.param("userName")));
		if (u == null || !u.user.getPassword().equals(call.param("password"))) {
			return Reply.fail(Reply.BAD_LOGIN, "wrong user name or password");
		}
		Map<String, String> auth = new LinkedHashMap<String, String>();
		auth.put("userId", String.valueOf(u.user.getUserId()));
		auth.put("tenantId", String.valueOf(u.user.getTenantId()));
		auth.put("email", u.user.getEmail());
		auth.put("mobile", u.user.getMobile());
		auth.put("sessionKey", u.sessionKey);
		return Reply.ok(JsonUtils.toXml(auth, "appAuth"));
	}

	/** Finds the user made from this social account, or makes one; answers the name and password to log in with. */
	private Reply extUserLogin(ApiCall call) {
		Map ext = (Map) JsonUtils.fromXml(call.param("extUser"), Map.class, "extUser");
		if (ext == null || ext.get("openId") == null) {
			return Reply.fail(Reply.FAILED, "no external user");
		}
		String partnerId = String.valueOf(ext.get("partnerId"));
		String openId = String.valueOf(ext.get("openId"));
		ServerUser u = store.findExternal(partnerId, openId);
		if (u == null) {
			String base = ext.get("userName") == null ? "user" : String.valueOf(ext.get("userName"));
			String userName = base;
			while (store.findUser(userName) != null) {
				userName = base + Passwords.random(3);
			}
			String password = Passwords.random(10);
			u = store.addUser(userName, Passwords.md5(password));
			u.partnerId = partnerId;
			u.openId = openId;
			u.source = (String) ext.get("source");
			u.platform = (String) ext.get("platform");
			u.user.setGender((String) ext.get("gender"));
			u.user.setPic((String) ext.get("pic"));
			u.user.setCity((String) ext.get("address"));
		}
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("userName", u.user.getUsername());
		m.put("password", u.user.getPassword());
		m.put("tenantId", String.valueOf(u.user.getTenantId()));
		m.put("userId", String.valueOf(u.user.getUserId()));
		return Reply.ok(JsonUtils.toXml(m, "user"));
	}

	/** Makes an account with a generated name and password, answered in plain text once. */
	private Reply quickReg(ApiCall call) {
		String userName;
		do {
			userName = "u" + (100000 + (int) (Math.random() * 900000));
		} while (store.findUser(userName) != null);
		String password = Passwords.random(6);
		ServerUser u = store.addUser(userName, Passwords.md5(password));
		u.quick = true;
		u.source = call.param("source");
		u.platform = call.param("platform");
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("userId", String.valueOf(u.user.getUserId()));
		m.put("tenantId", String.valueOf(u.user.getTenantId()));
		m.put("pwdLength", String.valueOf(password.length()));
		m.put("userName", userName);
		m.put("password", password);
		return Reply.ok(JsonUtils.toXml(m, "dataMap"));
	}

	/**
	 * Stores the user sent. A name made by quickReg and not yet bound takes the e-mail and the new password
	 * (1002 when another user has that e-mail); any other taken name is 1002, a taken e-mail 1003.
	 */
	private Reply reg(ApiCall call) {
		Map m = (Map) JsonUtils.fromXml(call.param("user"), Map.class, "user");
		if (m == null || m.get("userName") == null || m.get("password") == null) {
			return Reply.fail(Reply.FAILED, "no user");
		}
		String userName = (String) m.get("userName");
		String email = (String) m.get("email");
		ServerUser other = store.findUserByEmail(email);
		ServerUser u = store.findUser(userName);
		if (u != null && u.quick) {
			if (other != null && other != u) {
				return Reply.fail(Reply.NAME_TAKEN, "e-mail already registered");
			}
			u.quick = false;
		} else if (u != null) {
			return Reply.fail(Reply.NAME_TAKEN, "user name already registered");
		} else if (other != null) {
			return Reply.fail(Reply.EMAIL_TAKEN, "e-mail already registered");
		} else {
			u = store.addUser(userName, (String) m.get("password"));
			u.user.setMobile((String) m.get("phoneNo"));
			u.source = (String) m.get("source");
			u.platform = (String) m.get("platform");
		}
		u.user.setPassword((String) m.get("password"));
		u.user.setEmail(email);
		return Reply.ok("registered", "");
	}

	private Reply userInfo(ApiCall call) {
		ServerUser u = store.findUser(toInt(call.param("userId")));
		if (u == null || !String.valueOf(u.user.getTenantId()).equals(call.param("tenantId"))) {
			return Reply.fail(Reply.FAILED, "unknown user");
		}
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("email", u.user.getEmail());
		m.put("mobile", u.user.getMobile());
		m.put("userName", u.user.getUsername());
		m.put("gender", u.user.getGender());
		m.put("birthday", u.user.getBirthday() == null ? null
				: new SimpleDateFormat("yyyy-MM-dd").format(u.user.getBirthday()));
		m.put("professional", u.user.getProfessional());
		m.put("province", u.user.getProvince());
		m.put("city", u.user.getCity());
		return Reply.ok(JsonUtils.toXml(m, "userInfo"));
	}

	static Integer toInt(String s) {
		try {
			return Integer.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
