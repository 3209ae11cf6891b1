/*
 * Stand-in replacement of the app maker's server: what a new user's book starts with. Not the maker's
 * code.
 */
package com.cyvimex.server;

import java.util.Date;

import com.cyvimex.domain.Account;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Tag;

/**
 * Fills a new book with the standard accounts, income and expense categories (the same set the app keeps
 * as its local template book) and a default payee named after the user.
 */
class DefaultBook {
	private static final String SYSTEM_REMARK = "系统类别，不可删改";

	// name | code | subjectCate | drcr | accountType | isCashflow | coSubject (name of an income category)
	private static final String[] ACCOUNTS = {
		"我的钱包||1|0|0|1|", "我的存款||1|0|1|1|", "公交卡||1|0|3|1|", "我的应收款||1|0|6|0|利息收入",
		"支付宝|1011|1|0|12|1|", "待摊费用|1012|1|0|15|0|", "我的信用卡||2|1|5|0|", "我的应付款||2|1|7|0|" };

	// name | code (system categories only)
	private static final String[] INCOMES = {
		"工资|", "奖金|", "补助津贴|", "加班工资|", "利息收入|3005", "兼职|", "礼金|", "分红|", "租金|",
		"投资收益|3007", "中奖|", "意外所得|", "其它|3006" };

	// parent: children
	private static final String[] EXPENSES = {
		"服饰:衣服,鞋帽包包,化妆饰品", "食品酒水:三餐,烟酒茶,水果零食", "居家物业:日常开销,水电煤气,房租,物业费,维修保养",
		"行车交通:公交,打车,加油,路桥费,私车维修", "交通通讯:座机费,手机费,上网费,邮寄费", "休闲娱乐:运动健身,腐败聚会,休闲玩乐" };

	private static final String ICON = "subject_icon23";

	private DefaultBook() {
	}

	static void fill(ServerStore store, BookData b, ServerUser u) {
		int sort = 1;
		for (String row : ACCOUNTS) {
			String[] f = row.split("\\|", -1);
			Subject s = subject(store, b, f[0], f[2], f[3], 0, sort++, "1");
			s.setPid(0);
			s.setSubjectCode(blank(f[1]));
			s.setIsDefault(sort == 2 ? "1" : "0");
			Account a = new Account();
			a.setAccountId(store.nextId());
			a.setTenantId(b.book.getTenantId());
			a.setBookId(b.book.getBookId());
			a.setSubjectId(s.getSubjectId());
			a.setAccountType(Integer.valueOf(f[4]));
			a.setIsCashflow(f[5]);
			a.setIsPay("1");
			a.setCoAmount(0d);
			a.setVer(0);
			a.setCreateTime(new Date());
			b.accounts.put(a.getAccountId(), a);
		}
		sort = 1;
		for (String row : INCOMES) {
			String[] f = row.split("\\|", -1);
			Subject s = subject(store, b, f[0], "3", "1", 0, sort++, "0");
			s.setPid(s.getSubjectId());
			if (f[1].length() > 0) {
				s.setSubjectCode(f[1]);
				s.setStick("1");
				s.setRemark(SYSTEM_REMARK);
			}
		}
		sort = 1;
		for (String row : EXPENSES) {
			String[] f = row.split(":");
			Subject parent = subject(store, b, f[0], "4", "0", 0, sort++, "0");
			parent.setPid(parent.getSubjectId());
			for (String child : f[1].split(",")) {
				Subject s = subject(store, b, child, "4", "0", 1, sort++, "0");
				s.setPid(parent.getSubjectId());
			}
		}
		for (String row : ACCOUNTS) {
			String[] f = row.split("\\|", -1);
			if (f[6].length() > 0) {
				accountOf(b, byName(b, f[0])).setCoSubjectId(byName(b, f[6]).getSubjectId());
			}
		}
		byName(b, "工资").setPic(ICON);
		byName(b, "补助津贴").setPic(ICON);
		byName(b, "衣服").setPic(ICON);

		Payee p = new Payee();
		p.setPayeeId(store.nextId());
		p.setTenantId(b.book.getTenantId());
		p.setBookId(b.book.getBookId());
		p.setPayeeName(u.user.getUsername());
		p.setGroupCode("0");
		p.setFavorite("1");
		p.setIsDefault("1");
		p.setDeleted("0");
		p.setVer(0);
		b.payees.put(p.getPayeeId(), p);
	}

	/**
	 * What the deco edition (3) looks up in a book, as its own template book holds it: the system
	 * decoration category (subject code 4009) and the hidden system tag (tag type 2) every deco voucher
	 * carries. Added once, when an edition-3 app first asks for the book's lists.
	 */
	static void fillDeco(ServerStore store, BookData b) {
		for (Subject s : b.subjects.values()) {
			if ("4009".equals(s.getSubjectCode())) {
				return;
			}
		}
		Subject s = subject(store, b, "装修", "4", "0", 0, 30, "0");
		s.setPid(s.getSubjectId());
		s.setSubjectCode("4009");
		s.setStick("1");
		s.setRemark(SYSTEM_REMARK);

		Tag t = new Tag();
		t.setTagId(store.nextId());
		t.setTenantId(b.book.getTenantId());
		t.setBookId(b.book.getBookId());
		t.setTagName("装修");
		t.setInvisible("1");
		t.setDeleted("0");
		t.setTagType("2");
		t.setVer(0);
		t.setFavorite("0");
		b.tags.put(t.getTagId(), t);
	}

	private static Subject subject(ServerStore store, BookData b, String name, String cate, String drcr, int rank,
			int sort, String isAccount) {
		Subject s = new Subject();
		s.setSubjectId(store.nextId());
		s.setTenantId(b.book.getTenantId());
		s.setBookId(b.book.getBookId());
		s.setSubjectName(name);
		s.setRank(rank);
		s.setSubjectCate(cate);
		s.setDrcr(drcr);
		s.setInvisible("0");
		s.setSort(sort);
		s.setStick("0");
		s.setIsDefault("0");
		s.setRemark("");
		s.setIsAccount(isAccount);
		s.setCurrencyId(b.book.getCurrencyId());
		s.setDeleted("0");
		s.setVer(0);
		s.setFavorite("0");
		s.setCreateTime(new Date());
		b.subjects.put(s.getSubjectId(), s);
		return s;
	}

	private static Subject byName(BookData b, String name) {
		for (Subject s : b.subjects.values()) {
			if (s.getSubjectName().equals(name)) {
				return s;
			}
		}
		return null;
	}

	private static Account accountOf(BookData b, Subject s) {
		for (Account a : b.accounts.values()) {
			if (a.getSubjectId().equals(s.getSubjectId())) {
				return a;
			}
		}
		return null;
	}

	private static String blank(String s) {
		return s.length() == 0 ? null : s;
	}
}
