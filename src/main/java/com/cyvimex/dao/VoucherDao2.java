/*
 * Stores and reads double-entry vouchers and the lookup data a voucher form needs: subjects,
 * accounts, payees, tags, budget categories, business types and exchange rates. Most queries are
 * scoped to the current book and tenant, read from BaseDao through getBookId2 and getTenantId at
 * call time. Every create or update path follows the same order. It first stamps the voucher. Then
 * prepareEntries derives each entry's numbering, side, sign, visibility and currency. Finally it
 * writes the voucher, its entries and optional links inside one transaction on the writable
 * database, commits, ends the transaction in a finally block and calls closeDb.
 */
package com.cyvimex.dao;

import android.content.Context;

import com.cyvimex.common.base.BaseDao;
import com.cyvimex.common.crash.BizException;
import com.cyvimex.common.net.DictConstants;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.common.util.FormatUtil;
import com.cyvimex.domain.Account;
import com.cyvimex.domain.BizType;
import com.cyvimex.domain.DecoCate;
import com.cyvimex.domain.DecoTran;
import com.cyvimex.domain.Entry;
import com.cyvimex.domain.Exchange;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;
import com.cyvimex.domain.Tag;
import com.cyvimex.domain.Template;
import com.cyvimex.domain.Voucher;
import com.cyvimex.domain.VoucherTag;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields of its own, so each call depends only on its arguments and on the book,
 * tenant and database that BaseDao supplies.
 */
public class VoucherDao2 extends BaseDao {

	public VoucherDao2(Context context) {
		super(context);
	}

	/**
	 * 两个账户都不为null时，返回主账户汇率与跟随账户汇率之比，否则返回0
	 */
	public Double getRateRatio(Account mainAccount, Account followAccount) {
		Double r = 0D;
		if (mainAccount == null) {
			return r;
		}
		if (followAccount == null) {
			return r;
		}

		// The subject's currency is joined to the exchanges table for the current book and tenant,
		// and the ordering puts the most recently updated rate first. The follow account's rate is
		// looked up the same way.
		Double mainRate = (Double) query("select ex.rate from exchanges ex,subjects su "
						+ "where su.subject_id=:subjectId and su.currency_id=ex.currency_id and ex.book_id=:bookId and ex.tenant_id=:tenantId")
				.param("subjectId", mainAccount.getSubjectId()).param("bookId", getBookId2())
				.param("tenantId", getTenantId()).orderBy(" ex.update_time desc")
				.uniqueResult(Double.class);

		Double followRate = (Double) query("select ex.rate from exchanges ex,subjects su where su.subject_id=:subjectId and su.currency_id=ex.currency_id and ex.book_id=:bookId and ex.tenant_id=:tenantId")
				.param("subjectId", followAccount.getSubjectId()).param("bookId", getBookId2())
				.param("tenantId", getTenantId()).orderBy(" ex.update_time desc")
				.uniqueResult(Double.class);
		Logger.log("ratelog", "TallyDao getExchangeRate mainRate=" + mainRate + ";followRate="
				+ followRate);
		// A currency with no exchange row counts as rate 1. For example, a main rate of 7.0 with
		// no follow rate gives 7.0 / 1 = 7.0, and no rate on either side gives 1.0.
		if (mainRate == null) {
			mainRate = 1D;
		}

		if (followRate == null) {
			followRate = 1D;
		}
		r = mainRate / followRate;

		return r;
	}

	/**
	 * Counts only accounts whose subject is visible, not deleted and flagged as an account.
	 */
	public Integer countAccounts() {
		Integer rc = (Integer) query("select count(account_id) from accounts "
				+ "ac,subjects sj where ac.tenant_id=:tenantId "
				+ "and ac.book_id=:bookId and ac.subject_id=sj.subject_id and sj.invisible!='1' "
				+ "and sj.deleted='0' and sj.is_account='1'"

		).param("tenantId", getTenantId(), true).param("bookId", getBookId2(), true)
				.uniqueResult(Integer.class);

		return rc;
	}

	/**
	 * Fills the fields of the main entry and each counter entry before anything is written; every
	 * create and update method calls it before opening its transaction. The main entry becomes
	 * entry 0, and the non-null counter entries get numbers 1, 2 and so on in array order. Each
	 * counter entry takes the side opposite the main entry and points its mate subject back at the
	 * main subject. The voucher id copied here may still be null on create, so the callers set it
	 * again after the insert.
	 */
	private void prepareEntries(final Voucher voucher, final Entry mainEntry,
			final Entry... entries) {
		Integer voucherId = voucher.getVoucherId();
		voucher.setDeleted("0");

		Integer mainSubjectId = mainEntry.getSubjectId();

		// The main subject must exist: its category drives the sign and its currency becomes the
		// main entry's currency.
		Subject mainSubject = (Subject) findById(mainSubjectId.intValue(), Subject.class);
		mainEntry.setVoucherId(voucherId);
		mainEntry.setBookId(voucher.getBookId());
		mainEntry.setTenantId(voucher.getTenantId());
		mainEntry.setTradeTime(voucher.getTradeTime());
		mainEntry.setCreateTime(voucher.getCreateTime());
		// Entry number 0 marks the main entry; updateVoucherPair relies on this numbering when it
		// looks up entry 2.
		mainEntry.setEntryNo(0);
		mainEntry.setSign(resolveSignCode(mainEntry.getDrcr(),
				mainSubject.getSubjectCate()));

		Logger.log("devlog", "sign: " + resolveSignCode(mainEntry.getDrcr(),
				mainSubject.getSubjectCate()));

		// When only inputAmount was supplied, it becomes the amount.
		if (mainEntry.getAmount() == null) {
			mainEntry.setAmount(mainEntry.getInputAmount());
		}

		// The main entry gets a mate subject only when there is exactly one counter entry. With
		// two or more, it keeps its current value, which is why updateVoucherPair clears it first.
		if (entries != null && entries.length == 1) {
			Integer mateSubjectId = entries[0].getSubjectId();
			mainEntry.setMateSubjectId(mateSubjectId);
		}

		Integer curencyId = mainSubject.getCurrencyId();
		findExchangeRate(curencyId);
		mainEntry.setCurrencyId(curencyId);
		mainEntry.setDeleted("0");

		// 标示是否需要设置一条带账户的记录
		boolean reachAccount = false;
		// An account subject makes the main entry visible, and reachAccount then records that some
		// entry is already shown.
		if ("1".equals(mainSubject.getIsAccount())) {
			mainEntry.setShowable("1");
			reachAccount = true;
		} else {
			mainEntry.setShowable("0");
		}

		Double inputAmount = 0D;
		
		int entryNo = 1;
		for (Entry entry : entries) {
			if (entry == null) {
				continue;
			}

			Integer voucherId1 = voucher.getVoucherId();
			entry.setVoucherId(voucherId1);
			entry.setBookId(voucher.getBookId());
			entry.setTenantId(voucher.getTenantId());
			entry.setTradeTime(voucher.getTradeTime());
			entry.setCreateTime(voucher.getCreateTime());

			Subject s = (Subject) findById(
					((int) (entry.getSubjectId().intValue())), Subject.class);

			// reverseDrcr throws a BizException when the main side is neither "0" nor "1", so the
			// main entry must have a valid side before this call.
			String drcr = reverseDrcr(mainEntry.getDrcr());
			entry.setDrcr(drcr);
			entry
					.setSign(resolveSignCode(entry.getDrcr(), s
							.getSubjectCate()));

			Integer subjectId = mainEntry.getSubjectId();
			entry.setMateSubjectId(subjectId);

			// 如果用户只设置了tran_amount,此时需要判断规定是否需要设置amount
			if (entry.getAmount() == null) {
				entry.setAmount(entry.getInputAmount());
			}

			entry.setEntryNo(entryNo++);
			entry.setDeleted("0");

			// The main entry's flag does not change inside the loop, so all counter entries share
			// one outcome. For example, a main entry on an expense subject ("0") with one counter
			// entry on an account makes that counter entry "1".
			if ("0".equals(mainEntry.getShowable())) {
				entry.setShowable("1");
				reachAccount = true;
			} else {
				entry.setShowable("0");
			}
			
			// A counter entry on an account subject takes that account's currency, but its amount
			// is not converted.
			if ("1".equals(s.getIsAccount())) {
				//账户科目的明细账，取对应帐户的币种，但不改变原有金额
				entry.setCurrencyId(s.getCurrencyId());
			}else{
				//非帐户科目，主分录取主科目的币种
				mainEntry.setCurrencyId(mainSubject.getCurrencyId());
			} 

		}
		
		// Guarantees that at least one entry is visible. For example, a non-account main subject
		// with no non-null counter entries falls back to showing the main entry.
		if(!reachAccount){
			mainEntry.setShowable("1");
		}

	}

	/**
	 * Skips a null decoTran. Otherwise it links the record to the voucher id and inserts it,
	 * inside the caller's transaction.
	 */
	private void saveDecoTran(Integer voucherId, DecoTran decoTran) {
		if (decoTran == null) {
			return;
		}
		decoTran.setVoucherId(voucherId);
		insert(decoTran);
	}

	/**
	 * A null currency id is treated as currency 1. The lookup filters by book only, not by tenant,
	 * and returns 1 when no rate row exists.
	 */
	private Double findExchangeRate(Integer currencyId) {
		if (currencyId == null) {
			currencyId = 1;
		}

		Exchange exchange = (Exchange) query("select * from exchanges where currency_id=:currencyId and book_id=:bookId")
				.param("currencyId", currencyId, true).param("bookId", getBookId2(), true)
				.orderBy("  update_time desc ").uniqueResult(Exchange.class);

		if (exchange == null) {
			return 1D;
		}
		return exchange.getRate();
	}

	/**
	 * Looks the code up in biz_types without any book or tenant filter.
	 */
	public BizType findBizType(int bizTypeCode) {
		BizType bizType = (BizType) query("select * from biz_types where biz_type_code=:bizTypeCode")
				.param("bizTypeCode", bizTypeCode).uniqueResult(BizType.class);
		return bizType;
	}

	/**
	 * Returns "" for a null account. Otherwise it returns whatever the subject lookup yields.
	 */
	public String findSubjectName(Account account) {
		String subjectName = "";
		if (account != null) {
			subjectName = (String) query(
					"select subject_name from subjects where subject_id=:subjectId").param(
					"subjectId", account.getSubjectId()).uniqueResult(String.class);

		}
		return subjectName;
	}

	public DecoTran findDecoTran(Integer voucherId) {
		return (DecoTran) query("select * from deco_trans where book_id=:bookId and tenant_id=:tenantId and voucher_id=:voucherId")
				.param("bookId", getBookId2()).param("tenantId", getTenantId()).param("voucherId", voucherId)
				.uniqueResult(DecoTran.class);
	}

	/**
	 * Saves a voucher that has exactly one entry. The trade time is formatted as yyyy-MM-dd and
	 * parsed back, so only its date part is kept for both the voucher and the entry.
	 */
	public Integer saveVoucher(Voucher voucher, Entry entry) {

		voucher.setTradeTime(DateUtil.parseAutoDate(DateUtil.formatDate(
				voucher.getTradeTime(), "yyyy-MM-dd")));
		entry.setTradeTime(voucher.getTradeTime());

		// The entry's subject must exist, since its category sets the sign and its currency sets
		// the entry currency.
		Subject s = (Subject) findById(entry.getSubjectId().intValue(), Subject.class);
		voucher.setCreateTime(new Date());
		voucher.setUpdateTime(new Date());
		voucher.setDeleted("0");
		voucher.setUpdated("1");
		voucher.setVer(0);

		entry.setBookId(voucher.getBookId());
		entry.setTenantId(voucher.getTenantId());
		entry.setTradeTime(voucher.getTradeTime());
		entry.setCreateTime(new Date());
		entry.setEntryNo(0);
		entry.setSign(resolveSignCode(entry.getDrcr(), s.getSubjectCate()));

		if (entry.getAmount() != null) {
			entry.setAmount(entry.getInputAmount());
		} else {
			entry.setAmount(entry.getInputAmount());
		}

		entry.setAmount(entry.getAmount());
		// The single entry is always shown because there is no counter entry that could carry
		// visibility.
		entry.setShowable("1");
		entry.setDeleted("0");

		entry.setCurrencyId(s.getCurrencyId());
		// The voucher is inserted first because its generated id is the entry's voucher id. Both
		// rows commit together, or neither does if an insert throws.
		getWritableDb().beginTransaction();
		Integer voucherId = null;
		try {
			voucherId = insert(voucher);
			entry.setVoucherId(voucherId);
			voucher.setVoucherId(voucherId);
			entry.setEntryId(insert(entry));
			getWritableDb().setTransactionSuccessful();
		} finally {
			getWritableDb().endTransaction();
		}

		closeDb();
		return voucherId;
	}

	/**
	 * Maps side and subject category to a sign. Categories "1" and "4" behave alike, and "2" and
	 * "3" share the opposite sign. For example, drcr "1" with category "3" gives FLAG_DEFAULT,
	 * while drcr "0" with category "3" gives FLAG_NONE. Any other side or category leaves the sign
	 * at 0, and drcr and subjectCate must both be non-null.
	 */
	public Integer resolveSignCode(String drcr, String subjectCate) {
		Integer sign = 0;
		if (drcr.equals("1")) {
			if (subjectCate.equals("1") || subjectCate.equals("4")) {
				sign = DictConstants.FLAG_NONE;
			} else if (subjectCate.equals("3") || subjectCate.equals("2")) {
				sign = DictConstants.FLAG_DEFAULT;
			}
		} else if (drcr.equals("0")) {
			if (subjectCate.equals("1") || subjectCate.equals("4")) {
				sign = DictConstants.FLAG_DEFAULT;
			} else if (subjectCate.equals("3") || subjectCate.equals("2")) {
				sign = DictConstants.FLAG_NONE;
			}
		}

		return sign;
	}

	/**
	 * Swaps "0" and "1"; any other value throws a BizException.
	 */
	public String reverseDrcr(String drcr) {
		if (drcr.equals("0")) {
			return "1";
		} else if (drcr.equals("1")) {
			return "0";
		}
		throw new BizException("");
	}

	/**
	 * Makes the voucher's tag links match the comma-separated names. Blank names are skipped, and
	 * each remaining name must match an existing tag. A link is inserted only when isTagAbsent
	 * reports that it does not exist yet. The collected ids are then passed to deleteVoucherTags,
	 * which drops every other link. The return value is null for null or empty input, and
	 * otherwise a ";"-delimited name list.
	 */
	public String saveVoucherTags(String tagNames, Integer voucherId) {
		StringBuffer tagName = new StringBuffer();
		StringBuffer tagIds = new StringBuffer();
		if (tagNames == null || "".equals(tagNames)) {
			return null;
		}

		String[] names = FormatUtil.splitTrimmed(tagNames, ",");
		for (int i = 0; i < names.length; i++) {
			if (names[i] == null || "".equals(names[i])) {
				continue;
			}
			Tag tag = findTagByName(names[i]);
			boolean success = isTagAbsent(voucherId, tag.getTagId());
			if (success) {
				update2(tag);
				VoucherTag voucherTag = new VoucherTag();
				voucherTag.setBookId(getBookId2());
				voucherTag.setTenantId(getTenantId());
				voucherTag.setVoucherId(voucherId);
				voucherTag.setTagId(tag.getTagId());
				insert(voucherTag);
			}

			if (tagIds.length() > 0) {
				tagIds.append(",");
			}
			tagIds.append("'" + tag.getTagId() + "'");
			// The leading ";" is added only when the first name is non-blank. For example, "a, b"
			// returns ";a;b;", while ",a" skips index 0 and returns "a;".
			if (i == 0) {
				tagName.append(";");
			}

			tagName.append(tag.getTagName()).append(";");
		}

		// If every name was blank, tagIds is empty and deleteVoucherTags removes all tag links of
		// the voucher.
		deleteVoucherTags(voucherId, tagIds.toString());
		return tagName.toString();
	}

	/**
	 * The fixed subject_cate in ('3','4') test combines with the equality on cate, so any cate
	 * other than "3" or "4" yields an empty list. favorite is compared as its string form.
	 */
	public List listSubjectsByCate(String cate, int favorite) {
		List rows = query("select * from subjects sj "
						+ "where subject_cate in('3','4') and deleted!='1' and sj.invisible!='1' and subject_cate=:subjectCate and book_id=:bookId "
						+ "and tenant_id=:tenantId and sj.favorite=:favorite").param("subjectCate", cate)
				.param("bookId", getBookId2(), true).param("tenantId", getTenantId(),
						true).param("favorite", String.valueOf(favorite), true).orderBy(
						"favorite desc, sort asc,subject_id asc")
				.list(Subject.class);

		return rows;
	}

	/**
	 * pid为0时查询顶级科目，否则查询pid的子科目；favorite不为0时按收藏标记查询
	 */
	public List listSubjects(String cate, int pid, int favorite) {
		// With favorite 0, pid 0 selects top-level subjects, meaning those whose pid equals their
		// own id. Any other pid selects that parent's direct children, excluding the parent
		// itself.
		if (favorite == 0) {
			if (pid == 0) {
				List rows = query("select * from subjects sj "
								+ "where subject_cate in('3','4') and deleted!='1' and sj.invisible!='1' and subject_cate=:subjectCate and book_id=:bookId "
								+ "and tenant_id=:tenantId and sj.pid=subject_id").param(
								"subjectCate", cate).param("bookId", getBookId2(), true).param(
								"tenantId", getTenantId(), true).orderBy(
								"favorite desc, sort asc,subject_id asc").list(
								Subject.class);

				return rows;
			} else {
				List rows = query("select * from subjects sj "
								+ "where subject_cate in('3','4') and deleted!='1' and sj.invisible!='1' "
								+ "and subject_cate=:subjectCate and book_id=:bookId "
								+ "and tenant_id=:tenantId and sj.pid!=subject_id and sj.pid=:pid").param(
								"subjectCate", cate).param("bookId", getBookId2(), true).param(
								"tenantId", getTenantId(), true).param("pid", pid, true).orderBy(
								"favorite desc, sort asc,subject_id asc")
								.list(Subject.class);

				return rows;
			}
		} else {
			// In this branch pid is compared directly, so pid 0 does not mean top level here, and
			// there is no tenant filter.
			List rows = query("select * from subjects sj "
							+ "where subject_cate in('3','4') and deleted!='1' and sj.invisible!='1' and subject_cate=:subjectCate "
							+ "and book_id=:bookId and sj.pid=:pid "
							+ "and sj.favorite=:favorite").param("subjectCate", cate)
					.param("bookId", getBookId2(), true).param("pid", pid, true).param(
							"favorite", String.valueOf(favorite), true).orderBy(
							"favorite desc, sort asc,subject_id asc")
					.list(Subject.class);

			return rows;
		}
	}

	/**
	 * Returns null for a null or empty list. Only the tag id is copied; createVoucher fills in the
	 * voucher, book and tenant later.
	 */
	public List toVoucherTags(List tags) {
		if (tags == null || tags.size() == 0) {
			return null;
		}
		List tags2 = new ArrayList();
		for (int i = 0; i < tags.size(); i++) {
			Tag tag = (Tag) tags.get(i);
			Integer tagId = tag.getTagId();
			VoucherTag voucherTag = new VoucherTag();
			voucherTag.setTagId(tagId);
			tags2.add(voucherTag);
		}
		return tags2;

	}

	/**
	 * Rewrites an existing voucher and its entries in place, with no inserts or deletes. The book
	 * is reset to the current one, and the decoTran row is updated only when one is given.
	 */
	public void updateVoucher(Voucher voucher, Entry mainEntry, DecoTran decoTran,
			Entry... entries) {
		voucher.setUpdateTime(new Date());
		voucher.setBookId(getBookId2());
		voucher.setUpdated("1");
		prepareEntries(voucher, mainEntry, entries);
		getWritableDb().beginTransaction();
		try {
			if (decoTran != null) {
				update2(decoTran);
			}

			update2(voucher);
			update2(mainEntry);
			for (Entry entry : entries) {
				update2(entry);
			}
			getWritableDb().setTransactionSuccessful();
		} finally {
			getWritableDb().endTransaction();
		}
		closeDb();
	}

	/**
	 * Updates a voucher with a main entry, counter entry 1 and an optional counter entry 2. When
	 * entry2 is null, any stored entry 2 is looked up and deleted in the transaction; when no
	 * entry 2 is stored, nothing is deleted. When entry2 is given, it is inserted if it has no id
	 * and updated otherwise.
	 */
	public void updateVoucherPair(Voucher voucher, Entry entry1, Entry mateEntry1,
			Entry entry2) {
		voucher.setUpdateTime(new Date());
		voucher.setBookId(getBookId2());
		voucher.setUpdated("1");
		Entry oldEntry2 = null;
		if (entry2 == null) {
			prepareEntries(voucher, entry1, mateEntry1);
			// 如果原来没有第2个分录,那么不会做任何事情
			oldEntry2 = findEntry(voucher.getVoucherId(), Integer.valueOf(2));
		} else {
			// 清空旧的冲抵科目id
			entry1.setMateSubjectId(null);
			prepareEntries(voucher, entry1, mateEntry1, entry2);
		}
		getWritableDb().beginTransaction();
		try {
			if (oldEntry2 != null) {// 删除分录2
				delete2(oldEntry2);
			}
			update2(voucher);
			update2(entry1);
			update2(mateEntry1);
			if (entry2 != null) {
				if(entry2.getEntryId()==null){
					entry2.setVoucherId(voucher.getVoucherId());
					insert(entry2);
				}else{
					update2(entry2);
				}
			}
			getWritableDb().setTransactionSuccessful();
		} finally {
			getWritableDb().endTransaction();
		}
		closeDb();
	}

	/**
	 * Same as updateVoucher, but without a decoTran record.
	 */
	public void updateVoucherEntries(Voucher voucher, Entry mainEntry,
			Entry... entries) {
		voucher.setUpdateTime(new Date());
		voucher.setBookId(getBookId2());
		voucher.setUpdated("1");
		prepareEntries(voucher, mainEntry, entries);
		getWritableDb().beginTransaction();
		try {
			update2(voucher);
			update2(mainEntry);
			for (Entry entry : entries) {
				update2(entry);
			}
			getWritableDb().setTransactionSuccessful();
		} finally {
			getWritableDb().endTransaction();
		}
		closeDb();
	}

	/**
	 * existTags is placed directly into the SQL text, so it must be a comma-separated list of
	 * quoted ids like the one saveVoucherTags builds. When it is null or empty, every tag link of
	 * the voucher in the current book is deleted.
	 */
	public void deleteVoucherTags(Integer voucherId, String existTags) {
		StringBuffer sql = new StringBuffer();
		sql.append(" delete from voucher_tags where voucher_id=:voucherId "
				+ "and book_id=:bookId ");
		if (existTags != null && !"".equals(existTags)) {
			sql.append(" and tag_id not in (").append(existTags).append(") ");
		}
		query(sql.toString()).param("bookId", getBookId2(), true).param("voucherId", voucherId)
				.execute();
	}

	/**
	 * Creates a voucher together with its budget transaction, entries and tag links in one
	 * transaction. prepareEntries runs first, while the voucher id is still unknown. The id that
	 * insert returns is then set on the decoTran, on every entry and on each tag link before it is
	 * inserted.
	 */
	public void createVoucherWithTran(List voucherTags, Voucher voucher,
			DecoTran decoTran, Entry mainEntry, Entry... entries) {
		voucher.setCreateTime(new Date());
		voucher.setUpdateTime(new Date());
		voucher.setBookId(getBookId2());
		voucher.setTenantId(getTenantId());
		voucher.setUpdated("1");
		voucher.setVer(0);

		prepareEntries(voucher, mainEntry, entries);

		getWritableDb().beginTransaction();

		try {

			// --写记录
			Integer voucherId = insert(voucher);

			saveDecoTran(voucherId, decoTran);

			mainEntry.setVoucherId(voucherId);
			insert(mainEntry);

			for (Entry entry : entries) {
				entry.setVoucherId(voucherId);
				insert(entry);
			}

			if (voucherTags != null && voucherTags.size() != 0) {
				for (Iterator iterator = voucherTags.iterator(); iterator.hasNext();) {
					VoucherTag voucherTag = (VoucherTag) iterator.next();
					voucherTag.setVoucherId(voucherId);
					voucherTag.setBookId(getBookId2());
					voucherTag.setTenantId(getTenantId());
					insert(voucherTag);
				}
			}

			getWritableDb().setTransactionSuccessful();
		} finally {
			getWritableDb().endTransaction();
		}
		closeDb();
	}

	/**
	 * Same as createVoucherWithTran, but without a budget transaction.
	 */
	public void createVoucher(List voucherTags, Voucher voucher, Entry mainEntry,
			Entry... entries) {
		voucher.setCreateTime(new Date());
		voucher.setUpdateTime(new Date());
		voucher.setBookId(getBookId2());
		voucher.setTenantId(getTenantId());
		voucher.setUpdated("1");
		voucher.setVer(0);

		prepareEntries(voucher, mainEntry, entries);

		getWritableDb().beginTransaction();

		try {

			// --写记录
			Integer voucherId = insert(voucher);
			mainEntry.setVoucherId(voucherId);
			insert(mainEntry);

			for (Entry entry : entries) {
				entry.setVoucherId(voucherId);
				insert(entry);
			}

			if (voucherTags != null && voucherTags.size() != 0) {
				for (Iterator iterator = voucherTags.iterator(); iterator.hasNext();) {
					VoucherTag voucherTag = (VoucherTag) iterator.next();
					voucherTag.setVoucherId(voucherId);
					voucherTag.setBookId(getBookId2());
					voucherTag.setTenantId(getTenantId());
					insert(voucherTag);
				}
			}

			getWritableDb().setTransactionSuccessful();
		} finally {
			getWritableDb().endTransaction();
		}
		closeDb();
	}

	/**
	 * Returns true when the voucher has no link to the tag in the current book.
	 */
	public boolean isTagAbsent(Integer voucherId, Integer tagId) {
		List rows = query(
						" select * from voucher_tags vt where vt.voucher_id=:voucherId and vt.tag_id=:tagId and vt.book_id=:bookId ")
				.param("bookId", getBookId2(), true).param("voucherId", voucherId).param("tagId", tagId)
				.listMaps();

		if (rows.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns only a non-deleted entry. Entry number 0 is the main entry, and 1 and up are counter
	 * entries, as prepareEntries numbers them.
	 */
	public Entry findEntry(Integer voucherId, Integer entryNo) {

		Entry entry = (Entry) query(
						" select * from entrys en where en.voucher_id=:voucherId and en.book_id=:bookId "
								+ "and en.tenant_id=:tenantId and en.entry_no=:entryNo and en.deleted='0' ")
				.param("bookId", getBookId2(), true).param("tenantId", getTenantId(), true).param(
						"voucherId", voucherId).param("entryNo", entryNo).uniqueResult(Entry.class);
		return entry;
	}

	/**
	 * Matches decoCateId against the subject_id column and counts only budget_type '1'. Unlike
	 * sumDecoTrans, it has no null-to-zero fallback, so it returns whatever the sum query yields.
	 */
	public Double sumBudget(Integer decoCateId) {
		return (Double) query(
						"select sum(amount) as amount from budgets where subject_id=:decoCateId and budget_type='1' "
								+ "and book_id=:bookId and tenant_id=:tenantId").param("bookId", getBookId2())
				.param("tenantId", getTenantId()).param("decoCateId", decoCateId).uniqueResult(
						Double.class);
	}

	/**
	 * Reads the first row's camel-case key subjectId as a String and parses it to an int. Returns
	 * null when no subject has the code.
	 */
	public Integer findSubjectIdByCode(String code) {
		List rows = query(
						"select subject_id from subjects where subject_code=:subjectCode and tenant_id=:tenantId and book_id=:bookId")
				.param("tenantId", getTenantId(), true).param("bookId", getBookId2(), true)
				.param("subjectCode", code).listMaps();
		if (rows == null || rows.size() <= 0) {
			return null;
		}

		return Integer
				.parseInt(((String) ((Map) rows.get(0)).get("subjectId")));
	}

	/**
	 * Returns the first matching subject name, or null when the account has no subject in the
	 * current book and tenant.
	 */
	public String findSubjectNameByAccount(int accountId) {
		List rows = query(
						"select sj.subject_name from subjects sj,accounts at where "
								+ "sj.subject_id=at.subject_id and sj.tenant_id=:tenantId and sj.book_id=:bookId and at.account_id=:accountId")
				.param("accountId", accountId, true).param("bookId", getBookId2(), true).param(
						"tenantId", getTenantId(), true).listMaps();

		if (rows == null || rows.size() == 0) {
			return null;
		}

		return (String) ((Map) rows.get(0)).get("subjectName");
	}

	public List listTags() {
		List rows = query(
						"select * from tags where deleted!='1' and invisible!='1' and book_id=:bookId and tenant_id=:tenantId ")
				.param("bookId", getBookId2(), true).param("tenantId", getTenantId(), true).orderBy(
						"tag_id asc").list(Tag.class);
		return rows;
	}

	/**
	 * 查询该预算项目的总计消耗
	 * 
	 * @param decoCateId
	 * @return
	 */
	public Double sumDecoTrans(Integer decoCateId) {
		// The sum skips deleted records, and a null sum (no matching rows) becomes 0.00.
		StringBuffer sql = new StringBuffer();
		sql
				.append(" select sum(amount) as totalAmount from deco_trans where tenant_id=:tenantId and book_id=:bookId and deco_cate_id=:decoCateId")
				.append(" and deleted='0' ");

		Double totalAmount = (Double) query(sql.toString()).param("tenantId",
				getTenantId(), true).param("bookId", getBookId2(), true).param("decoCateId",
				decoCateId).uniqueResult(Double.class);

		if (totalAmount == null) {
			return 0.00D;
		}

		return totalAmount;
	}

	/**
	 * Returns the subject of the first account with the given type, or null when there is none.
	 */
	public Integer findSubjectIdByAccountType(String accountType) {
		List rows = query(
						"select sj.subject_id from subjects sj,accounts at where "
								+ "sj.subject_id=at.subject_id and sj.tenant_id=:tenantId and sj.book_id=:bookId and at.account_type=:accountType")
				.param("tenantId", getTenantId(), true).param("bookId", getBookId2(), true).param(
						"accountType", accountType).listMaps();
		if (rows == null || rows.size() == 0) {
			return null;
		}

		return Integer
				.parseInt(((String) ((Map) rows.get(0)).get("subjectId")));
	}

	/**
	 * Filters by tenant only, so templates are shared by every book of the tenant.
	 */
	public List listTemplates() {
		List list = query(
				"select * from templates where tenant_id=:tenantId").param(
				"tenantId", getTenantId(), true).orderBy("template_id asc").list(
				Template.class);
		return list;
	}

	/**
	 * Returns raw maps with account fields plus the joined subject's name, remark and currency,
	 * skipping deleted or invisible subjects.
	 */
	public List listAccountsByType(int accountType) {
		List rows = query(
						"select ac.account_type,ac.account_id,ac.subject_id,ac.co_amount,su.subject_name,su.remark,su.currency_id from "
								+ "accounts ac,subjects su where "
								+ "ac.book_id=:bookId and ac.tenant_id=:tenantId and ac.account_type=:accountType and ac.subject_id=su.subject_id "
								+ "and su.deleted='0' and su.invisible!='1'").param("bookId", getBookId2(), true)
				.param("tenantId", getTenantId(), true).param("accountType", accountType,
						true).listMaps();
		return rows;
	}

	/**
	 * Account types 8 and 9 are excluded. The ordering sorts favorite and is_default ascending and
	 * sort descending.
	 */
	public Account findDefaultAccount() {
		StringBuffer sql = new StringBuffer();
		sql
				.append("select ac.* from accounts ac,subjects su ")
				.append(
						" where ac.book_id=:bookId and ac.tenant_id=:tenantId and ac.account_type not in(8,9)")
				.append(
						" and ac.subject_id=su.subject_id and su.is_account='1' ").append(
						" and su.invisible='0' and su.deleted='0' ");

		Account account = (Account) query(sql.toString()).param("bookId", getBookId2()).param("tenantId",
				getTenantId()).orderBy(
				" su.favorite asc,su.is_default asc,su.sort desc").uniqueResult(
				Account.class);
		return account;
	}

	public Account findAccountBySubject(int subjectId) {
		Account account = (Account) query(
						"select * from accounts where subject_id=:subjectId and book_id=:bookId and "
								+ "tenant_id=:tenantId").param("subjectId", subjectId, true).param(
						"bookId", getBookId2(), true).param("tenantId", getTenantId(),
						true)

				.uniqueResult(Account.class);

		return account;
	}

	/**
	 * A group code of "-1" lists the favourite payees of all groups, and any other code lists that
	 * group alone. groupCode must be non-null because it is trimmed.
	 */
	public List listPayees(String groupCode) {
		if ("-1".equals(groupCode.trim())) {
			List rows = query(
							"select * from payees "
									+ "where deleted!='1' and book_id=:bookId and tenant_id=:tenantId "
									+ " and favorite='1'").param("bookId", getBookId2(), true).param(
							"tenantId", getTenantId(), true).orderBy("group_code asc").list(
							Payee.class);
			return rows;
		} else {
			List rows = query(
							"select * from payees "
									+ "where deleted!='1' and book_id=:bookId and tenant_id=:tenantId and group_code=:groupCode")
					.param("bookId", getBookId2(), true).param("tenantId", getTenantId(), true)
					.param("groupCode", groupCode).orderBy("favorite desc,payee_id desc").list(
							Payee.class);
			return rows;
		}
	}

	/**
	 * 默认的往来户
	 * 
	 * @return
	 */
	public Payee findDefaultPayee() {
		// Favourite and default payees are ordered first.
		Payee payee = (Payee) query(
						" select * from payees py where py.deleted='0' "
								+ "and py.book_id=:bookId and py.tenant_id=:tenantId").param("bookId", getBookId2(), true).param(
						"tenantId", getTenantId(), true).orderBy(
						" favorite desc,is_default desc")
				.uniqueResult(Payee.class);
		return payee;

	}

	public String findParentSubjectName(int parentSubjectId) {
		// Matches only a top-level subject, one whose pid equals its own id as in listSubjects. A
		// child subject's id finds no row.
		String parentSubjectName = (String) query(
				"select subject_name from subjects where subject_id=:subjectId "
						+ "and subject_id==pid ").param("subjectId", parentSubjectId)
				.uniqueResult(String.class);

		return parentSubjectName;
	}

	public List listTagsByType(String type) {
		// Type "0" selects exactly those tags. Any other value, whatever it is, selects all tags
		// whose type is not '0'.
		if ("0".equals(type)) {
			List rows = query(
							"select * from tags "
									+ "where deleted!='1' and invisible!='1' and book_id=:bookId and tenant_id=:tenantId and tag_type=:tagType")
					.param("bookId", getBookId2(), true).param("tenantId", getTenantId(), true).param(
							"tagType", type).orderBy("favorite desc,tag_id desc")
					.list(Tag.class);
			return rows;
		} else {
			List rows = query(
							"select * from tags "
									+ "where deleted!='1' and invisible!='1' and book_id=:bookId and tenant_id=:tenantId and tag_type!='0'")
					.param("bookId", getBookId2(), true).param("tenantId", getTenantId(), true)
					.orderBy("favorite desc,tag_id desc").list(Tag.class);
			return rows;
		}
	}

	// 默认的预算组
	public DecoCate findDecoCate() {
		// The non-deleted budget group with the lowest id serves as the default.
		DecoCate decoCate = (DecoCate) query(
				"select * from deco_cates where book_id=:bookId and tenant_id=:tenantId and deleted!='1'").param(
				"bookId", getBookId2()).param("tenantId", getTenantId()).orderBy(
				" deco_cate_id asc ").uniqueResult(DecoCate.class);

		return decoCate;
	}

	/**
	 * 按收支类型取默认科目
	 * 
	 * @param cashType
	 */
	public Subject findDefaultSubject(int cashType) {
		// Cash types 20, 22 and 90 select category "4", and every other type falls back to "3".
		// For example, 11 gives "3", 20 gives "4" and 50 gives "3".
		String subjectCate = "3";
		if (cashType == 11 || cashType == 13
				|| cashType == 12 || cashType == 92) {
			subjectCate = "3";
		} else if (cashType == 20 || cashType == 22
				|| cashType == 90) {
			subjectCate = "4";
		}

		StringBuffer sql = new StringBuffer();
		sql
				.append("select * from subjects ")
				.append(
						" where subject_cate=:subjectCate and book_id=:bookId and tenant_id=:tenantId")
				.append(" and invisible='0' and deleted='0' ");

		Subject subject = (Subject) query(sql.toString()).param("subjectCate", subjectCate).param(
				"bookId", getBookId2()).param("tenantId", getTenantId()).orderBy(
				" is_default desc,favorite desc,sort asc").uniqueResult(Subject.class);

		return subject;

	}

	/**
	 * Exact-name match within the current book and tenant. saveVoucherTags uses the result without
	 * a null check, so any name it passes must exist.
	 */
	public Tag findTagByName(String tagName) {
		Tag tag = (Tag) query(
				"select * from tags where tag_name=:tagName and book_id=:bookId and tenant_id=:tenantId")
				.param("tagName", tagName).param("bookId", getBookId2(), true).param("tenantId",
						getTenantId(), true).uniqueResult(Tag.class);

		return tag;
	}

	public int findCurrencyId(int accountId) {
		// A null currency id (the seeded account subjects have none) falls back to 1, as in
		// findExchangeRate.
		Integer currencyId = (Integer) query(
				"select su.currency_id from accounts ac,subjects su " +
						"where ac.account_id=:accountId and ac.subject_id=su.subject_id")
				.param("accountId", accountId, false).uniqueResult(Integer.class);
		return currencyId == null ? 1 : currencyId;
	}

	public Tag findSystemTag() {
		// Returns the tag of type '2' in the current book and tenant.
		Tag tag = (Tag) query(
				"select * from tags where book_id=:bookId and tenant_id=:tenantId and tag_type ='2'")
				.param("bookId", getBookId2()).param("tenantId", getTenantId()).uniqueResult(Tag.class);

		return tag;
	}

	public List listBizTypes(String favorite) {
		// Filters on favorite only, with no book or tenant scope.
		List list = query(
				"select * from biz_types where favorite=:favorite").param(
				"favorite", favorite, true).orderBy("biz_type_id asc").list(
				BizType.class);
		return list;
	}

	public Account findAccountByType(String accountType) {
		// 按分组代码确定要查询的account_type列表
		String typeStr = null;
		// Each parseInt on a literal returns the same digits, so typeStr ends up as a plain list.
		// For example, "-3" gives "0,1,3,4,5,12" and "-4" gives "4". accountType must be non-null.
		if (accountType.equals("-3")) {
			typeStr = Integer.parseInt("0") + ","
					+ Integer.parseInt("1") + ","
					+ Integer.parseInt("3") + ","
					+ Integer.parseInt("4") + ","
					+ Integer.parseInt("5") + ","
					+ Integer.parseInt("12");
		} else if (accountType.equals("-4")) {
			typeStr = Integer.parseInt("4") + "";
		} else if (accountType
				.equals("-5")) {
			typeStr = Integer.parseInt("6") + "";
		} else if (accountType.equals("-6")) {
			typeStr = Integer.parseInt("7") + "";
		} else if (accountType.equals("-7")) {
			typeStr = Integer.parseInt("5") + "";
		} else if (accountType.equals("-2")) {
			typeStr = Integer.parseInt("0") + "";
		} else if (accountType.equals("-8")) {
			typeStr = Integer.parseInt("1") + "";
		}

		StringBuffer sql = new StringBuffer();
		sql
				.append("select ac.* from accounts ac,subjects su ")
				.append(" where ac.book_id=:bookId and ac.tenant_id=:tenantId")
				.append(" and ac.subject_id=su.subject_id and su.is_account='1' ")
				.append(" and su.invisible='0' and su.deleted='0' ");

		// A code outside the mapped set leaves typeStr null, so no type filter is added and any
		// visible account subject qualifies.
		if (typeStr != null) {
			sql.append(" and ac.account_type in(");
			sql.append(typeStr);
			sql.append(") ");
		}

		// Default accounts come first, then favourites, then the lowest sort value.
		Account account = (Account) query(sql.toString()).param("bookId", getBookId2()).param("tenantId",
				getTenantId()).orderBy(" su.is_default desc,su.favorite desc,su.sort asc").uniqueResult(
				Account.class);
		return account;
	}

	public Subject findDefaultSubjectCode() {
		// Looks up the subject with the fixed code '4009' in the current book and tenant.
		Subject subject = (Subject) query(
						"select * from subjects where book_id=:bookId and tenant_id=:tenantId and subject_code='4009'")
				.param("bookId", getBookId2()).param("tenantId", getTenantId()).uniqueResult(
						Subject.class);
		return subject;
	}

	public String findCurrencyName(int subjectId) {
		// Follows the subject's currency_id to its name, with no book or tenant filter.
		String name = (String) query("select cu.currency_name from currencys cu,subjects su where "
						+ "su.subject_id=:subjectId and su.currency_id=cu.currency_id")
				.param("subjectId", subjectId, false).uniqueResult(String.class);
		return name;
	}

	/**
	 * 预算组
	 * 
	 * @return
	 */
	public List listDecoCates(String cateId) {
		// cateId is matched against the cate_group column, and deleted groups are skipped.
		List list = query(
						"select * from deco_cates "
								+ "where book_id=:bookId and tenant_id=:tenantId and cate_group=:cateGroup and deleted!='1'")
				.param("bookId", getBookId2()).param("tenantId", getTenantId()).param("cateGroup",
						cateId).orderBy(" cate_group asc").list(DecoCate.class);

		return list;
	}

}
