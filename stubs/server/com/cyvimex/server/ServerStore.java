/*
 * Stand-in replacement of the app maker's server: what it keeps, in memory. Not the maker's code.
 */
package com.cyvimex.server;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.cyvimex.domain.News;

/**
 * Users, their books with the records stored in them, news, the released version and its file,
 * feedback, crash reports and club posts. Requests are served one at a time by the server's single
 * dispatcher thread, so nothing here is locked.
 */
class ServerStore {
	final List<ServerUser> users = new ArrayList<ServerUser>();
	final Map<Integer, BookData> books = new LinkedHashMap<Integer, BookData>();
	final List<News> news = new ArrayList<News>();
	final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	final List<String> feedbacks = new ArrayList<String>();
	final List<String> crashReports = new ArrayList<String>();
	final List<ClubPost> posts = new ArrayList<ClubPost>();
	VersionRecord version;
	private int lastId = 1000;

	ServerStore() {
		addNews("欢迎使用", "记账、预算、报表，随手记下每一笔收支。");
		addNews("数据同步", "登录后在“设置-数据同步”中选择时间范围，即可在多台设备间同步账目。");
		version = new VersionRecord("1", "1.0", "0", "首个发布版本。", "download/cyvimex-1.0.apk");
		files.put(version.appUrl, version.packageFile());
	}

	/** One sequence for every id the server hands out (users, tenants, books, records). */
	int nextId() {
		lastId++;
		return lastId;
	}

	private void addNews(String title, String content) {
		News n = new News();
		n.setNewsId(nextId());
		n.setTitle(title);
		n.setContent(content);
		n.setCreateTime(new Date());
		news.add(n);
	}

	ServerUser findUser(String userName) {
		for (ServerUser u : users) {
			if (u.user.getUsername().equals(userName)) {
				return u;
			}
		}
		return null;
	}

	ServerUser findUserByEmail(String email) {
		for (ServerUser u : users) {
			if (email != null && email.length() > 0 && email.equalsIgnoreCase(u.user.getEmail())) {
				return u;
			}
		}
		return null;
	}

	ServerUser findUser(Integer userId) {
		for (ServerUser u : users) {
			if (u.user.getUserId().equals(userId)) {
				return u;
			}
		}
		return null;
	}

	ServerUser findBySession(String sessionKey) {
		for (ServerUser u : users) {
			if (u.sessionKey.equals(sessionKey)) {
				return u;
			}
		}
		return null;
	}

	ServerUser findExternal(String partnerId, String openId) {
		for (ServerUser u : users) {
			if (openId != null && openId.equals(u.openId) && String.valueOf(partnerId).equals(u.partnerId)) {
				return u;
			}
		}
		return null;
	}

	/** Books of the user's tenant, in the order they were made. */
	List<BookData> booksOf(ServerUser u) {
		List<BookData> ret = new ArrayList<BookData>();
		for (BookData b : books.values()) {
			if (b.book.getTenantId().equals(u.user.getTenantId())) {
				ret.add(b);
			}
		}
		return ret;
	}

	/**
	 * A new user gets a tenant of its own and a default book filled with the standard accounts and
	 * categories and a payee named after the user.
	 */
	ServerUser addUser(String userName, String md5Password) {
		ServerUser u = new ServerUser();
		u.user.setUserId(nextId());
		u.user.setTenantId(nextId());
		u.user.setUsername(userName);
		u.user.setNickname(userName);
		u.user.setPassword(md5Password);
		u.sessionKey = Passwords.sessionKey();
		users.add(u);
		BookData b = new BookData(nextId(), u.user.getTenantId());
		books.put(b.book.getBookId(), b);
		DefaultBook.fill(this, b, u);
		return u;
	}

	/** Another book of the user's tenant, filled as a new user's book is (the app never makes one here). */
	BookData addBook(ServerUser u, String bookName) {
		BookData b = new BookData(nextId(), u.user.getTenantId());
		b.book.setBookName(bookName);
		b.book.setIsDefault("0");
		books.put(b.book.getBookId(), b);
		DefaultBook.fill(this, b, u);
		return b;
	}
}
