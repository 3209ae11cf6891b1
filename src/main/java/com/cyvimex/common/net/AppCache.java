package com.cyvimex.common.net;

import android.content.Context;

import com.cyvimex.common.util.PreferenceStore;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Currency;
import com.cyvimex.domain.User;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton. It is built from the first context given to getInstance.
 */
public class AppCache implements Serializable {
	private static AppCache instance;

	private List bookList;
	private Book book;
	private User user;
	private Map currencyMap = new HashMap();
	private boolean demo = false;
	private boolean readOnly = false;

	private String sessionId;
	private SettingDao database;

	private AppCache(Context context) {
		Logger.debug("devlog", "AppCache init Appcache:==============");
		database = new SettingDao(context);
		List currencies = database.listCurrencies();
		for (Object o : currencies) {
			Currency c = (Currency) o;
			// Keyed by whatever getCurrencyId returns, so lookups must use that same type.
			currencyMap.put(c.getCurrencyId(), c);
		}

		Logger.debug("currencysMap:", "" + currencyMap);
		Integer userId = PreferenceStore.getInstance(context).getUserId();
		Integer bookId = PreferenceStore.getInstance(context).getBookId();
		String sessionId = PreferenceStore.getInstance(context).getAppAuth();
		// User and book load only when both preference ids exist. Otherwise they stay null,
		// getBook2 returns null and getTenantId3 throws.
		if (userId != null && bookId != null) {
			User user = (User) database.findById(userId, User.class);
			Book book = (Book) database.findById(bookId, Book.class);
			// This closes the static helper shared by all DAOs.
			database.closeDb();
			setUser(user);
			setBook(book);
			setSessionId(sessionId);
			// The ids are 0, not null, when nobody is logged in (after "switch user"): no user then.
			setDemo(user != null && "demo".equals(user.getUsername()));
		}

	}

	public static AppCache getInstance(Context context) {
		if (instance == null) {
			instance = new AppCache(context);
		}
		return instance;
	}

	public User getUser() {
		return user;
	}


	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * After a login: the user also decides demo mode, and the session is the login reply that
	 * was stored as preference appAuth.
	 */
	public void saveUser(User user) {
		setUser(user);
		setDemo("demo".equals(user.getUsername()));
		setSessionId(PreferenceStore.getInstance(database.getContext()).getAppAuth());
	}

	/**
	 * Drops the session only; user and book stay until the next login replaces them.
	 */
	public void clearToken() {
		setSessionId(null);
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setBook(Book book) {
		this.book = book;
	}

	public Book getBook2() {
		if(book==null) Logger.debug("devlog", "AppCache getBook() book is null!!!!!!");
		return book;
	}
	
	public Integer getTenantId3(){
		return getBook2().getTenantId();
	}

	public Map getCurrencyMap() {
		return currencyMap;
	}

	public boolean isDemo() {
		return demo;
	}

	public void setDemo(boolean demo) {
		this.demo = demo;
	}

	/**
	 * Only a registered (non-demo) user works against the server.
	 */
	public boolean isOnline() {
		return !demo;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * Clearing instance makes the next getInstance reload everything from preferences. sessionId
	 * and readOnly are not cleared. getCurrencyMap on this old instance now returns null.
	 */
	public void reset() {
		book=null;
		currencyMap =null;
		bookList =null;
		user = null;
		demo = false;
		instance = null;
	}
}
