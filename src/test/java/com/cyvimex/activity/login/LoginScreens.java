/*
 * Builds, through plain HTTP posts, a user whose book already holds one voucher and one deco
 * category on the server, so login tests can start from data the device has never seen.
 * serverUserWithExpense runs the whole sequence: register, log in, take the first book, rewrite
 * appAuth to carry its bookId, look up subjects and payee, then post the tally and the category.
 * Every request after login shares one params map, so each later post carries the book-scoped
 * appAuth and every field added before it.
 */
package com.cyvimex.activity.login;

import static com.cyvimex.AppDriver.post;
import static com.cyvimex.AppDriver.registerOnServer;
import static com.cyvimex.AppDriver.serverLogin;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.cyvimex.common.net.HttpResponse2;
import com.cyvimex.common.util.CryptoUtils;
import com.cyvimex.common.util.JsonUtils;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Voucher;

/**
 * What the login-area tests add to AppDriver: a user with data that exists on the server only, as if made
 * on another device.
 */
public final class LoginScreens {

	/**
	 * Holds static helpers only, so it is never instantiated.
	 */
	private LoginScreens() {
	}

	/**
	 * Parses an XML reply into a list: listName maps the root element to ArrayList and itemName
	 * maps each child to type, so "books"/"book" gives a list of Book.
	 */
	private static List list(HttpResponse2 reply, String listName, String itemName, Class type) {
		Map types = new HashMap();
		types.put(listName, ArrayList.class);
		types.put(itemName, type);
		return (List) JsonUtils.fromXml(reply.getBody(), types);
	}

	/**
	 * Registers the user on the server (reg.do) and stores there one expense of 12.5 on 三餐 paid from
	 * 我的钱包 to the user's default payee (addVoucher.do), and a deco category 水电 (updateDecoCate.do).
	 * Answers their server ids under "voucher" and "decoCate".
	 */
	public static Map<String, Integer> serverUserWithExpense(String userName, String password) {
		registerOnServer(userName, password);
		Map params = new HashMap();
		params.put("appAuth", serverLogin(userName, CryptoUtils.encrypt(password)));
		// Takes the first book; an empty list throws IndexOutOfBoundsException here.
		Book book = (Book) list(post("qryBooks", params), "books", "book", Book.class).get(0);
		// appAuth is unpacked, given the bookId and packed again under the same root, so the
		// subject, payee and tally requests below act on that book.
		Map auth = (Map) JsonUtils.fromXml((String) params.get("appAuth"), Map.class, "appAuth");
		auth.put("bookId", book.getBookId().toString());
		params.put("appAuth", JsonUtils.toXml(auth, "appAuth"));
		Map<String, Integer> subjects = new HashMap<String, Integer>();
		// Subject names key their ids; a repeated name keeps the last id, and a name the server
		// lacks makes the lookups below null.
		for (Object o : list(post("qrySubjects", params), "subjects", "subject", Subject.class)) {
			subjects.put(((Subject) o).getSubjectName(), ((Subject) o).getSubjectId());
		}
		Payee payee = (Payee) list(post("qryPayees", params), "payees", "payee", Payee.class).get(0);

		Voucher voucher = new Voucher();
		voucher.setVoucherId(1);
		voucher.setActionType("0");
		voucher.setBizType("20");
		voucher.setTradeTime(new Date());
		voucher.setPayeeId(payee.getPayeeId());
		voucher.setRemark("lunch");
		List tally = new ArrayList();
		tally.add(entry(1, subjects.get("三餐"), subjects.get("我的钱包"), "0"));
		tally.add(entry(2, subjects.get("我的钱包"), subjects.get("三餐"), "1"));
		tally.add(voucher);
		Map types = new HashMap();
		types.put("tally", ArrayList.class);
		types.put("voucher", Voucher.class);
		types.put("entry", Entry.class);
		params.put("tally", JsonUtils.toXml(tally, types));
		// The tallyIds reply holds voucherId as a string; Integer.valueOf below throws
		// NumberFormatException if it is missing or not numeric, and dataId of the category reply
		// is handled the same way.
		Map ids = (Map) JsonUtils.fromXml(post("addVoucher", params).getBody(), Map.class, "tallyIds");
		Map cate = new HashMap();
		cate.put("cateName", "水电");
		cate.put("cateGroup", "1");
		params.put("decoCate", JsonUtils.toXml(cate, "decoCate"));
		Map cateIds = (Map) JsonUtils.fromXml(post("updateDecoCate", params).getBody(), Map.class, "decoCate");
		Map<String, Integer> stored = new HashMap<String, Integer>();
		stored.put("voucher", Integer.valueOf((String) ids.get("voucherId")));
		stored.put("decoCate", Integer.valueOf((String) cateIds.get("dataId")));
		return stored;
	}

	/**
	 * Every entry carries the same 12.5 as amount and input amount, currency 1 and the current
	 * time; only its number, the two subject ids and drcr differ.
	 */
	private static Entry entry(int no, Integer subjectId, Integer mateId, String drcr) {
		Entry e = new Entry();
		e.setEntryNo(no);
		e.setSubjectId(subjectId);
		e.setMateSubjectId(mateId);
		e.setDrcr(drcr);
		e.setAmount(12.5);
		e.setInputAmount(12.5);
		e.setCurrencyId(1);
		e.setTradeTime(new Date());
		return e;
	}
}
