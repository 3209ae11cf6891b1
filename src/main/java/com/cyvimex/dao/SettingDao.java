/*
 * Reads and writes the app's local SQLite tables for books, subjects (categories and accounts),
 * payees, tags, vouchers with their entries, exchanges, decoration categories, news, reminders and
 * users. Most methods build an SQL string with named parameters, bind the current book id from
 * getBookId2 and the tenant id from getTenantId through BaseDao's query builder, and finish with
 * uniqueResult, list, listMaps, uniqueMap or execute. Deletes follow one rule throughout: a row
 * that has a data id is only flagged deleted='1' and updated, while a row without one is removed
 * outright. Writes that touch several rows run inside a SQLite transaction that is marked
 * successful only after the last step, and many write methods call closeDb once they are done.
 */
package com.cyvimex.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyvimex.common.base.BaseApplication;
import com.cyvimex.common.base.BaseDao;
import com.cyvimex.common.net.DictConstants;
import com.cyvimex.common.net.Logger;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.Book;
import com.cyvimex.domain.Currency;
import com.cyvimex.domain.DecoCate;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Exchange;
import com.cyvimex.domain.News;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Remind;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Tag;
import com.cyvimex.domain.User;
import com.cyvimex.domain.Voucher;

import java.util.Date;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

/**
 * Gets the query builder, insert, update2, delete2, findById, getWritableDb and closeDb from
 * BaseDao.
 */
public class SettingDao extends BaseDao {

	/**
	 * Only hands the context to BaseDao through setContext.
	 */
	public SettingDao(Context context) {
		setContext(context);
	}

//-- ======================  other basic queries  ======================
	public String getPayeeName() {
		StringBuilder sql = new StringBuilder();
		sql.append(" select payee_name from payees py ");
		sql.append(" where py.deleted='").append("0").append("'");
		sql.append(" and py.book_id=:bookId and py.tenant_id=:tenantId ");
		// Default payees sort first, then favourites, so the single value returned is the
		// preferred payee name for the current book and tenant.
		return (String)query(sql.toString()).setParam("bookId", getBookId2(), true).setParam("tenantId", getTenantId(), true)
				.orderBy(" is_default desc,favorite desc").uniqueResult(String.class);
	}

	/**
	 * Counts news rows still marked scanned='0' across the whole table, with no book or tenant
	 * filter; markNewsScanned sets them back to '1'.
	 */
	public Integer countUnscannedNews() {
		return (Integer)query("select count(news_id) from newss where scanned = '0' ").uniqueResult(Integer.class);
	}

	public List listNews() {
		// Ascending text order puts unscanned rows ('0') ahead of scanned ones ('1').
		return query("select * from newss").orderBy("scanned asc").list(News.class);
	}

	/**
	 * Uses the tenant id passed in rather than the current one; with several matching reminders,
	 * remind_id desc with limit 1 keeps the newest.
	 */
	public Remind getRemind(Integer tenantId, String remindType) {
		String sql = "select * from reminds where tenant_id=:tenantId and remind_type=:remindType";
		return (Remind)query(sql).setParam("tenantId", tenantId, true).setParam("remindType", remindType, true)
				.orderBy("remind_id desc").limit(1).uniqueResult(Remind.class);
	}

	public boolean hasDecoTrans(int decoCateId) {
		StringBuffer sql = new StringBuffer();
		sql.append(" select count(dt.deco_cate_id) from deco_trans dt where dt.tenant_id=:tenantId and dt.book_id=:bookId " );
		sql.append("and dt.deleted='0' ");
		sql.append("and dt.deco_cate_id=:decoCateId ");
		// The count of non-deleted transactions for the category is turned into a flag, so a count
		// of 2 gives true and 0 gives false.
		return ((Integer)query(sql.toString())
				.setParam("tenantId", getTenantId(), true)
				.setParam("bookId", getBookId2(), true)
				.setParam("decoCateId", decoCateId, true)
				.uniqueResult(Integer.class)).intValue()>0;
	}

	public String getTagNameDefault() {
		// Skips deleted and invisible tags and returns favourites first, newest tag_id next.
		return (String)query(" select tag_name from tags where deleted!='1' and book_id=:bookId and tenant_id=:tenantId and invisible!='1'")
		.setParam("bookId", getBookId2(), true).setParam("tenantId", getTenantId(), true).orderBy(" favorite desc,tag_id desc").uniqueResult(String.class);
	}

	/**
	 * No order is set, so with several tags of the type the row returned is whichever uniqueResult
	 * takes.
	 */
	public String getTagNameByType(String tagType) {
		return (String)query("select tag_name from tags where book_id=:bookId and tenant_id=:tenantId and deleted!='1' and tag_type=:tagType ")
		.setParam("bookId", getBookId2(), true).setParam("tenantId", getTenantId(), true).setParam("tagType", tagType, true).uniqueResult(String.class);
	}

	public List listCurrencies() {
		return query("select * from currencys")
		.list(Currency.class);
	}

	/**
	 * Only subjects flagged is_account='1', visible and not deleted qualify; default, then
	 * favourite, then lowest sort wins.
	 */
	public String getAccountName() {
		return (String)query("select subject_name from subjects where is_account='1' and invisible='0' and deleted='0' and "+
				"book_id=:bookId and tenant_id=:tenantId")
				.setParam("bookId", getBookId2())
				.setParam("tenantId", getTenantId())
				.orderBy(" is_default desc,favorite desc,sort asc ").uniqueResult(String.class);
	}

	public String getDecoCateLabel() {
		StringBuilder sql = new StringBuilder();
		sql.append(" select cate_group,cate_name from deco_cates ");
		sql.append(" where book_id=:bookId and tenant_id=:tenantId ");
		sql.append(" and deleted='0' ");
		// uniqueMap hands back camel-case keys, which is why the next line reads "cateGroup" and
		// "cateName".
		Map map = query(sql.toString())
				.setParam("bookId", getBookId2(), true)
				.setParam("tenantId", getTenantId(), true)
				.uniqueMap();
		// Builds "<group label>-<name>", taking the group label from DictConstants.expenseTypes;
		// with no matching row the label is an empty string.
		return map!=null?DictConstants.expenseTypes.get(map.get("cateGroup"))+"-"+map.get("cateName"):"";
	}

	public List listSubjectsByFavorite(String subjectCate,int favorite) {
		StringBuilder sql = new StringBuilder();
		sql.append("select * from subjects sj ");
		// Rows must be in category '3' or '4' and also equal subjectCate, so any other subjectCate
		// yields an empty list.
		sql.append("where subject_cate in('3','4') and deleted!='1' and sj.invisible!='1' and subject_cate=:subjectCate ");
		sql.append("and book_id=:bookId and sj.favorite=:favorite ");
		return query(sql.toString()).setParam("subjectCate", subjectCate).setParam("bookId", getBookId2(), true)
				.setParam("favorite", String.valueOf(favorite), true).orderBy("favorite desc, sort asc,subject_id asc").list(Subject.class);
	}

	/**
	 * The account types are written into the SQL text itself rather than bound as parameters.
	 */
	public List listAccounts(Object... accountTypes) {
		StringBuilder accountTypes2 = new StringBuilder();
		accountTypes2.append("(");
		for (int i = 0; i < accountTypes.length; i++) {
			accountTypes2.append(accountTypes[i]);
			if (i != accountTypes.length - 1) {
				accountTypes2.append(",");
			}
		}

		StringBuilder sql = new StringBuilder();
		sql.append("select ac.account_type,ac.account_id,ac.subject_id,ac.co_amount,su.subject_name,su.remark,su.currency_id ");
		// balance is the signed sum over the subject's non-deleted entries in the same book, so
		// amounts 100 (sign 1) and 30 (sign -1) give 70; with no entries SQL sum yields null.
		sql.append(",(select sum(en.amount*en.sign").append(") from entrys en ");
		sql.append(" where en.subject_id=su.subject_id and en.deleted!='1' and en.book_id=su.book_id) as balance ");
		sql.append(" from accounts ac,subjects su where ac.account_type in ");
		sql.append(accountTypes2.append(")").toString());
		sql.append(" and ac.subject_id=su.subject_id and ac.book_id=:bookId and ac.tenant_id=:tenantId and su.deleted!='1' and su.invisible='0'");
		// Returns one map per account row, holding the columns above plus balance.
		return query(sql.toString()).setParam("bookId", getBookId2(), true).setParam("tenantId", getTenantId(), true).listMaps();
	}
	
	/**
	 * Same query as listAccounts for a single bound type, with the subject's stick column added.
	 */
	public List listAccountsByType(int accountType) {
		StringBuilder sql = new StringBuilder();
		sql.append("select ac.account_type,ac.account_id,ac.subject_id,ac.co_amount,su.subject_name,su.remark,su.currency_id,su.stick ");
		sql.append(",(select sum(en.amount*en.sign").append(") from entrys en ");
		sql.append(" where en.subject_id=su.subject_id and en.deleted!='1' and en.book_id=su.book_id) as balance ");
		sql.append(" from accounts ac,subjects su where ac.account_type=:accountType ");
		sql.append("and ac.subject_id=su.subject_id and ac.book_id=:bookId and ac.tenant_id=:tenantId and su.deleted!='1' and su.invisible='0'");
		return query(sql.toString()).setParam("accountType", accountType, true).setParam("bookId", getBookId2(), true).setParam("tenantId", getTenantId(), true).listMaps();
	}

	public List listTags(String type) {
		StringBuilder sql = new StringBuilder();
		sql.append("select * from tags where deleted!='1' and invisible!='1' and book_id=:bookId and tenant_id=:tenantId ");
		// Only "0" selects tags of type '0'; any other value, null included, returns every visible
		// tag whose type is not '0'.
		if("0".equals(type)){
			sql.append("and tag_type=:tagType ");
			return query(sql.toString()).setParam("bookId", getBookId2(), true).setParam("tenantId", getTenantId(), true)
			.setParam("tagType", type).orderBy("favorite desc,tag_id desc").list(Tag.class);
		} else {
			sql.append("and tag_type!='0' ");
			return query(sql.toString()).setParam("bookId", getBookId2(), true).setParam("tenantId", getTenantId(), true)
			.orderBy("favorite desc,tag_id desc").list(Tag.class);
		}
	}

	public User getUser(int tenantId) {
		String sql = "select * from users where tenant_id=:tenantId";
		// Picks the tenant's user with the lowest user_id.
		return (User)query(sql).setParam("tenantId", tenantId, true).orderBy(" user_id asc").limit(1).uniqueResult(User.class);
	}

	public List listBooks() {
		StringBuilder sql = new StringBuilder();
		// Leaves out book_id '1' and lists the default book first.
		sql.append("select * from books where deleted!='1' and tenant_id=:tenantId and book_id!='1'");
		return query(sql.toString()).setParam("tenantId", getTenantId(), true).orderBy(" is_default desc, book_id asc").list(Book.class);
	}

	public List listPayees(String groupCode) {
		StringBuilder sql = new StringBuilder();
		// groupCode must not be null because trim is called on it; "-1" (spaces allowed) lists
		// favourite payees from all groups, sorted by group_code.
		if("-1".equals(groupCode.trim())){
			sql.append("select * from payees where deleted!='1' and book_id=:bookId and tenant_id=:tenantId and favorite='1'");
			return query(sql.toString()).setParam("bookId", getBookId2(), true).setParam("tenantId", getTenantId(), true).orderBy("group_code asc").list(Payee.class);
		} else {
			sql.append("select * from payees where deleted!='1' and book_id=:bookId and tenant_id=:tenantId and group_code=:groupCode");
			return query(sql.toString()).setParam("bookId", getBookId2(), true).setParam("tenantId", getTenantId(), true).setParam("groupCode", groupCode).orderBy("favorite desc,payee_id desc").list(Payee.class);
		}
	}

	public Subject getSubject(int subjectId) {
		// subject_id=pid only matches top-level subjects, which addSubject makes their own parent,
		// so asking for a child's id returns nothing.
		String sql = "select * from subjects where tenant_id=:tenantId and book_id=:bookId and subject_id=:subjectId and deleted!='1' and subject_id=pid";
		return (Subject)query(sql).setParam("tenantId", getTenantId(), true).setParam("bookId", getBookId2(), true)
				.setParam("subjectId", subjectId).orderBy(" subject_id asc").limit(1).uniqueResult(Subject.class);
	}

	public Integer getMaxSubjectSort() {
		// Takes the maximum over every book and tenant; on an empty table SQL max gives null.
		return (Integer)query("select max(sort) from subjects").uniqueResult(Integer.class);
	}

	public String getSubjectNameByCate(String subjectCate) {
		StringBuffer sql = new StringBuffer();
		sql.append("select subject_name from subjects ");
		sql.append(" where subject_cate=:subjectCate and book_id=:bookId and tenant_id=:tenantId");
		sql.append(" and invisible='0' and deleted='0' ");
		// Ranked the same way as getAccountName: default, then favourite, then sort.
		return (String)query(sql.toString()).setParam("bookId", getBookId2()).setParam("tenantId", getTenantId()).setParam("subjectCate", subjectCate).orderBy(" is_default desc,favorite desc,sort asc").uniqueResult(String.class);
	}

	public Integer getMaxAccountSort() {
		// Considers only account subjects, but across all books.
		return (Integer)query("select max(sort) from subjects where is_account='1'").uniqueResult(Integer.class);
	}

	public Integer getAccountIdBySubject(int subjectId) {
		String sql = "select account_id from accounts where subject_id=:subjectId ";
		return (Integer)query(sql).setParam("subjectId", subjectId, true).uniqueResult(Integer.class);
	}

	public Integer getSubjectDataId(Integer subjectId) {
		String sql = "select data_id from subjects where subject_id=:subjectId ";
		return (Integer)query(sql).setParam("subjectId",subjectId).uniqueResult(Integer.class);
	}

	/**
	 * subject_id!=pid keeps a top-level subject from being counted among its own children.
	 */
	public Integer countChildSubjects(Integer pid){
		String sql = "select count(subject_id) from subjects where pid=:pid and subject_id!=pid and book_id=:bookId and tenant_id=:tenantId and deleted!='1'";
		return (Integer)query(sql).setParam("pid", pid).setParam("bookId", getBookId2()).setParam("tenantId", getTenantId()).uniqueResult(Integer.class);
	}

	public List listOtherCurrencies() {
		// Excludes the currency of the current book, read through getBook().
		return query(" select * from currencys where currency_id!=:currencyId ").setParam("currencyId", getBook().getCurrencyId())
		.list(Currency.class);
	}

	public Voucher getVoucher(Integer voucherId) {
		StringBuilder sql = new StringBuilder();
		// The payeeId column carries the payee's data_id rather than the local payee_id.
		sql.append("select *,(select data_id from payees py where py.payee_id=vc.payee_id ) as payeeId ");
		sql.append("from vouchers vc where book_id=:bookId and voucher_id=:voucherId");
		return (Voucher)query(sql.toString()).setParam("bookId", getBookId2(), true)
				.setParam("voucherId",voucherId).uniqueResult(Voucher.class);
	}

	/**
	 * 获取币种编码
	 */
	public String getCurrencyCode(int currencyId) {
		List list = query("select code from currencys where currency_id=:currencyId")
		.setParam("currencyId", currencyId, true).listMaps();
		// Reads the code from the first matching row and falls back to the literal "CHY" when no
		// row matches.
		return list!=null && list.size()>0?(String)((Map)list.get(0)).get("code"):"CHY";
	}

	public Map getBalanceTotals() {
		StringBuilder sql = new StringBuilder();
		sql.append(" select ");
		// Entries on category '1' subjects add to totalCredit; each amount is scaled by the rate
		// expression from exchangeRateSql and by its sign, so 100 at rate 1 with sign -1 adds
		// -100.
		sql.append(" sum(case subject_cate when '1' then en.amount*").append(exchangeRateSql()).append("*en.sign else 0 end) as totalCredit, ");
		// Category '2' entries feed totalDebt; addAccount gives that category to account types 5
		// and 7.
		sql.append(" sum(case subject_cate when '2' then en.amount*").append(exchangeRateSql()).append("*en.sign else 0 end) as totalDebt ");
		sql.append(" from entrys en ,subjects sj ");
		sql.append(" where en.subject_id = sj.subject_id "); 
		sql.append(" and sj.subject_cate in ('1','2') ");
		sql.append(" and en.deleted='0' ");
		sql.append(" and en.tenant_id=:tenantId and en.book_id=:bookId ");
		// Only non-deleted entries of the current book and tenant count, and uniqueMap returns the
		// two totals as one map.
		return query(sql.toString()).setParam("tenantId", getTenantId(), true)
				.setParam("bookId", getBookId2(), true).uniqueMap();
	}

	/**
	 * 获取日记账的分录
	 */
	public List listEntries(Integer voucherId){
		StringBuffer sql = new StringBuffer();
		sql.append("select en.* ");
		// Replaces subject_id and mate_subject_id with the data ids of those subjects, so the
		// returned Entry objects carry data ids in both fields.
		sql.append(",(select sj.data_id from subjects sj where sj.subject_id=en.subject_id ) as subject_id ");
		sql.append(",(select msj.data_id from subjects msj where msj.subject_id=en.mate_subject_id ) as mate_subject_id ");
		sql.append(" from entrys en where en.voucher_id=:voucherId and en.book_id=:bookId ");
		// No deleted filter is applied, so deleted entries are returned too, in entry_no order.
		return query(sql.toString()).setParam("voucherId", voucherId,true)
				.setParam("bookId", getBookId2(),true)
				.orderBy(" entry_no asc ").list(Entry.class);
	}

	public List listCategories(String subjectCate, int pid,
			int favorite) {
		Log.d("robet", "SettingDao qryCategeorys pid=" + pid + ";type=" + favorite);
		// favorite 0 turns off the favourite filter; pid 0 asks for top-level subjects
		// (pid=subject_id) and any other pid asks for that subject's children.
		if(favorite==0){
			if(pid==0){
				StringBuilder sql = new StringBuilder();
				sql.append("select * from subjects sj ");
				sql.append("where subject_cate in('3','4') and deleted!='1' and sj.invisible!='1' and subject_cate=:subjectCate ");
				sql.append("and book_id=:bookId and tenant_id=:tenantId and sj.pid=subject_id ");
				return query(sql.toString()).setParam("subjectCate", subjectCate).setParam("bookId", getBookId2(), true)
						.setParam("tenantId", getTenantId(), true)
						.orderBy("favorite desc, sort asc,subject_id asc").list(Subject.class);
			}else{
				StringBuilder sql = new StringBuilder();
				sql.append("select * from subjects sj ");
				sql.append("where subject_cate in('3','4') and deleted!='1' and sj.invisible!='1' and subject_cate=:subjectCate ");
				sql.append("and book_id=:bookId and tenant_id=:tenantId ");
				sql.append("and sj.pid!=subject_id and sj.pid=:pid ");
				return query(sql.toString()).setParam("subjectCate", subjectCate).setParam("bookId", getBookId2(), true)
						.setParam("tenantId", getTenantId(), true)
						.setParam("pid", pid, true)
						.orderBy("favorite desc, sort asc,subject_id asc").list(Subject.class);
			}
		}else{
			if(pid==0){
				StringBuilder sql = new StringBuilder();
				sql.append("select * from subjects sj ");
				sql.append("where subject_cate in('3','4') and deleted!='1' and sj.invisible!='1' and subject_cate=:subjectCate ");
				sql.append("and book_id=:bookId and sj.pid=subject_id and sj.favorite=:favorite ");
				return query(sql.toString()).setParam("subjectCate", subjectCate).setParam("bookId", getBookId2(), true)
						.setParam("favorite", String.valueOf(favorite), true).orderBy("favorite desc, sort asc,subject_id asc").list(Subject.class);
			}else{
				StringBuilder sql = new StringBuilder();
				sql.append("select * from subjects sj ");
				sql.append("where subject_cate in('3','4') and deleted!='1' and sj.invisible!='1' and subject_cate=:subjectCate ");
				sql.append("and book_id=:bookId and tenant_id=:tenantId ");
				// For example, favorite 1 and pid 12 return the children of subject 12 whose
				// favorite is '1'.
				sql.append("and sj.pid!=subject_id and sj.pid=:pid and sj.favorite=:favorite ");
				return query(sql.toString()).setParam("subjectCate", subjectCate).setParam("bookId", getBookId2(), true)
						.setParam("tenantId", getTenantId(), true)
						.setParam("pid", pid, true)
						.setParam("favorite", String.valueOf(favorite), true)
						.orderBy("favorite desc, sort asc,subject_id asc").list(Subject.class);
			}
		}
	}


	//-- ======================  insert & update  ======================
	public void updateFavorite(int subjectId, String favorite) {
		StringBuilder sql = new StringBuilder();
		// Matches on subject_id alone, with no book or tenant filter.
		sql.append("update subjects set favorite = :favorite where subject_id = :subjectId");
		query(sql.toString()).setParam("favorite", favorite).setParam("subjectId", subjectId).execute();
		closeDb();
	}

	public void saveBook(Book book) {
		// Only the tenant is set here; every other field comes from the caller.
		book.setTenantId(getTenantId());
		insert(book);
		closeDb();
	}

	public void saveExchange(Exchange exchange) {
		exchange.setBookId(getBookId2());
		exchange.setTenantId(getTenantId());
		insert(exchange);
		closeDb();
	}

	/**
	 * Inserts the subject and returns its new id. A top-level subject (pid 0) is then made its own
	 * parent (pid = subject_id); a child keeps its parent's id.
	 */
	public Integer addSubject(Subject subject) {
		subject.setBookId(getBookId2());
		subject.setTenantId(getTenantId());
		// A new subject takes the current book's currency, and the flags below give it a visible,
		// non-default, non-account starting state.
		subject.setCurrencyId(getBook().getCurrencyId());
		subject.setDeleted("0");
		subject.setFavorite("0");
		subject.setIsAccount("0");
		subject.setIsDefault("0");
		subject.setInvisible("0");//可见
		Integer subjectId = insert(subject);
		// getPid() must not be null; intValue is called on it.
		if(subject.getPid().intValue()==0){
			subject.setSubjectId(subjectId);
			subject.setPid(subjectId);
			// update2 writes the new pid back, since the id did not exist until the insert.
			update2(subject);
		}
		closeDb();
		return subjectId;
	}

	public void deleteSubject(Subject subject) {
		// With no data id the subject is removed along with every row whose pid is its id, which
		// covers its children and, for a top-level subject, the row itself again.
		if(subject.getDataId()==null){
			delete2(subject);
			query("delete from subjects where pid=:pid").setParam("pid", subject.getSubjectId(), true).execute();
		}else{
			subject.setDeleted("1");
			// With a data id, children are flagged by pid first and then the subject itself is
			// flagged through update2.
			query("update subjects set deleted = '1' where pid =:pid").setParam("pid", subject.getSubjectId(), true).execute();
			update2(subject);
		}
	}

	public int addAccount(Account account, Subject subject) {
		int subId=0;
		// The subject and account inserts commit together; an exception leaves the transaction
		// unmarked, so endTransaction rolls both back.
		getWritableDb().beginTransaction();
		try {
			// getAccountType() must not be null; its trimmed string decides the subject category
			// and the cashflow flag.
			String accountType=String.valueOf(account.getAccountType().toString().trim());
			subject.setBookId(getBookId2());
			subject.setTenantId(getTenantId());
			subject.setInvisible("0");//可见
			subject.setDeleted("0");
			subject.setVer(0);
			// Types "5" and "7" make a category '2' subject and all others category '1', the same
			// split getSubjectCate makes.
			if(accountType.equals("5") || accountType.equals("7")){
				subject.setSubjectCate("2");
			}else{
				subject.setSubjectCate("1");
			}
			subject.setCreateTime(new Date());
			subject.setRank(0);
			subject.setStick("0");
			subject.setIsAccount("1");
			subject.setFavorite("0");
			subId=this.insert(subject).intValue();
			Log.d("robet", "addAccount SubjectId="+subId);
			
			//2.插入一条账户记录
			account.setTenantId(getTenantId());
			account.setBookId(getBookId2());
			// Links the account to the subject id produced by the insert above.
			account.setSubjectId(subId);
			// Types 0, 1, 3 and 12 are flagged as cash; any other type is non-cash.
			if(accountType.equals("0") || accountType.equals("1")||accountType.equals("3")||accountType.equals("12") ){
				account.setIsCashflow("1");//现金
			}else{
				account.setIsCashflow("0");//非现金
			}
			account.setIsPay("1");
			insert(account);
			getWritableDb().setTransactionSuccessful();
		} finally {
			getWritableDb().endTransaction();
		}
		closeDb();
		// Returns the new subject id, not the account id.
		return subId;
	}


	public void deleteAccount(int subjectId,int accountId) {
		Logger.log("robet", "SettingDao delAccount subjectId="+subjectId+";accountId="+accountId);
		Subject subject = (Subject)this.findById(subjectId, Subject.class);
		// A subject with a data id is only flagged deleted and its account row stays; otherwise
		// both rows are deleted together.
		if(subject.getDataId()!=null){
			subject.setDeleted("1");
			update2(subject);
		}else{
			getWritableDb().beginTransaction();
			try {//取消账户和科目的关系
				query("delete from accounts where account_id=:accountId")
				.setParam("accountId", accountId, true).execute();
				query("delete from subjects where subject_id=:subjectId")
				.setParam("subjectId", subjectId, true).execute();
				getWritableDb().setTransactionSuccessful();
			} finally {
				getWritableDb().endTransaction();
			}
		}
		closeDb();
	}
	
	public Integer saveAccount(Account account, Subject subject) {
		Integer ret=0;
		getWritableDb().beginTransaction();
		try {
			// Returns update2's result for the account; the subject update commits in the same
			// transaction.
			ret=this.update2(account);
			this.update2(subject);
			getWritableDb().setTransactionSuccessful();
		} finally {
			getWritableDb().endTransaction();
		}
		closeDb();
		return ret;
	}

	public int addPayee(Payee payee) {
		payee.setBookId(getBookId2());
		payee.setTenantId(getTenantId());
		payee.setDeleted("0");
		payee.setFavorite("0");
		// Returns the new payee id from the insert.
		int ret=this.insert(payee).intValue();
		closeDb();
		return ret;
	}

	public void saveTag(Tag tag) {
		// New tags start in the current book as visible, not favourite and not deleted.
		tag.setBookId(getBookId2());
		tag.setTenantId(getTenantId());
		tag.setFavorite("0");
		tag.setDeleted("0");
		tag.setInvisible("0");
		insert(tag);
		closeDb();
	}

	public void updateTag(Tag newTag) {
		update2(newTag);
		closeDb();
	}

	public void updateTagByType(Tag newTag,String tagType) {
		update2(newTag);
		closeDb();
	}


	public List listExchanges() {
		// Newest exchange first, by update_time.
		return query(" select * from exchanges ex where ex.book_id=:bookId and tenant_id=:tenantId")
		.setParam("bookId", getBookId2(), true).setParam("tenantId", getTenantId(), true).orderBy(" ex.update_time desc ").list(Exchange.class);
	}


	/**
	 * Each delete runs as its own statement for the current book and tenant.
	 */
	public void clearBookData() {
		query("delete from vouchers where book_id=:bookId and tenant_id=:tenantId")
		.setParam("bookId", getBookId2(), true).setParam("tenantId", getTenantId(), true).execute();
		query("delete from entrys where book_id=:bookId and tenant_id=:tenantId")
		.setParam("bookId", getBookId2(), true).setParam("tenantId", getTenantId(), true).execute();
		query("delete from voucher_tags where book_id=:bookId and tenant_id=:tenantId")
		.setParam("bookId", getBookId2(), true).setParam("tenantId", getTenantId(), true).execute();
		query("delete from tags where book_id=:bookId and tenant_id=:tenantId")
		.setParam("bookId", getBookId2(), true).setParam("tenantId", getTenantId(), true).execute();
		query("delete from payees where book_id=:bookId and tenant_id=:tenantId")
		.setParam("bookId", getBookId2(), true).setParam("tenantId", getTenantId(), true).execute();
		query("delete from subjects where book_id=:bookId and tenant_id=:tenantId")
		.setParam("bookId", getBookId2(), true).setParam("tenantId", getTenantId(), true).execute();
		query("delete from accounts where book_id=:bookId and tenant_id=:tenantId")
		.setParam("bookId", getBookId2(), true).setParam("tenantId", getTenantId(), true).execute();
		query("delete from exchanges where book_id=:bookId and tenant_id=:tenantId")
		.setParam("bookId", getBookId2(), true).setParam("tenantId", getTenantId(), true).execute();
		query("delete from budgets where book_id=:bookId and tenant_id=:tenantId")
		.setParam("bookId", getBookId2(), true).setParam("tenantId", getTenantId(), true).execute();
		
		// Templates are deleted by tenant alone, so every book of the tenant loses them.
		query("delete from templates where tenant_id=:tenantId")
		.setParam("tenantId", getTenantId(), true).execute();
		
		// Decoration transactions and categories are cleared only when BaseApplication.edition is
		// 3.
		if(BaseApplication.edition==3){
		query("delete from deco_trans where book_id=:bookId and tenant_id=:tenantId")
		.setParam("bookId", getBookId2(), true).setParam("tenantId", getTenantId(), true).execute();
		query("delete from deco_cates where book_id=:bookId and tenant_id=:tenantId")
		.setParam("bookId", getBookId2(), true).setParam("tenantId", getTenantId(), true).execute();
		}
		closeDb();
	}
	public void deleteVoucher(int voucherId) {
		Voucher voucher = (Voucher)this.findById(voucherId, Voucher.class);
		SQLiteDatabase db = getWritableDb();
		db.beginTransaction();
		try {
			// With a data id, the voucher's entries and the voucher are flagged deleted and the
			// voucher is marked updated='1'; otherwise the voucher and its entries are removed.
			// Both paths sit in one transaction.
			if(voucher.getDataId()!=null){
				query("update entrys set deleted=1 where voucher_id=:voucherId and book_id=:bookId ")
				.setParam("voucherId", voucher.getVoucherId(), true)
				.setParam("bookId", getBookId2(), true).execute();
				voucher.setUpdated("1");
				voucher.setDeleted("1");
				update2(voucher);
			}else{
				delete2(voucher);
				query("delete from entrys where voucher_id=:voucherId and book_id=:bookId ")
				.setParam("voucherId", voucher.getVoucherId(), true)
				.setParam("bookId", voucher.getBookId(), true).execute();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		closeDb();
	}

	public int saveRemind(Remind remind) {
		// Returns the new reminder id.
		return insert(remind).intValue();
	}

	public void saveUser(User user) {
		// Only inserts; the database stays open until initUserData calls closeDb.
		insert(user);
	}

	/**
	 * Ends the registration started by saveUser. The new user's books, subjects and accounts
	 * come from the server at the first login (LoginSyncThread), so nothing else is written here.
	 */
	public void initUserData() {
		closeDb();
	}

	/**
	 * A payee known to the server (data_id set) is only flagged deleted; a local one is removed.
	 */
	public void deletePayee(Payee payee) {
		if(payee.getDataId()!=null){
			payee.setDeleted("1");
			update2(payee);
		}else{
			delete2(payee);
		}
		closeDb();
	}

	public void markNewsScanned() {
		// Flags every unscanned news row, so countUnscannedNews drops to 0 afterwards.
		query("update newss set scanned = '1' where scanned = '0'").execute();
		closeDb();
	}
	public Integer countVoucherTags(int tagId) {
		// A result above zero means vouchers in the current book still link to the tag.
		return (Integer)query("select count(voucher_tag_id) from voucher_tags where tag_id=:tagId and book_id=:bookId and tenant_id=:tenantId")
		.setParam("tagId", tagId, true).setParam("bookId", getBookId2(), true).setParam("tenantId", getTenantId(), true).uniqueResult(Integer.class);
	}

	public Integer getVoucherIdBySubject(Integer subjectId) {
		StringBuffer sql = new StringBuffer();
		sql.append("").append(" select vc.voucher_id ");
		sql.append(" from vouchers vc,entrys en ");
		sql.append(" where vc.voucher_id= en.voucher_id ");
		// Only vouchers with action_type '0' that have an entry on the subject qualify.
		sql.append(" and vc.action_type='").append("0").append("'");
		sql.append(" and en.tenant_id=:tenantId and en.book_id=:bookId and en.subject_id=:subjectId ");
		return (Integer)query(sql.toString()).setParam("tenantId", getTenantId(), true).setParam("bookId", getBookId2(), true).setParam("subjectId", subjectId)
		.uniqueResult(Integer.class);
	}

	/**
	 * 取subject_id对应的payee_id
	 * @return Integer payeeId
	 */
	public Integer getPayeeIdBySubject(Integer subjectId){
		StringBuffer sql = new StringBuffer();
		// Same join as getVoucherIdBySubject, but it returns the voucher's local payee_id.
		sql.append("").append(" select vc.payee_id ");
		sql.append(" from vouchers vc,entrys en ");
		sql.append(" where vc.voucher_id= en.voucher_id ");
		sql.append(" and vc.action_type='").append("0").append("'");
		sql.append(" and en.tenant_id=:tenantId and en.book_id=:bookId and en.subject_id=:subjectId ");
		return (Integer)query(sql.toString()).setParam("tenantId", getTenantId(), true).setParam("bookId", getBookId2(), true).setParam("subjectId", subjectId)
		.uniqueResult(Integer.class);
	}

	public Entry getEntryBySubject(Integer subjectId) {
		String sql = "select * from entrys where subject_id=:subjectId "+" and book_id=:bookId";
		return (Entry)query(sql).setParam("bookId", getBookId2(), true).setParam("subjectId", subjectId).uniqueResult(Entry.class);
	}

	public Entry getEntryByVoucher(Integer voucherId) {
		String sql = "select * from entrys where voucher_id=:voucherId";
		// Not filtered by book, unlike getEntryBySubject.
		return (Entry)query(sql).setParam("voucherId", voucherId,true).uniqueResult(Entry.class);
	}

	public Integer getSubjectIdByAccountId(Integer accountId) {
		String sql = "select subject_id from accounts where account_id=:accountId";
		return (Integer)query(sql).setParam("accountId", accountId).uniqueResult(Integer.class);
	}
	
	
	public void updateVoucherVer(Integer voucherId, Integer ver) {
		// A null ver leaves the voucher unchanged; otherwise ver is written into the SQL text, so
		// 5 gives "set ver=5", and updated is reset to '0'.
		if(ver!=null){
			query("update vouchers set ver="+ver+",updated='0' where voucher_id=:voucherId and book_id=:bookId")
			.setParam("voucherId", voucherId, true).setParam("bookId", getBookId2(), true).execute();
		}
	}

	public void updateTallyDataIds(Integer voucherId, Map dataIdMap) {
		Logger.log("robet", "SettingDao updateTallyDataIds voucherId="+voucherId+";map="+dataIdMap);
		getWritableDb().beginTransaction();
		try {
			//实体id
			String dataId = (String)dataIdMap.remove("voucherId");
			// A missing voucher id throws AssertionFailedError before the transaction is marked
			// successful, so nothing is committed.
			Assert.assertNotNull(dataId);
			query("update vouchers set data_id=:dataId,updated='0' where voucher_id=:voucherId and book_id=:bookId")
			.setParam("dataId", dataId, true)
			.setParam("voucherId", voucherId, true).setParam("bookId", getBookId2(), true).execute();
			//更新分录
			String entryKey = "entry";
			for (Object key : dataIdMap.keySet()) {
				// Strips the "entry" prefix, so the key "entry2" updates the entry with entry_no
				// "2".
				String entryNo = ((String) key).substring(entryKey.length());
				dataId = (String)dataIdMap.get(key);
				String sql = "update entrys set data_id=:dataId where entry_no=:entryNo and voucher_id=:voucherId and book_id=:bookId";
				query(sql)
				.setParam("dataId", dataId, true)
				.setParam("entryNo", entryNo, true)
				.setParam("voucherId", voucherId, true)
				.setParam("bookId", getBookId2(), true)
				.execute();
			}
			getWritableDb().setTransactionSuccessful();
		} finally {
			getWritableDb().endTransaction();
		}
		closeDb();
	}
	/**
	 * 根据账户类型得到科目类别
	 */
	public String getSubjectCate(String fromAccId){
		String subjectCate = "";
		// Account types "5" and "7" map to subject category "2"; every other value, null and
		// unknown types included, maps to "1".
		if("0".equals(fromAccId) || "1".equals(fromAccId) || "3".equals(fromAccId) || "4".equals(fromAccId)
				|| "6".equals(fromAccId) || "10".equals(fromAccId) || "8".equals(fromAccId)
				|| "12".equals(fromAccId) || "9".equals(fromAccId)){
			subjectCate = "1";
		}else if("5".equals(fromAccId) || "7".equals(fromAccId)){
			subjectCate = "2";
		}else{
			subjectCate = "1";
		}
		return subjectCate;
	}
	
	/**
	 * 添加我的装饰装修
	 */
	public Integer addDecoCate(DecoCate decoCate){
		decoCate.setBookId(getBookId2());
		decoCate.setTenantId(getTenantId());
		decoCate.setDeleted("0");
		decoCate.setUpdated("0");
		// Clearing the data id makes deleteDecoCate remove this row outright rather than flag it.
		decoCate.setDataId(null);
		Integer ret = this.insert(decoCate);
		closeDb();
		return ret;
	}

	public List listDecoCates(String cateGroup){
		StringBuffer sql = new StringBuffer();
		sql.append(" select deco_cate_id, cate_group, cate_name from deco_cates ");
		sql.append(" where deleted='0' and book_id=:bookId and tenant_id=:tenantId and cate_group=:cateGroup ");
		// Returns maps with deco_cate_id, cate_group and cate_name for one group in the current
		// book.
		return query(sql.toString()).setParam("cateGroup", cateGroup, true).setParam("bookId", this.getBookId2(), true).setParam("tenantId", getTenantId(), true).listMaps();
	}

	public void deleteDecoCate(int decoCateId) {
		DecoCate decoCate = (DecoCate)this.findById(decoCateId, DecoCate.class);
		// A category with a data id is flagged deleted; one without is removed inside a
		// transaction.
		if(decoCate.getDataId()!=null){
			decoCate.setDeleted("1");
			update2(decoCate);
		}else{
			getWritableDb().beginTransaction();
			try {
				query("delete from deco_cates where deco_cate_id=:decoCateId").setParam("decoCateId", decoCateId).execute();
				getWritableDb().setTransactionSuccessful();
			} finally {
				getWritableDb().endTransaction();
			}
		}
		closeDb();
	}

	public Integer insertAccountForSubject(Account account,Subject subject) {
		getWritableDb().beginTransaction();
		Integer lastId =0;
		try {
			//更新accounts#subjectId
			account.setSubjectId(this.insert(subject).intValue());
			lastId = this.insert(account);
			getWritableDb().setTransactionSuccessful();
		} finally {
			getWritableDb().endTransaction();
		}
		closeDb();
		// Returns the new account id; if either insert fails, both are rolled back.
		return lastId;
	}
	
}
