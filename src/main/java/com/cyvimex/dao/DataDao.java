/*
 * Keeps a local SQLite copy of accounting data in step with a web copy: each local row keeps its
 * own id, and data_id holds the id the web uses for the same record. Download methods named sync*
 * look local rows up by data_id, mostly overwrite those whose ver is lower than the web's, insert
 * unknown ones, and translate foreign keys through data_id lookups or the maps from
 * getLocalIdMaps. Upload-side queries (getUnsynced*, getModifiedVouchers, getEntriesOfVoucher)
 * pick rows with no data_id or with updated='1' and swap local foreign keys for web ids. The
 * update*DataIds methods then write the returned web ids back and clear the flag.
 * createBookWithDefaults seeds a book from the rows stored under tenant 4, book 1, and methods
 * that read the bookId and tenantId fields need the three-argument constructor.
 */
package com.cyvimex.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvimex.common.base.BaseDao;
import com.cyvimex.common.util.Constants;
import com.cyvimex.common.net.Logger;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Budget;
import com.cyvimex.domain.DecoCate;
import com.cyvimex.domain.DecoTran;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Exchange;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.SyncLog;
import com.cyvimex.domain.Tag;
import com.cyvimex.domain.User;
import com.cyvimex.domain.Voucher;
import com.cyvimex.domain.VoucherTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import junit.framework.Assert;

public class DataDao extends BaseDao {

	/**
	 * Book scope for methods that take no Book argument, such as updateVoucherVer, getLocalIdMaps
	 * and the getUnsynced* queries; only the three-argument constructor sets it, so it is null
	 * otherwise.
	 */
	private Integer bookId;
	/**
	 * Tenant scope read by getUnsyncedBudgets and getUnsyncedDecoTrans; like bookId, it stays null
	 * unless the three-argument constructor is used.
	 */
	private Integer tenantId;
	
	public DataDao(Context ctx) {
		super(ctx);
	}

	public DataDao(Context ctx, Integer bookId, Integer tenantId) {
		super(ctx);
		this.bookId = bookId;
		this.tenantId = tenantId;
	}

	/**
	 * Finds a local budget with this name in the book whose subject's data_id equals subjectId, so
	 * subjectId is a web id here, not a local one. syncBudgets uses it to link an existing local
	 * budget to a web budget instead of inserting a second one.
	 */
	private Budget findBudget(int subjectId, String budgetName, Book book) {
		StringBuffer sb = new StringBuffer();
		sb.append("select bu.* from budgets bu,subjects su where bu.budget_name=:budgetName ")
		.append(" and bu.book_id=:bookId and bu.tenant_id=:tenantId and bu.subject_id=su.subject_id and su.data_id=:dataId");
		Budget budget = (Budget) query(sb.toString())
				.setParam("dataId", subjectId, true)
				.setParam("budgetName", budgetName, true)
				.setParam("bookId", book.getBookId(), true)
				.setParam("tenantId", book.getTenantId(), true)
				.unique(Budget.class);
		return budget;
	}
	
	/**
	 * Adds the user's own payee to the new book, flagged as favorite and default. Its id is set by
	 * hand as maxPayeeId()+1 rather than left for the insert to assign.
	 */
	private void createDefaultPayee(Book book, User user) {
		Payee payee = new Payee();
		payee.setPayeeId(this.maxPayeeId() + 1);
		payee.setTenantId(user.getTenantId());
		payee.setBookId(book.getBookId());
		payee.setPayeeName(user.getUsername());
		payee.setGroupCode("0");
		payee.setFavorite("1");
		payee.setIsDefault("1");
		payee.setDeleted("0");
		payee.setVer(0);
		this.insert(payee);
	}

	/**
	 * Only the name is taken from the source book; currency 1, default flag '1' and version 0 are
	 * fixed. The id is maxBookId()+1, and maxBookId ignores book 1, so existing books 1, 5 and 9
	 * give the new book id 10.
	 */
	private Book createBookForTenant(Book book, Integer tenantId) {
		Book newBook = new Book();
		newBook.setBookId(this.maxBookId() + 1);
		newBook.setTenantId(tenantId);
		newBook.setBookName(book.getBookName());
		newBook.setCreateTime(new Date());
		newBook.setCurrencyId(1);
		newBook.setIsDefault("1");
		newBook.setVer(0);
		newBook.setUpdated("0");
		newBook.setDeleted("0");
		this.insert(newBook);
		return newBook;
	}
	
	/**
	 * Turns a web id into a local id using a map from getLocalIdMaps, whose keys and values are
	 * strings. For example, webId 42 with the entry "42"->"7" returns 7. A null webId, a missing
	 * key or an empty value gives null, so the caller stores a null foreign key rather than
	 * failing.
	 */
	private Integer mapToLocalId(Integer webId, Map idTable) {
		if(webId == null) {
			return null;
		}
		String sLocalId = (String)idTable.get(webId.toString());
		Integer localId = null;
		if(sLocalId != null && !"".equals(sLocalId)) {
			localId = Integer.valueOf(sLocalId);
		}
		return localId;
	}
	
	/**
	 * Resolves a web subject id, stored locally as data_id, to the local subject_id. The query has
	 * no book filter, so the match can come from any book.
	 */
	private Integer findSubjectIdByDataId(Integer dataId) {
		return (Integer) query("select subject_id from subjects where data_id=:dataId")
				.setParam("dataId", dataId)
				.unique(Integer.class);
	}
	
	/**
	 * Copies every subject under tenant 4, book 1 into the new book, and for each subject flagged
	 * is_account='1' also copies its account row. New subject and account ids count up from the
	 * table maxima, read once before the loop. subjectIdMap records old id -> new id so later rows
	 * can rewrite their parent and co-subject references.
	 */
	private void cloneDefaultSubjects(Book book) {
		// add the default subjects
		List subjects = query("select * from subjects at where at.tenant_id='4' and at.book_id='1'")
				.orderBy(" is_account asc,rank asc ")
				.autoFilter(false)
				.list(Subject.class);
		// Because the query orders by is_account and then rank, lower ranks are processed first
		// within each group. A rank-1 row therefore finds its parent in subjectIdMap only if that
		// parent came earlier; a parent not yet seen maps to null.
		Map subjectIdMap = new HashMap();
		Integer subjectId = this.maxSubjectId() + 1;
		Integer accountId = this.maxAccountId() + 1;
		for(int i = 0; i < subjects.size(); i++) {
			Subject subject = (Subject) subjects.get(i);
			// Saved before the id is overwritten, because the account lookup below searches the
			// source book by the original subject id.
			int defaultSubjectId = subject.getSubjectId();
			subjectIdMap.put(subject.getSubjectId(), subjectId);
			subject.setSubjectId(subjectId);
			subject.setTenantId(book.getTenantId());
			subject.setBookId(book.getBookId());
			String cate = subject.getSubjectCate();
			subject.setCurrencyId(book.getCurrencyId());
			subject.setCreateTime(new Date());
			// A rank-1 subject points at its parent's new id, and any other rank becomes its own
			// parent; for example, new subject 57 gets pid 57.
			if(subject.getRank() == 1) {
				subject.setPid((Integer) subjectIdMap.get(subject.getPid()));
			} else {
				subject.setPid(subject.getSubjectId());
			}
			this.insert(subject);
			subjectId += 1;
			if("1".equals(subject.getIsAccount())) {
				Account account = (Account) query("select * from accounts where subject_id=:subjectId and tenant_id='4' and book_id='1' ")
						.autoFilter(false)
						.setParam("subjectId", defaultSubjectId, true)
						.unique(Account.class);
				account.setAccountId(accountId);
				account.setSubjectId(subject.getSubjectId());
				account.setTenantId(book.getTenantId());
				account.setBookId(book.getBookId());
				// Co-subject references go through subjectIdMap, so they resolve only to subjects
				// copied earlier in the loop; a null or zero coSubjectId is left as it is.
				if(account.getCoSubjectId() != null && account.getCoSubjectId() > 0) {
					Integer coSubjectId = (Integer) subjectIdMap.get(account.getCoSubjectId());
					account.setCoSubjectId(coSubjectId);
				}
				this.insert(account);
				accountId += 1;
			}
		}

	}
	
	/**
	 * Copies the template tags of tenant 4, book 1 (such as the system tag that every deco voucher
	 * carries) into the new book; each copy gets a new tag id.
	 */
	private void cloneDefaultTags(Book book) {
		List tags = query("select * from tags where tenant_id=:tenantId and book_id=:bookId")
				.setParam("tenantId", 4, true)
				.setParam("bookId", 1, true)
				.autoFilter(false)
				.list(Tag.class);
		for(int i = 0; i < tags.size(); i++) {
			Tag tag = (Tag) tags.get(i);
			tag.setTagId(null);
			tag.setTenantId(book.getTenantId());
			tag.setBookId(book.getBookId());
			this.insert(tag);
		}
	}

	/**
	 * Web deco category id to local deco_cate_id via data_id, with no book filter.
	 */
	private Integer findDecoCateIdByDataId(Integer dataId) {
		return (Integer) this.query("select deco_cate_id from deco_cates where data_id=:dataId")
				.setParam("dataId", dataId)
				.unique(Integer.class);
		
	}
	
	/**
	 * Web voucher id to local voucher_id via data_id, with no book filter; syncDecoTrans uses it
	 * to attach new deco transactions.
	 */
	private Integer findVoucherIdByDataId(Integer dataId) {
		return (Integer) this.query("select voucher_id from vouchers where data_id=:dataId")
				.setParam("dataId", dataId)
				.unique(Integer.class);
		
	}

	/**
	 * Web tag id to local tag_id via data_id, with no book filter.
	 */
	private Integer findTagIdByDataId(Integer dataId) {
		return (Integer) this.query("select tag_id from tags where data_id=:dataId")
				.setParam("dataId", dataId)
				.unique(Integer.class);
		
	}
	/**
	 * Largest book id other than book 1, or Constants.INITIAL_ID when no such row exists or max()
	 * comes back null. listMaps returns column values as strings, hence the parse, and callers add
	 * 1 to get the next free id.
	 */
	private int maxBookId() {
		List list = this.query("select max(book_id) as id from books where book_id!='1'")
				.autoFilter(false)
				.listMaps();
		int ret = Constants.INITIAL_ID;
		if(list != null && list.size() > 0) {
			String id = (String) ((Map)list.get(0)).get("id");
			if(id != null) {
				return Integer.parseInt(id);
			}
		}
		return ret;
	}

	/**
	 * Reverse of the find*IdByDataId helpers: local id to web id. Gives null for a book that has
	 * no data_id yet.
	 */
	private Integer findBookDataId(Integer bookId) {
		return (Integer) query("select data_id from books where book_id=:bookId")
				.setParam("bookId", bookId)
				.unique(Integer.class);
	}
	
	/**
	 * Local voucher id to its web data_id, used when deco transactions are prepared for upload.
	 */
	private Integer findVoucherDataId(Integer voucherId) {
		return (Integer) query("select data_id from vouchers where voucher_id=:voucherId")
				.setParam("voucherId", voucherId)
				.unique(Integer.class);
	}

	/**
	 * Local deco category id to its web data_id; getUnsyncedBudgets also calls it with a budget's
	 * subjectId when the budget type is "1".
	 */
	private Integer findDecoCateDataId(Integer decoCateId) {
		return (Integer) query("select data_id from deco_cates where deco_cate_id=:decoCateId")
				.setParam("decoCateId", decoCateId)
				.unique(Integer.class);
	}
	
	/**
	 * Local tag id to its web data_id, used by getUnsyncedDecoTrans.
	 */
	private Integer findTagDataId(Integer tagId) {
		return (Integer) query("select data_id from tags where tag_id=:tagId")
				.setParam("tagId", tagId)
				.unique(Integer.class);
	}
	
	/**
	 * Same scheme as maxBookId, but over every account in every book and tenant.
	 */
	private int maxAccountId() {
		List list = this.query("select max(account_id) as id from accounts")
				.autoFilter(false)
				.listMaps();
		int ret = Constants.INITIAL_ID;
		if(list != null && list.size() > 0) {
			String id = (String) ((Map)list.get(0)).get("id");
			if(id != null) {
				return Integer.parseInt(id);
			}
		}
		return ret;
	}
	
	/**
	 * Same scheme as maxBookId, but over every subject in every book and tenant; both
	 * cloneDefaultSubjects and syncSubjectsAndAccounts count up from it.
	 */
	private int maxSubjectId() {
		List list = this.query("select max(subject_id) as id from subjects")
				.autoFilter(false)
				.listMaps();
		int ret = Constants.INITIAL_ID;
		if(list != null && list.size() > 0) {
			String id = (String) ((Map)list.get(0)).get("id");
			if(id != null) {
				return Integer.parseInt(id);
			}
		}
		return ret;
	}
	
	/**
	 * Same scheme as maxBookId, but over all payees.
	 */
	private int maxPayeeId() {
		List list = this.query("select max(payee_id) as id from payees")
				.autoFilter(false)
				.listMaps();
		int ret = Constants.INITIAL_ID;
		if(list != null && list.size() > 0) {
			String id = (String) ((Map)list.get(0)).get("id");
			if(id != null) {
				return Integer.parseInt(id);
			}
		}
		return ret;
	}
	
	/**
	 * Builds a tenant's book from book 1 and the given user: the book row, then copied subjects
	 * and accounts, copied tags and the user's payee. All four inserts share one transaction, so
	 * if any step throws, endTransaction runs without setTransactionSuccessful and none of them
	 * are kept. The source book and the user are read before the transaction opens.
	 */
	public Book createBookWithDefaults(int tenantId, int userId) {
		Book defaultBook = (Book) this.findById(1, Book.class);
		User user = (User) this.findById(userId, User.class);
		getWritableDb().beginTransaction();
		Book newBook = null;
		try {
			newBook = this.createBookForTenant(defaultBook, tenantId);
			this.cloneDefaultSubjects(newBook);
			this.cloneDefaultTags(newBook);
			this.createDefaultPayee(newBook, user);
			
			
			getWritableDb().setTransactionSuccessful();
		} finally {
			getWritableDb().endTransaction();
		}
		this.closeDb();
		return newBook;
	}

	/**
	 * The argument is matched against data_id, so despite its name it takes the web id of the
	 * book.
	 */
	public Book getBookByDataId(Integer bookId) {
		Logger.debug("syncdebug", "getBookByDataId dataId="+bookId);
		Book b = (Book) query("select * from books where data_id=:dataId")
				.setParam("dataId", bookId)
				.unique(Book.class);
		closeDb();
		return b;
	}

	/**
	 * Exact-name match within one book and tenant; updateVoucherTags calls it once for each name
	 * in a voucher's tag string.
	 */
	public Tag getTagByName(Book book, String tagName){
		return (Tag)query("select * from tags where tag_name=:tagName and book_id=:bookId and tenant_id=:tenantId")
				.autoFilter(false)
				.setParam("tagName", tagName)
				.setParam("bookId", book.getBookId(), true)
				.setParam("tenantId", book.getTenantId(), true)
				.unique(Tag.class);
	}

	/**
	 * Returns a user whose username is not 'demo'. The subquery only makes the result depend on at
	 * least one such user existing.
	 */
	public User getNonDemoUser(){
		return (User)query("select * from users where (select count(user_id) from users where username!='demo')>0 and username!='demo'")
				.unique(User.class);
	}

	/**
	 * The tenant's user with the lowest user_id, limited to one row.
	 */
	public User getFirstUserOfTenant(int tenantId){
		StringBuffer sb = new StringBuffer();
		sb.append("select * from users where tenant_id=:tenantId");
		return (User)query(sb.toString())
				.setParam("tenantId",tenantId, true)
				.orderBy(" user_id asc")
				.limit(1)
				.unique(User.class);
	}

	/**
	 * Matches the username and password against the stored columns exactly as given, then closes
	 * the database.
	 */
	public User findUserByLogin(String username,String password){
		String sql = "select * from users where username=:userName and password=:passWord ";
		User u = (User)query(sql)
				.setParam("userName",username, true)
				.setParam("passWord",password, true)
				.unique(User.class);
		closeDb();
		return u;
	}

	
	/**
	 * Maps entry number -> local entry id for one voucher. listMaps keys are the camel-case forms
	 * of the column names and its values are strings, which is why syncVoucherWithEntries removes
	 * by entryNo.toString() and parses the id.
	 */
	public Map getEntryNoToIdMap(Book book, Integer voucherId) {
		List entries = this.query("select entry_no,entry_id from entrys where voucher_id=:voucherId and book_id=:bookId")
			.setParam("voucherId", voucherId, true)
			.setParam("bookId", book.getBookId(), true)
			.listMaps();
		Map ret = new HashMap();
		for(Map en:(List<Map>)entries) {
			ret.put(en.get("entryNo"), en.get("entryId"));
		}
		return ret;
	}

	/**
	 * Undeletes subjects that are flagged deleted but still have live entries in the book. ver is
	 * lowered by one so that the sync methods' "local ver < web ver" test treats a web copy at the
	 * same version as newer. For example, local ver 4 becomes 3, and a web subject at ver 4 will
	 * then overwrite it.
	 */
	public void restoreDeletedSubjects(Book book) {
		List subjects = this.query("select sj.subject_id from subjects sj,entrys en where en.subject_id=sj.subject_id and en.deleted='0' and sj.deleted='1' and sj.book_id=:bookId ")
				.setParam("bookId", book.getBookId(), true)
				.listMaps();
		for(Object x:subjects) {
			Map m = (Map ) x;
			Integer subjectId = Integer.valueOf((String)m.get("subjectId"));
			this.query("update subjects set deleted='0',ver=ver-1 where book_id=:bookId and tenant_id=:tenantId and subject_id=:subjectId")
				.setParam("bookId", book.getBookId(), true)
				.setParam("tenantId", book.getTenantId(), true)
				.setParam("subjectId", subjectId, true)
				.execute();
		}
		closeDb();
	}
	
	/**
	 * Reconciles voucher_tags rows with the voucher's semicolon-separated tag names. A null or
	 * empty tag string removes every link of the voucher. Otherwise the existing links are loaded
	 * into tagIds (tag id -> voucher_tag_id), each named tag found in the book is removed from
	 * tagIds or, if absent there, gets a new link, and whatever is left in tagIds afterwards is
	 * deleted. Empty segments, as in "a;;b", and names with no tag are skipped.
	 */
	public void updateVoucherTags(Book book, Voucher voucher) {
		String tags = voucher.getTags();
		Logger.debug("==========tags:",""+tags);
		if(tags == null || "".equals(tags)) {
			query("delete from voucher_tags where book_id=:bookId and voucher_id=:voucherId ")
					.autoFilter(false)
					.setParam("bookId", book.getBookId(), true)
					.setParam("voucherId", voucher.getVoucherId(), true)
					.execute();
			return;
		}
		List vtags = query("select tag_id,voucher_tag_id from voucher_tags where book_id=:bookId and voucher_id=:voucherId")
				.autoFilter(false)
				.setParam("bookId", book.getBookId(), true)
				.setParam("voucherId", voucher.getVoucherId(), true)
				.listMaps();
		Map tagIds = new HashMap();
		for( Object x:vtags) {
			Map m = (Map) x;
			tagIds.put( 
					(String) m.get("tagId"), 
					(String) m.get("voucherTagId"));
		}
		StringBuffer sb = new StringBuffer();
		String[] ts = tags.split(";");
		for(String name:ts) {
			if(name == null || "".equals(name)) {
				continue;
			}
			Tag tag = getTagByName(book, name);
			if(tag != null) {
				String tagId = (String) tagIds.remove(tag.getTagId());
				if(tagId == null) {
					VoucherTag vtag = new VoucherTag();
					vtag.setBookId(book.getBookId());
					vtag.setTenantId(book.getTenantId());
					vtag.setTagId(tag.getTagId());
					vtag.setVoucherId(voucher.getVoucherId());
					this.insert(vtag);
				}
			}
		}
		for(Object x:tagIds.values()) {
			String tagId = (String) x;
			query("delete from voucher_tags where voucher_tag_id=:voucherTagId and book_id=:bookId")
					.autoFilter(false)
					.setParam("bookId", book.getBookId(), true)
					.setParam("voucherTagId", tagId, true)
					.execute();
		}
	}
	
	/**
	 * Mirrors the web's books for the tenant, matching local books by data_id, which holds the web
	 * book id. An unknown web book is inserted with its web id moved to data_id and is never made
	 * the default. A known one overwrites the local row, with no version check, but keeps the
	 * local id, tenant and default flag.
	 */
	public void syncBooks(Book book, List books) {
		List myBooks = this.query("select * from books where tenant_id=:tenantId")
				.setParam("tenantId", book.getTenantId())
				.list(Book.class);
		Map bs = new HashMap();
		for(Book b:(List<Book>)myBooks) {
			bs.put(b.getDataId(), b);
		}
		for(Book b:(List<Book>)books) {
			Book mine = (Book) bs.get(b.getBookId());
			if(mine == null) {
				b.setTenantId(book.getTenantId());
				b.setDataId(b.getBookId());
				b.setBookId(null);
				b.setIsDefault("0");
				this.insert(b);
			} else {
				b.setDataId(b.getBookId());
				b.setBookId(mine.getBookId());
				b.setTenantId(mine.getTenantId());
				b.setIsDefault(mine.getIsDefault());
				b.setUpdated("0");
				this.update2(b);
			}
		}
		this.closeDb();
	}
	
	/**
	 * Works in two passes. First each web subject is matched by data_id, and sids collects web
	 * subject id -> local subject id for every subject, whichever branch it takes; newer web
	 * versions overwrite, and unknown subjects are inserted with ids from maxSubjectId()+1. Then
	 * each web account is tied through sids to its local subject and is updated or inserted, with
	 * co-subjects rewritten the same way.
	 */
	public void syncSubjectsAndAccounts(Book book, List subjects, List accounts) {
		List mySubjects = this.query("select * from subjects where book_id=:bookId and tenant_id=:tenantId")
				.setParam("bookId", book.getBookId())
				.setParam("tenantId", book.getTenantId())
				.list(Subject.class);
		Map mss = new HashMap();
		for( Subject subj:(List<Subject>)mySubjects) {
			mss.put(subj.getDataId(), subj);
		}
		Map sids = new HashMap();
		Integer subjectId = this.maxSubjectId() + 1;
		Integer accountId = this.maxAccountId() + 1;
		for( Subject subj:(List<Subject>)subjects) {
			int dataId = subj.getSubjectId();
			Subject mine = (Subject) mss.get(dataId);
			// Update branch: parents are resolved by data_id in the database, because the parent
			// may already exist locally. Account-flagged subjects get pid 0, and the local
			// favorite flag is kept.
			if(mine != null && mine.getVer() < subj.getVer()) {
				sids.put(subj.getSubjectId(), mine.getSubjectId());
				subj.setSubjectId(mine.getSubjectId());
				subj.setDataId(dataId);
				subj.setTenantId(book.getTenantId());
				subj.setBookId(book.getBookId());
				if(subj.getRank() != null && subj.getRank() == 1) {
					Integer parentSubjectId = this.findSubjectIdByDataId(subj.getPid());
					subj.setPid(parentSubjectId);
				} else {
					if("1".equals(subj.getIsAccount())) {
						subj.setPid(0);
					} else {
						Integer parentSubjectId = this.findSubjectIdByDataId(subj.getPid());
						subj.setPid(parentSubjectId);
					}
				}
				subj.setFavorite(mine.getFavorite());
				this.update2(subj);
			} else if(mine == null) {
				sids.put(subj.getSubjectId(), subjectId);
				subj.setSubjectId(subjectId);
				subj.setDataId(dataId);
				subj.setTenantId(book.getTenantId());
				subj.setBookId(book.getBookId());
				// Insert branch: a rank-1 parent is resolved only through sids, so it must come
				// earlier in the web list. Other non-account subjects become their own parent; for
				// example, new id 120 gets pid 120.
				if(subj.getRank() != null && subj.getRank() == 1) {
					subj.setPid((Integer)sids.get(subj.getPid()));
				} else {
					if("1".equals(subj.getIsAccount())) {
						subj.setPid(0);
					} else {
						subj.setPid(subjectId);
					}
				}
				subj.setFavorite("0");
				this.insert(subj);
				subjectId += 1;
			} else {
				sids.put(subj.getSubjectId(), mine.getSubjectId());
			}
		}
		
		List myAccounts = this.query("select * from accounts where book_id=:bookId and tenant_id=:tenantId")
				.setParam("bookId", book.getBookId())
				.setParam("tenantId", book.getTenantId())
				.list(Account.class);
		Map aids = new HashMap();
		for(Account a:(List<Account>)myAccounts) {
			aids.put(a.getDataId(), a);
		}
		for( Account acc:(List<Account>)accounts) {
			// localSubjectId
			int sjectId = (Integer)sids.get(acc.getSubjectId());
			Logger.debug("syncdebug", "DataDao updateSubjects localSubjectId="+sjectId+";accountId="+accountId);
			// The local account is found by its subject rather than by data_id, and it is
			// overwritten without a version check.
			Account mine = (Account) this.query("select * from accounts where subject_id="+sjectId)
					.unique(Account.class);
			int dataId = acc.getAccountId();
			if(mine != null) {
				acc.setDataId(dataId);
				acc.setAccountId(mine.getAccountId());
				acc.setSubjectId(mine.getSubjectId());
				acc.setTenantId(book.getTenantId());
				acc.setBookId(book.getBookId());
				if(acc.getCoSubjectId() != null && acc.getCoSubjectId() > 0) {
					Integer coSubjectId = (Integer) sids.get(acc.getCoSubjectId());
					
					Logger.debug("syncdebug", "DataDao updateSubjects coSubjectId="+coSubjectId);
					acc.setCoSubjectId(coSubjectId);
				}
				Logger.debug("syncdebug", "----"+acc.getIsCashflow()+";"+acc.getAccountType());
				this.update2(acc);
			} else if(mine == null){
				acc.setDataId(dataId);
				// New accounts take consecutive ids starting at maxAccountId()+1, read before the
				// first pass.
				acc.setAccountId(accountId);
				acc.setSubjectId(sjectId);
				acc.setTenantId(book.getTenantId());
				acc.setBookId(book.getBookId());
				if(acc.getCoSubjectId() != null && acc.getCoSubjectId() > 0) {
					Integer coSubjectId = (Integer) sids.get(acc.getCoSubjectId());
					Logger.debug("syncdebug", "DataDao updateSubjects coSubjectId="+coSubjectId);
					acc.setCoSubjectId(coSubjectId);
				}
				this.insert(acc);
				accountId += 1;
			}
		}
		this.closeDb();
	}
	
	/**
	 * Applies one downloaded voucher and its entries. allData holds one Voucher plus Entry
	 * objects; the voucher is taken out first so the rest can be iterated as entries. Payee and
	 * subject ids are translated with the "payee" and "subject" maps from getLocalIdMaps. A local
	 * voucher with a lower ver is overwritten, an unknown voucher not flagged deleted is inserted,
	 * and any other case is left alone.
	 */
	public void syncVoucherWithEntries(Book book, Set allData, Map idTables) {
		if(allData == null) {
			return;
		}
		Map payeeMaps = (Map)idTables.get("payee");
		Map subjectMaps = (Map)idTables.get("subject");
		Map tagMaps = (Map)idTables.get("tag");
		Voucher voucher = null; 
		for(Object x : allData){
			if(x instanceof Voucher) {
				voucher = (Voucher)x;
				// The break comes right after the removal, so the set's iterator is never advanced
				// after the set has changed.
				allData.remove(x);
				break;
			}
		}
		
		if(voucher != null){
			Voucher mine = (Voucher)this.findByDataAndBook(voucher.getVoucherId(), book.getBookId(), Voucher.class);
			if(mine != null && mine.getVer() < voucher.getVer()) { // update the web fields to mine. webEntries->mineEntries
				
				Logger.debug("syncdebug","DataDao updateVoucher localVer<webVew! update!!!! ");
				voucher.setDataId(voucher.getVoucherId());
				voucher.setBookId(book.getBookId());
				voucher.setTenantId(book.getTenantId());
				Integer payeeId = this.mapToLocalId(voucher.getPayeeId(), payeeMaps);
				voucher.setPayeeId(payeeId);
				// The switch to the local id has to come before getEntryNoToIdMap below, which
				// looks entries up by this id. The local picture is kept over the web's.
				voucher.setVoucherId(mine.getVoucherId());
				voucher.setPic(mine.getPic());
				Iterator<Entry> iter = allData.iterator();
				
				Map myEntries = this.getEntryNoToIdMap(book, voucher.getVoucherId());
				getWritableDb().beginTransaction();
				try {
					while(iter.hasNext()) {
						Entry entry = iter.next();
						entry.setDataId(entry.getEntryId());
						entry.setBookId(book.getBookId());
						entry.setTenantId(book.getTenantId());
						entry.setVoucherId(voucher.getVoucherId());
						// Entries are matched by entry number: a match updates that local entry in
						// place, and no match inserts a new one. Each match is removed from
						// myEntries, so the later loop deletes only the local entries the web no
						// longer sends. For example, local entries 1, 2, 3 and web entries 1, 2
						// update 1 and 2 and delete 3.
						String myEntryId = (String) myEntries.remove(entry.getEntryNo().toString());
						entry.setSubjectId(this.mapToLocalId(entry.getSubjectId(), subjectMaps));
						entry.setMateSubjectId(this.mapToLocalId(entry.getMateSubjectId(), subjectMaps));
						
						if(myEntryId == null){
							entry.setEntryId(null);
							this.insert(entry);
						}else{
							entry.setEntryId(Integer.valueOf(myEntryId));
							this.update2(entry);
						}
					}
					
					// Tags are reconciled after the entries and before the voucher row is written,
					// all inside the same transaction.
					this.applyVoucherTags(voucher, tagMaps);
					this.updateVoucherTags(book, voucher);
					
					voucher.setUpdated("0");
					this.update2(voucher);
					for(Object x:myEntries.values()) {
						String entryId = (String) x;
						this.query("delete from entrys where entry_id=:entryId and book_id=:bookId and tenant_id=:tenantId")
							.setParam("bookId", book.getBookId(), true)
							.setParam("tenantId", book.getTenantId(), true)
							.setParam("entryId", entryId, true)
							.execute();
					}
					getWritableDb().setTransactionSuccessful();
				} finally {
					getWritableDb().endTransaction();
				}
				// A web voucher that arrives flagged deleted is first written like any other
				// update, then handed to VoucherDao for deletion once the transaction has ended.
				if("1".equals(voucher.getDeleted())) {
					VoucherDao vdao = new VoucherDao(getContext());
					vdao.deleteVoucher(voucher);
					this.closeDb();
					return;
				}
			}else if(mine == null  && !"1".equals(voucher.getDeleted())){ //使用新的Voucher！
				Logger.debug("syncdebug","DataDao updateVoucher local is null ,web is new !!!!");
				voucher.setDataId(voucher.getVoucherId());
				voucher.setBookId(book.getBookId());
				voucher.setTenantId(book.getTenantId());
				Integer payeeId = this.mapToLocalId(voucher.getPayeeId(), payeeMaps);
				voucher.setPayeeId(payeeId);
				voucher.setVoucherId(null);
				voucher.setUpdated("0");
				voucher.setPic(null);
				getWritableDb().beginTransaction();
				try {
					this.applyVoucherTags(voucher, tagMaps);
					
					Integer vid = insert(voucher);
					voucher.setVoucherId(vid);
					this.updateVoucherTags(book, voucher);

					Iterator<Entry> iter = allData.iterator();
					while(iter.hasNext()) {
						Entry entry = iter.next();
						entry.setDataId(entry.getEntryId());
						entry.setBookId(book.getBookId());
						entry.setTenantId(book.getTenantId());
						entry.setVoucherId(vid);
						entry.setSubjectId(this.mapToLocalId(entry.getSubjectId(), subjectMaps));
						entry.setMateSubjectId(this.mapToLocalId(entry.getMateSubjectId(), subjectMaps));
						entry.setEntryId(null);
						this.insert(entry);
					}
					getWritableDb().setTransactionSuccessful();
				} finally {
					getWritableDb().endTransaction();
				}
			}else{
				Logger.debug("syncdebug","DataDao updateVoucher nothing to do!");
				//nothing to do!
			}
			this.closeDb();
		}
		
	}

	/**
	 * Inserts the user if no row has this user_id, otherwise overwrites it, so the local user id
	 * is the same as the incoming one.
	 */
	public void syncUser(User user){
		User u = (User)query("select * from users where user_id="+user.getUserId())
				.unique(User.class);
		if(u == null){
			this.insert(user);
		}else{
			update2(user);
		}
		this.closeDb();
	}
	
	public void applyVoucherTags(Voucher v, Map tagMaps) {
		String newTags = v.getTags();
		Logger.debug("syncdebug", "DataDao updateTags tags="+newTags);
		if(newTags == null || "".equals(newTags)) {
			return;
		}
		v.setTags(newTags);
	}
	
	/**
	 * Stamps the version returned by the server and clears the updated flag; ver is concatenated
	 * into the SQL, while voucherId and the bookId field are bound. A null ver leaves the row
	 * untouched.
	 */
	public void updateVoucherVer(Integer voucherId, Integer ver) {
		if(ver != null) {
			StringBuffer sb = new StringBuffer();
			sb.append("update vouchers set ver=").append(ver).append(",updated='0'");
			sb.append(" where voucher_id=:voucherId and book_id=:bookId");
			this.query(sb.toString())
				.setParam("voucherId", voucherId, true)
				.setParam("bookId", this.bookId, true)
				.execute();
		}
	}
	
	/**
	 * Writes web ids back after an upload. map carries "voucherId" -> the voucher's web id, plus
	 * one "entry<no>" key per entry giving that entry's web id; for example, "entry2"->"881" sets
	 * data_id 881 on entry_no 2. The voucher key is removed first so the loop sees only entry
	 * keys. All updates share one transaction, and a missing voucher id fails the assertion, so
	 * the transaction ends unsuccessful.
	 */
	public void updateVoucherDataIds(Integer voucherId, Map map) {
		getWritableDb().beginTransaction();
		try {
			String vid = (String) map.remove("voucherId");
			Assert.assertNotNull(vid);
			StringBuffer sb = new StringBuffer();
			sb.append("update vouchers set data_id=:dataId,updated='0'");
			sb.append(" where voucher_id=:voucherId and book_id=:bookId");
			this.query(sb.toString())
				.setParam("dataId", vid, true)
				.setParam("voucherId", voucherId, true)
				.setParam("bookId", this.bookId, true)
				.execute();

			Set keySet = map.keySet();
			for(Object key:keySet) {
				String entryNo = (String) key;
				String entryId = (String) map.get(key);
				this.query("update entrys set data_id=:dataId where entry_no=:entryNo and voucher_id=:voucherId and book_id=:bookId")
					.setParam("dataId", entryId, true)
					.setParam("entryNo", entryNo.substring("entry".length()), true)
					.setParam("voucherId", voucherId, true)
					.setParam("bookId", this.bookId, true)
					.execute();
			}
			getWritableDb().setTransactionSuccessful();
		} finally {
			getWritableDb().endTransaction();
		}
		this.closeDb();
	}
	
	/**
	 * Inserts web books as new local rows, moving each web id into data_id and clearing bookId;
	 * there is no check for an existing row. An empty or null list returns before closeDb.
	 */
	public void insertBooks(List books) {
		if(books == null || books.size() == 0) {
			return;
		}
		for(Object x:books) {
			Book b = (Book) x;
			b.setDataId(b.getBookId());
			b.setBookId(null);
			b.setUpdated("0");
			this.insert(b);
		}
		closeDb();
	}
	
	/**
	 * Each key has the form "key<local budget id>" and each value "<web id>-<ver>". For example,
	 * "key12" -> "340-3" sets budget 12 to data_id 340 and ver 3 and clears updated. A value
	 * without '-' or with non-numeric parts throws from the index or the parse.
	 */
	public void updateBudgetDataIds(Map keypairs) {
		Set keySet = keypairs.keySet();
		for(Object k:keySet) {
			String key = (String) k;
			Integer budgetId = Integer.valueOf(key.substring("key".length()));
			String val = (String) keypairs.get(k);
			String[] verId = val.split("-");
			int dataId = Integer.parseInt(verId[0]);
			int ver = Integer.parseInt(verId[1]);
			Logger.debug("syncdebug", "updateBudgetsDataIds dataId="+dataId+"--ver="+ver);
			query("update budgets set data_id="+dataId+",ver="+ver+", updated='0' "
					+ "where budget_id=:budgetId")
					.setParam("budgetId", budgetId, true)
					.execute();
		}
		this.closeDb();
	}
    
  /**
   * Picks one book of the tenant that is not deleted and is not book 1, preferring the one flagged
   * as default, since sorting is_default descending puts '1' before '0'.
   */
  public Book getDefaultBook(int tenantId){
	    Book book =  (Book)query("select * from books where deleted!='1' and book_id!=1 and tenant_id=:tenantId")
	    		.setParam("tenantId", tenantId, true)
	    		.orderBy("is_default desc")
	    		.limit(1)
	    		.unique(Book.class);
	    
	    closeDb();
	    return book;
	  }

	/**
	 * Local subject id to web id; the public counterpart of the private find*DataId helpers, used
	 * by getUnsyncedBudgets.
	 */
	public Integer getSubjectDataId(Integer subjectId) {
		return (Integer) query("select data_id from subjects where subject_id=:subjectId ")
				.setParam("subjectId", subjectId)
				.unique(Integer.class);
				
	}
	
	/**
	 * Newest first by sync_log_id. The tenant comes from getTenantId() inherited from the base
	 * class, not from the tenantId field.
	 */
	public List getSyncLogs(){
		List logs = query("select * from sync_logs where tenant_id=:tenantId")
				.setParam("tenantId",getTenantId(), true)
				.orderBy("sync_log_id desc")
				.list(SyncLog.class);
		closeDb();
		return logs;
	}

	/**
	 * Every book of the user's tenant; there is no deleted filter.
	 */
	public List getBooksOfUser(User user) {
		List list = query("select * from books where tenant_id=:tenantId")
				.setParam("tenantId", user.getTenantId(), true)
				.list(Book.class);
		closeDb();
		return list;
	}

	/**
	 * Runs in a fixed order: first the flag is cleared on the tenant's current defaults (book 1
	 * excluded), then it is set on this book. Running the steps the other way round would clear
	 * the new default as well.
	 */
	public void setDefaultBook(Book book) {
		query("update books set is_default = '0' where tenant_id=:tenantId and is_default = '1' and book_id!='1'")
			.setParam("tenantId", book.getTenantId())
			.execute();
		
		query("update books set is_default = '1' where book_id=:bookId")
			.setParam("bookId", book.getBookId())
			.execute();
		this.closeDb();
	}
	
	/**
	 * A voucher that already reached the server (data_id set) is soft-deleted: its entries and the
	 * voucher get deleted='1', and the voucher gets updated='1', so getModifiedVouchers selects it
	 * and the deletion is uploaded. A voucher never uploaded is removed outright along with its
	 * entries and tag links. Either way every statement shares one transaction.
	 */
	public void deleteVoucher(Book book, Voucher v) {
		SQLiteDatabase  db = getWritableDb();
		db.beginTransaction();
		try{
			if(v.getDataId() != null){
				System.out.println("========执行逻辑删除");
				query("update entrys set deleted=1 where voucher_id=:voucherId and book_id=:bookId")
				.setParam("voucherId", v.getVoucherId(), true)
				.setParam("bookId", book.getBookId(), true)
				.execute();
				//逻辑删除
				v.setUpdated("1");
				v.setDeleted("1");
				update2(v);
			}else{
				delete2(v);
 
				query("delete from entrys where voucher_id=:voucherId and book_id=:bookId ")
				.setParam("voucherId", v.getVoucherId(), true)
				.setParam("bookId", v.getBookId(), true)
				.execute();
				query("delete from voucher_tags where tenant_id=:tenantId and book_id=:bookId and voucher_id=:voucherId ")
				.setParam("tenantId", getTenantId(), true)
				.setParam("bookId", book.getBookId(), true)
				.setParam("voucherId",v.getVoucherId(), true)
				.execute();
			}
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
		
		this.closeDb();
	}
	
	/**
	 * Downloads payees, matching local rows by data_id. A newer web payee overwrites the local one
	 * but keeps its id, book, tenant and favorite flag, an unknown payee is inserted with favorite
	 * '0', and same or older versions are skipped. A null list returns before the database is
	 * touched.
	 */
	public void syncPayees(Book book, List payees) {
		if(payees == null) {
			return;
		}
		List myPays = this.query("select * from payees where book_id=:bookId and tenant_id=:tenantId")
				.setParam("bookId", book.getBookId())
				.setParam("tenantId", book.getTenantId())
				.list(Payee.class);
		Map pays = new HashMap();
		for(Payee payee:(List<Payee>)myPays) {
			pays.put(payee.getDataId(), payee);
		}
		for(Payee payee:(List<Payee>)payees) {
			Payee mine = (Payee) pays.get(payee.getPayeeId());
			Logger.debug("syncdebug", "localPayee="+mine);
			if(mine != null && mine.getVer() < payee.getVer()) {
				payee.setDataId(payee.getPayeeId());
				payee.setPayeeId(mine.getPayeeId());
				payee.setBookId(mine.getBookId());
				payee.setTenantId(mine.getTenantId());
				payee.setFavorite(mine.getFavorite());
				this.update2(payee);
			} else if(mine == null) {
				payee.setDataId(payee.getPayeeId());
				payee.setBookId(book.getBookId());
				payee.setTenantId(book.getTenantId());
				payee.setPayeeId(null);
				payee.setFavorite("0");
				this.insert(payee);
			}
		}
		this.closeDb();
	}


	/**
	 * keys holds the server reply as strings under "dataId" and "ver". Both are bound as given,
	 * and the updated flag is cleared.
	 */
	public void updateDecoTranDataIds(Integer decoTranId, Map keys) {
		String dataId = (String) keys.get("dataId");
		String ver = (String)keys.get("ver");
		Logger.debug("syncdebug", "DataDao updateDecoTranDataIds decoTranId="+decoTranId+";dataId="+dataId);
		query("update deco_trans set data_id=:dataId ,ver=:ver,updated='0' where deco_tran_id=:decoTranId")
			.setParam("dataId", dataId)
			.setParam("ver", ver)
			.setParam("decoTranId", decoTranId)
			.execute();
	}
	/**
	 * Collects budgets that need uploading: those never synced (no data_id) and those changed
	 * locally (updated='1'). Before returning, each budget's subjectId is replaced by the web id
	 * of what it points at: a deco category for budget type "1", a subject otherwise. These
	 * changes are made to the objects only and are not written back.
	 */
	public List getUnsyncedBudgets() {
		List budgets = this.query("select * from budgets where (data_id is null or data_id='' or updated = '1' )"
				+ " and book_id=:bookId and tenant_id=:tenantId")
				.setParam("bookId", this.bookId, true)
				.setParam("tenantId", this.tenantId, true)
				.list(Budget.class);
		if(budgets != null && budgets.size() > 0) {
			List<Budget> newBudgets = new ArrayList<Budget>();	
			for(Budget b:(List<Budget>)budgets) {
				if("1".equals(b.getBudgetType())) {
					Integer decoCateId = findDecoCateDataId(b.getSubjectId());
					b.setSubjectId(decoCateId);
				}else{
					Integer subjectId = getSubjectDataId(b.getSubjectId());
					b.setSubjectId(subjectId);
				}
				newBudgets.add(b); 
				
			}
			budgets = newBudgets;
		}
		
		this.closeDb();
		return budgets;
	}
	
	/**
	 * Entries of one voucher in entry_no order, for upload. The two subselects return the web
	 * data_ids of the subject and the mate subject under the names subject_id and mate_subject_id,
	 * the same names as the local columns included by en.*.
	 */
	public List getEntriesOfVoucher(Integer voucherId) {
		StringBuffer sb = new StringBuffer();
		sb.append("select en.* ")
		.append(",(select sj.data_id from subjects sj where sj.subject_id=en.subject_id ) as subject_id ")
		.append(",(select msj.data_id from subjects msj where msj.subject_id=en.mate_subject_id ) as mate_subject_id ")
		.append(" from entrys en where en.voucher_id=:voucherId and en.book_id=:bookId ");
		List entries = this.query(sb.toString())
				.setParam("voucherId", voucherId, true)
				.setParam("bookId", this.bookId, true)
				.orderBy(" entry_no asc ")
				.list(Entry.class);
		return entries;
	}

	/**
	 * Same scheme as restoreDeletedSubjects, for deco categories still used by live deco
	 * transactions; ver is lowered by one for the same reason.
	 */
	public void restoreDeletedDecoCates(Book book) {
		List decoCates = this.query(
				"select dc.deco_cate_id from deco_cates dc,deco_trans dt"
				+ " where dc.deco_cate_id=dt.deco_cate_id and dt.deleted='0' and dc.deleted='1' and dc.book_id=:bookId ")
				.setParam("bookId", book.getBookId(), true)
				.listMaps();
		for(Object x:decoCates) {
			Map m = (Map ) x;
			Integer decoCateId = Integer.valueOf((String)m.get("decoCateId"));
			this.query("update deco_cates set deleted='0', ver=ver-1 where book_id=:bookId and tenant_id=:tenantId"
					+ " and deco_cate_id=:decoCateId ")
				.setParam("bookId", book.getBookId(), true)
				.setParam("tenantId", book.getTenantId(), true)
				.setParam("decoCateId", decoCateId, true)
				.execute();
		}
		this.closeDb();
	}
	
	/**
	 * Same version-guarded pattern as syncPayees, matching on tag data_id; a newer web tag keeps
	 * the local favorite flag, and a new one gets favorite '0'.
	 */
	public void syncTags(Book book, List tags) {
		if(tags == null) {
			return;
		}
		List myTags = this.query("select * from tags where book_id=:bookId and tenant_id=:tenantId")
				.setParam("bookId", book.getBookId())
				.setParam("tenantId", book.getTenantId())
				.list(Tag.class);
		Map pays = new HashMap();
		for(Tag tag:(List<Tag>)myTags) {
			pays.put(tag.getDataId(), tag);
		}
		for(Tag tag:(List<Tag>)tags) {
			Tag mine = (Tag) pays.get(tag.getTagId());
			if(mine != null && mine.getVer() < tag.getVer()) {
				tag.setDataId(tag.getTagId());
				tag.setTagId(mine.getTagId());
				tag.setTenantId(book.getTenantId());
				tag.setBookId(book.getBookId());
				tag.setFavorite(mine.getFavorite());
				this.update2(tag);
			} else if(mine == null) {
				tag.setDataId(tag.getTagId());
				tag.setBookId(book.getBookId());
				tag.setTenantId(book.getTenantId());
				tag.setTagId(null);
				tag.setFavorite("0");
				this.insert(tag);
			}
		}
		this.closeDb();
	}
	
	/**
	 * Builds the three web-id -> local-id maps that syncVoucherWithEntries reads under "tag",
	 * "subject" and "payee", each limited to the bookId field. Keys and values stay the strings
	 * listMaps returns, which is the form mapToLocalId expects.
	 */
	public Map getLocalIdMaps() {
		List tags = this.query("select data_id,tag_id from tags where book_id=:bookId")
			.setParam("bookId", this.bookId)
			.listMaps();
		Map tagMap = new HashMap();
		for(Object x:tags) {
			Map m = (Map) x;
			tagMap.put(m.get("dataId"), m.get("tagId"));
		}
		List subjs = this.query("select data_id,subject_id from subjects where book_id=:bookId")
				.setParam("bookId", this.bookId)
				.listMaps();
		Map subjectMap = new HashMap();
		for(Object x:subjs) {
			Map m = (Map) x;
			subjectMap.put(m.get("dataId"), m.get("subjectId"));
		}
		List pays = this.query("select data_id,payee_id from payees where book_id=:bookId")
				.setParam("bookId", this.bookId)
				.listMaps();
		Map payeeMap = new HashMap();
		for(Object x:pays) {
			Map m = (Map) x;
			payeeMap.put(m.get("dataId"), m.get("payeeId"));
		}
		Map ret = new HashMap();
		ret.put("tag", tagMap);
		ret.put("subject", subjectMap);
		ret.put("payee", payeeMap);
		return ret;
	}
	
	/**
	 * Mirrors exchanges fully. Each web exchange's match is removed from mexchs as it is seen, so
	 * after the loop the map holds only local exchanges absent from the web list. A matched
	 * exchange is overwritten only when its local ver is lower.
	 */
	public void syncExchanges(Book book, List exchanges) {
		if(exchanges==null){
			return;
		}
		List lexchs = query("select * from exchanges where book_id=:bookId and tenant_id=:tenantId")
				.setParam("bookId", book.getBookId(), true)
				.setParam("tenantId", book.getTenantId(), true)
				.list(Exchange.class);
		Map mexchs = new HashMap();
		for(Exchange decotran:(List<Exchange>)lexchs){
			mexchs.put(decotran.getDataId(), decotran);
		}
		for(Exchange wex:(List<Exchange>)exchanges){
			Exchange mex = (Exchange) mexchs.remove(wex.getExchangeId());
			if(mex != null && mex.getVer() < wex.getVer()) {
				wex.setDataId(wex.getExchangeId());
				wex.setBookId(book.getBookId());
				wex.setTenantId(book.getTenantId());
				wex.setExchangeId(mex.getExchangeId());
				this.update2(wex);
			} else if(mex == null) {
				wex.setDataId(wex.getExchangeId());
				wex.setBookId(book.getBookId());
				wex.setTenantId(book.getTenantId());
				wex.setExchangeId(null);
				this.insert(wex);
			}
		}
		// local exchanges the web no longer has are deleted
		Collection col = mexchs.values();
		for(Exchange ex:(Collection<Exchange>)col) {
			this.delete2(ex);
		}
		this.closeDb();
	}
	
	/**
	 * Vouchers created locally and never uploaded, with the payee rewritten to its web id through
	 * the payeeId alias.
	 */
	public List getUnsyncedVouchers() {
		return this.query("select *,(select data_id from payees py where py.payee_id=vc.payee_id ) as payeeId "
				+ "from vouchers vc where (data_id is null or data_id='')  and book_id=:bookId ")
				.setParam("bookId", this.bookId, true)
				.list(Voucher.class);
	}
	
	/**
	 * Downloads budgets, matching on data_id. A newer web version overwrites the local budget,
	 * translating subjectId from web to local id (a deco category for type "1", a subject
	 * otherwise) and keeping the local deleted flag.
	 */
	public void syncBudgets(Book book, List budgets) {
		if(budgets == null) {
			return;
		}
		List mbuds = this.query("select * from budgets where book_id=:bookId and tenant_id=:tenantId")
				.setParam("bookId", book.getBookId())
				.setParam("tenantId", book.getTenantId())
				.list(Budget.class);
		Map mbs = new HashMap();
		for(Budget budget:(List<Budget>)mbuds) {
			mbs.put(budget.getDataId(), budget);
		}
		this.query("select data_id,subject_id from subjects where book_id=:bookId and tenant_id=:tenantId")
				.setParam("bookId", book.getBookId())
				.setParam("tenantId", book.getTenantId())
				.listMaps();
		for(Budget budget:(List<Budget>)budgets) {
			Budget curBudget = (Budget) mbs.get(budget.getBudgetId());
			Logger.debug("syncdebug", "localBudget="+curBudget);
			if(curBudget != null && curBudget.getVer() < budget.getVer()) {
				budget.setDataId(budget.getBudgetId());
				budget.setBudgetId(curBudget.getBudgetId());
				budget.setSubjectId("1".equals(budget.getBudgetType())
						? this.findDecoCateIdByDataId(budget.getSubjectId())
						: this.findSubjectIdByDataId(budget.getSubjectId()));
				budget.setBookId(curBudget.getBookId());
				budget.setTenantId(curBudget.getTenantId());
				budget.setUpdated("0");
				budget.setDeleted(curBudget.getDeleted());
				
				Logger.debug("syncdebug","DataDao updateBudgetss "+budget.getBudgetId()+";"+budget.getAmount());
				this.update2(budget);
			} else if(curBudget == null) {
				// Unknown web budget: if the book already has a budget with the same name whose
				// subject carries this web subject id, only its data_id is linked and nothing is
				// inserted. Otherwise a new budget is inserted with a translated subject id.
				Budget s = this.findBudget(budget.getSubjectId(), budget.getBudgetName(), book);
				if(s != null ){
					s.setDataId(budget.getBudgetId());
					s.setUpdated("0");
					this.update2(s);
					continue;
				}
				budget.setDataId(budget.getBudgetId());
				budget.setBookId(book.getBookId());
				budget.setTenantId(book.getTenantId());
				Integer dataId = budget.getSubjectId();
				Integer subjectId = "1".equals(budget.getBudgetType())
						? this.findDecoCateIdByDataId(dataId)
						: this.findSubjectIdByDataId(dataId);
				Logger.debug("syncdebug","DataDao updateBudgetss webSubjectId="+dataId+";subjectId="+subjectId);
				budget.setSubjectId(subjectId);
				budget.setBudgetId(null);
				budget.setDeleted("0");
				budget.setUpdated("0");
				this.insert(budget);
			} else {
				Logger.debug("syncdebug","DataDao updateBudgetss nothing todo!"+budget.getVer()+";"+budget.getBudgetId());
				//nothing todo!
			}
		}
		this.closeDb();
	}
	
	/**
	 * Vouchers already uploaded (data_id above 0) that have changed locally since, with payee_id
	 * replaced by the payee's web id.
	 */
	public List getModifiedVouchers() {
		StringBuffer sb = new StringBuffer();
		sb.append("select vc.* ").append(",(select data_id from payees py where py.payee_id=vc.payee_id ) as payee_id ")
		.append("from vouchers vc where vc.data_id>0 and vc.book_id=:bookId and updated='1' ");
		return this.query(sb.toString())
				.setParam("bookId", this.bookId, true)
				.list(Voucher.class);
	}

	/**
	 * voucherIds are web ids, so each local voucher found has a data_id and deleteVoucher takes
	 * its soft-delete path. Resetting updated to '0' afterwards keeps this server-sent deletion
	 * out of getModifiedVouchers. Ids with no local voucher are ignored.
	 */
	public void deleteVouchers(Book book, List voucherIds) {
		for(Object x:voucherIds){
			Integer vid = (Integer) x;
			Voucher v = (Voucher)this.findByDataAndBook(vid, book.getBookId(), Voucher.class);
			if(v != null){
				deleteVoucher(book, v);
				v.setUpdated("0");
				this.update2(v);
			}
		}
		closeDb();
	}
	
	/**
	 * Deco transactions that need uploading, with the book, deco category, voucher and tag ids
	 * each rewritten from local id to web data_id. A reference that has not been uploaded yet
	 * becomes null.
	 */
	public List getUnsyncedDecoTrans() {
		List trans = this.query("select * from deco_trans where (data_id is null or data_id='' or updated = '1' )"
				+ " and book_id=:bookId and tenant_id=:tenantId")
				.setParam("bookId", this.bookId, true)
				.setParam("tenantId", this.tenantId, true)
				.list(DecoTran.class);
		
		List<DecoTran> ret = new ArrayList<DecoTran>();
		if(trans!= null && trans.size()>0) {
    		for(DecoTran tran:(List<DecoTran>)trans) {
    			tran.setBookId(this.findBookDataId(tran.getBookId()));
    			tran.setDecoCateId(this.findDecoCateDataId(tran.getDecoCateId()));
    			tran.setVoucherId(this.findVoucherDataId(tran.getVoucherId()));
    			tran.setTagId(this.findTagDataId(tran.getTagId()));
    			ret.add(tran);
    		}
    		trans.clear();
    	}
    	this.closeDb();
		return ret;
	}
	
	/**
	 * Updates newer web deco categories and inserts unknown ones, matching on data_id and clearing
	 * updated in both cases. A null list returns before any query.
	 */
	public void syncDecoCates(Book book, List cates) {
		 if(cates == null){
			 return;
		 }
		 List lcates = query("select * from deco_cates where book_id=:bookId and tenant_id=:tenantId")
				 .setParam("bookId", book.getBookId(), true)
				 .setParam("tenantId", book.getTenantId(), true)
				 .list(DecoCate.class);
		 Map mcates = new HashMap();
		 for(DecoCate decocate:(List<DecoCate>)lcates){
			 mcates.put(decocate.getDataId(), decocate);
		 }
		 for(DecoCate wv:(List<DecoCate>)cates){
			DecoCate mv = (DecoCate) mcates.remove(wv.getDecoCateId());
				if(mv != null && mv.getVer() < wv.getVer()){
					wv.setDataId(wv.getDecoCateId());
					wv.setBookId(book.getBookId());
					wv.setTenantId(book.getTenantId());
					wv.setDecoCateId(mv.getDecoCateId());
					wv.setUpdated("0");
					this.update2(wv);
				}else if(mv == null){
					wv.setDataId(wv.getDecoCateId());
					wv.setBookId(book.getBookId());
					wv.setTenantId(book.getTenantId());
					wv.setDecoCateId(null);
					wv.setUpdated("0");
					Logger.debug("syncdebug","----"+book.getBookId()+";"+book.getTenantId());
					this.insert(wv);
				}
		 }
		 this.closeDb();
	}
	
	
	/**
	 * A null or empty list skips everything, closeDb included. An update keeps the local voucher
	 * link and translates only the deco category. An insert translates the voucher, category and
	 * tag from web ids, so those have to be synced before the deco transactions.
	 */
	public void syncDecoTrans(Book book, List decotrans) {
		if(decotrans!=null&&decotrans.size()>0){
			List lg = query("select * from deco_trans where book_id=:bookId and tenant_id=:tenantId")
					.setParam("bookId", book.getBookId(), true)
					.setParam("tenantId", book.getTenantId(), true)
					.list(DecoTran.class);
			Map mg = new HashMap();
			for(DecoTran decotran:(List<DecoTran>)lg){
				mg.put(decotran.getDataId(), decotran);
			}
			for(DecoTran wd:(List<DecoTran>)decotrans){
				DecoTran mine = (DecoTran) mg.remove(wd.getDecoTranId());
				
					if(mine != null && mine.getVer() < wd.getVer()){
						wd.setDataId(wd.getDecoTranId());
						wd.setBookId(book.getBookId());
						wd.setTenantId(book.getTenantId());
						wd.setDecoTranId(mine.getDecoTranId());
						wd.setVoucherId(mine.getVoucherId());
						Integer decoCateId = this.findDecoCateIdByDataId(wd.getDecoCateId());
						wd.setDecoCateId( decoCateId);
						wd.setUpdated("0");
						this.update2(wd);
					}else if(mine == null){
						wd.setDataId(wd.getDecoTranId());
						wd.setBookId(book.getBookId());
						wd.setTenantId(book.getTenantId());
						wd.setVoucherId(this.findVoucherIdByDataId(wd.getVoucherId()));
						wd.setDecoCateId(this.findDecoCateIdByDataId(wd.getDecoCateId()));
						wd.setTagId(this.findTagIdByDataId(wd.getTagId()));
						wd.setDecoTranId(null);
						wd.setUpdated("0");
						this.insert(wd);
					}
			 }
			 this.closeDb();
		}	
	}


	/**
	 * Marks the deco transactions with the given web ids as deleted and clears updated, so
	 * getUnsyncedDecoTrans does not send the server-sent deletion back. Each id is concatenated
	 * into the SQL.
	 */
	public void deleteDecoTrans(Book book, List decoTranIds) {
		if(decoTranIds != null && decoTranIds.size() > 0) {
			for(Object x:decoTranIds) {
				Integer gid = (Integer) x;
				Logger.debug("syncdebug", "DataDao deleteDecoTrans decoTranId="+gid);
				this.query("update deco_trans set updated='0', deleted = '1' where data_id="+gid)
					.execute();
			}
		}		
	}
	

}
