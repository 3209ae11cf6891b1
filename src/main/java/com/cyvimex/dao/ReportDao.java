/*
 * Builds the SQLite queries behind the reports and summary figures of the current book
 * (getBookId2()). Report methods multiply entry amounts by exchangeRateSql() and en.sign, sum them
 * by tag, payee, month, subject, account type or deco cate, and return lists of row maps in which
 * 类别 is the label and 金额 the amount. Some labels are filled in Java from DictConstants maps after
 * the query. Payee, account, date and subject_cate filters are bound as named parameters, while
 * tagFilter inlines tags as LIKE clauses. sumExpense and sumIncome share one query that differs
 * only in subject_cate. The class also reads news ids and counts and favorite biz types, and
 * copies the cached user's avatar across the tenant.
 */
package com.cyvimex.dao;

import android.content.Context;

import com.cyvimex.common.base.BaseDao;
import com.cyvimex.common.net.DictConstants;
import com.cyvimex.common.net.Logger;
import com.cyvimex.domain.BizType;
import com.cyvimex.domain.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 报表DAO
 */
public class ReportDao extends BaseDao {

	public ReportDao(Context context) {
		super(context);
	}

	/**
	 * Sums amounts per tag name. Each entry is counted once for each voucher_tags row of its
	 * voucher, so an entry on a voucher with two tags adds its amount to both tags.
	 */
	public List reportTags(String cate, Integer subjectId, Integer accountId,
			String dateFrom, String dateTo, Integer budgetId) {
		StringBuffer sql = new StringBuffer();
		sql.append(" select tg.tag_name as 类别, ");
		sql.append(" sum(en.amount*").append(exchangeRateSql()).append("*en.sign) as 金额 ")
				.append(" from entrys en,vouchers vc,voucher_tags vt,tags tg,subjects sj ")
				.append(" where en.voucher_id = vc.voucher_id and vc.voucher_id=vt.voucher_id and tg.tag_id=vt.tag_id and en.subject_id=sj.subject_id ")
				.append(" and vc.deleted = '0' and tg.deleted='0'  ");
		sql.append(" and en.book_id=:bookId and en.subject_id=:categoryId and en.mate_subject_id=:accountId and sj.subject_cate=:subjectCate ")
				.append(" and vc.payee_id=:payeeId and date(vc.trade_time)<=:dateTo and date(vc.trade_time)>=:dateFrom ")
				.append(" group by vt.tag_id ");
		List reportDatas = this.query(sql.toString())
				.param("bookId", getBookId2(),true).param("payeeId", budgetId).param("subjectCate", cate)
				.param("categoryId", subjectId).param("accountId", accountId)
				.param("dateTo", dateTo).param("dateFrom", dateFrom).list();
		return reportDatas;
	}

	/**
	 * Works the same way as BudgetDao.tagFilter. It returns an empty string when the array is null
	 * or its first element is null or empty. Otherwise it returns " and ( ... ) " with one LIKE
	 * per tag; {"a","b"} gives vc.tags  like '%;a;%'  or vc.tags like '%;b;%'.
	 */
	private String tagFilter(String[] tags) {
		StringBuffer sb = new StringBuffer();
		if (tags == null || tags[0] == null || "".equals(tags[0]))
			return sb.toString();
		sb.append(" and ( ");
		String segment = null;
		for (String tag : tags) {
			// quotes are doubled so a tag cannot end the SQL literal
			segment = String.valueOf(tag).replace("'", "''");
			// The first clause's pattern puts a semicolon in the buffer, so only the second and
			// later clauses get the " or " prefix.
			if (sb.indexOf(";") > 0) {
				sb.append(" or vc.tags like '%;").append(segment)
						.append(";%' ");
			} else {
				sb.append("vc.tags  like '%;").append(segment)
						.append(";%' ");
			}
		}
		sb.append(") ");
		return sb.toString();
	}

	/**
	 * Sums amounts per payee for one subject_cate, leaving out subjects with is_account='1'.
	 * Grouping is by payee_id alone, so the voucher_id column comes from one of the grouped rows.
	 */
	public List reportPayees(String cate, Integer subjectId,
			Integer accountId, String dateFrom, String dateTo, String[] tags) {
		
		StringBuffer sql = new StringBuffer();
		sql.append(" select ").append(" vc.payee_id, vc.voucher_id, ")
		.append(" py.payee_name as 类别, ")
		.append(" sum(en.amount*").append(exchangeRateSql()).append("*en.sign) as 金额 ")
		.append(" from entrys en,vouchers vc,payees py,subjects sj ")
		.append(" where en.voucher_id = vc.voucher_id and vc.payee_id=py.payee_id and en.subject_id=sj.subject_id ")
		.append(" and vc.deleted = '0'  and sj.subject_cate=:subjectCate and sj.is_account!='1' ");
		
		sql.append(this.tagFilter(tags));
		
		sql.append(" and en.book_id=:bookId and en.subject_id=:categoryId and en.mate_subject_id=:accountId ")
		.append(" and date(vc.trade_time)<=:dateTo and date(vc.trade_time)>=:dateFrom ")
		.append(" group by vc.payee_id ");
		
		List reportDatas = this.query(sql.toString()).param("bookId", getBookId2(),true).param("accountId", accountId)
		.param("categoryId", subjectId).param("subjectCate", cate,true)
		.param("dateTo", dateTo).param("dateFrom", dateFrom).list();
		
		return reportDatas;
	}

	/**
	 * Gives month totals for one year. The inner query groups by the strftime label, which has a
	 * four-digit year and a two-digit month, so sorting the labels as text sorts them by time. The
	 * outer query groups by that label again and sorts it.
	 */
	public List reportMonthly(String cate, Integer accountId, String year,
			Integer budgetId, String[] tags) {
		StringBuffer sbuf = new StringBuffer();
		{
			sbuf.append("select m as 类别,sum(v) as 金额 from ").append("( ");
			{
				sbuf.append("(select strftime('%Y年%m月'").append(",en.trade_time) m,sum(en.amount*")
						.append(exchangeRateSql())
						.append("*en.sign) v ")
						.append(" from entrys en,vouchers vc,subjects sj where ")
						.append(" en.voucher_id = vc.voucher_id and en.subject_id=sj.subject_id ");

				sbuf.append(" and vc.payee_id=:payeeId   ");
				sbuf.append(this.tagFilter(tags));
				sbuf.append(" and en.book_id=:bookId  and vc.deleted = '0'  and sj.subject_cate=:subjectCate ")
						.append(" and strftime('%Y',en.trade_time)='" + String.valueOf(year).replace("'", "''") + "' ")
						.append(" and en.mate_subject_id=:accountId ");
				sbuf.append(" group by m) ");
			}
			sbuf.append(") mv ").append("group by m order by m ");
		}

		List datas = this.query(sbuf.toString()).param("bookId", getBookId2(),true).param("payeeId", budgetId)
				.param("accountId", accountId).param("subjectCate", cate).list();
		return datas;
	}

	/**
	 * Monthly totals like reportMonthly, keeping only entries where the account on either side
	 * has is_cashflow=1, as reportCashflowSubjects does.
	 */
	public List reportCashflowMonthly(String cate, Integer accountId, String year,
			Integer budgetId, String[] tags) {
		StringBuffer sql = new StringBuffer();
		sql.append("select strftime('%Y年%m月',en.trade_time) as 类别,sum(en.amount*")
				.append(exchangeRateSql()).append("*en.sign) as 金额 ")
				.append(" from entrys en,vouchers vc,subjects sj left outer join accounts ac on en.mate_subject_id=ac.subject_id ")
				.append(" left outer join accounts ac0 on en.subject_id=ac0.subject_id ")
				.append(" where en.voucher_id = vc.voucher_id and en.subject_id=sj.subject_id and vc.payee_id=:payeeId ");
		sql.append(this.tagFilter(tags));
		sql.append(" and en.book_id=:bookId and vc.deleted = '0' and sj.subject_cate=:subjectCate ")
				.append(" and strftime('%Y',en.trade_time)=:year and en.mate_subject_id=:accountId ")
				.append(" and ( ac.is_cashflow=1 or ac0.is_cashflow=1) ")
				.append(" group by 类别 order by 类别 ");
		return this.query(sql.toString()).param("bookId", getBookId2(),true).param("payeeId", budgetId)
				.param("accountId", accountId).param("subjectCate", cate).param("year", year, true).list();
	}

	/**
	 * Runs the same query as BudgetDao.reportSubjects. Level "1" yields one row per subject with
	 * its own name; any other level yields one row per parent (sj.pid), labeled by a correlated
	 * subquery on the parent's name. subjectId is bound to the mate account and budgetId to the
	 * payee.
	 */
	public List reportSubjects(String cate, String level, Integer subjectId,
			String dateFrom, String dateTo, Integer budgetId, String[] tags) {
		String groupId = "sj.pid";
		if ("1".equals(level))
			groupId = "sj.subject_id";
		StringBuffer sql = new StringBuffer();
		sql.append(" select ").append(" sj.subject_cate as subjectCate, ");
		if ("1".equals(level)) {
			sql.append("sj.subject_id  as subject_id ,");
		} else {
			sql.append("sj.pid as subject_id ,");
		}
		if ("1".equals(level)) {
			sql.append(" sj.subject_name as 类别, ");
		} else {
			sql.append(" (select sj2.subject_name from subjects sj2 where sj2.subject_id = sj.pid) as 类别, ");
		}
		sql.append(" sum(en.amount*").append(exchangeRateSql()).append("*en.sign) as 金额 ")
				.append(" from entrys en,vouchers vc,subjects sj ")
				.append(" where en.voucher_id = vc.voucher_id and en.subject_id = sj.subject_id ")
				.append(" and vc.deleted = '0'  ");
		sql.append(this.tagFilter(tags));
		sql.append(" and en.book_id=:bookId and sj.subject_cate=:subjectCate and en.mate_subject_id=:accountId ")
				.append(" and vc.payee_id=:payeeId and date(vc.trade_time)<=:dateTo and date(vc.trade_time)>=:dateFrom ")
				.append("group by " + groupId);
		List reportDatas = this.query(sql.toString())
				.param("bookId", getBookId2(),true).param("payeeId", budgetId).param("accountId", subjectId)
				.param("subjectCate", cate).param("dateTo", dateTo)
				.param("dateFrom", dateFrom).list();
		return reportDatas;
	}

	/**
	 * Sums subject_cate '1' and '2' subjects per account_type of their linked accounts row, then
	 * keeps the rows of one side only. Dates are tested on en.trade_time and deletion on
	 * en.deleted.
	 */
	public List reportAccountTypes(String dateFrom, String dateTo,
			String accountFlag, Integer subjectId, Integer budgetId,
			String[] tags) {
		StringBuffer sql = new StringBuffer();
		sql.append(" select ").append(" sj.subject_cate as subjectCate, ")
				.append(" sj.subject_name as subjectName, ")
				.append(" ac.account_type as accountType, ")
				.append(" sum(en.amount*").append(exchangeRateSql()).append("*en.sign) as 金额 ")
				.append(" from entrys en ,subjects sj, vouchers vc left outer join accounts ac on sj.subject_id=ac.subject_id ")
				.append(" where en.subject_id = sj.subject_id and en.voucher_id=vc.voucher_id ")
				.append(" and sj.subject_cate in ('1','2') ");
		sql.append(this.tagFilter(tags));
		sql.append(" and en.deleted='0' and vc.payee_id=:payeeId ")
				.append(" and en.book_id=:bookId and en.subject_id=:accountId ")
				.append(" and date(en.trade_time)<=:dateTo and date(en.trade_time)>=:dateFrom ")
				.append(" group by ac.account_type ");
		List reportDatas = this.query(sql.toString()).param("bookId", getBookId2(),true).param("payeeId", budgetId)
				.param("accountId", subjectId).param("dateTo", dateTo)
				.param("dateFrom", dateFrom).list();
		List incomeDatas = new ArrayList();
		List expensesDatas = new ArrayList();
		// Each row's accountType is turned into a label through DictConstants.paymentTypes. Rows
		// whose type has no label, including rows with no linked account, are left out of both
		// lists.
		for (Map map : (List<Map>) reportDatas) {
			if ("1".equals(map.get("subjectCate"))) {
				String paymentType = (String) DictConstants.paymentTypes.get((String) map
						.get("accountType"));
				if (paymentType != null) {
					map.put("类别", paymentType);
					incomeDatas.add(map);
				}
			} else if ("2".equals(map.get("subjectCate"))) {
				String paymentType = (String) DictConstants.paymentTypes.get(map
						.get("accountType"));
				if (paymentType != null) {
					map.put("类别", paymentType);
					expensesDatas.add(map);
				}
			}
		}
		// An accountFlag of "1" selects the subject_cate '1' rows. Any other value, null included,
		// selects the subject_cate '2' rows.
		return "1".equals(accountFlag) ? incomeDatas : expensesDatas;
	}
	
	/**
	 * Works like reportSubjects, with one extra condition: the entry's own subject or its mate
	 * subject must be an account with is_cashflow=1, as in reportCashflowMonthly.
	 */
	public List reportCashflowSubjects(String cate, String level, Integer subjectId,
			String dateFrom, String dateTo, Integer budgetId, String[] tags) {
		String groupId = "sj.pid";
		if ("1".equals(level))
			groupId = "sj.subject_id";
		StringBuffer sql = new StringBuffer();
		sql.append(" select ").append(" sj.subject_cate as subjectCate, ");
		if ("1".equals(level)) {
			sql.append("sj.subject_id as subject_id  ,");
		} else {
			sql.append("sj.pid as subject_id ,");
		}
		if ("1".equals(level)) {
			sql.append(" sj.subject_name as 类别, ");
		} else {
			sql.append(" (select sj2.subject_name from subjects sj2 where sj2.subject_id = sj.pid) as 类别, ");
		}
		sql.append(" sum(en.amount*").append(exchangeRateSql()).append("*en.sign) as 金额 ")
				.append(" from entrys en,vouchers vc,subjects sj left outer join accounts ac on en.mate_subject_id=ac.subject_id ")
				.append(" left outer join accounts ac0 on en.subject_id=ac0.subject_id ")
				.append(" where en.voucher_id = vc.voucher_id and en.subject_id = sj.subject_id ")
				.append(" and vc.deleted = '0'  ");
		sql.append(this.tagFilter(tags));
		sql.append(" and en.book_id=:bookId and sj.subject_cate=:subjectCate and en.mate_subject_id=:accountId ")
				.append("  and ( ac.is_cashflow=1 or ac0.is_cashflow=1) ")
				.append(" and vc.payee_id=:payeeId and date(vc.trade_time)<=:dateTo and date(vc.trade_time)>=:dateFrom ")
				.append("group by " + groupId);
		List reportDatas = this.query(sql.toString())
				.param("bookId", getBookId2(),true).param("payeeId", budgetId).param("accountId", subjectId)
				.param("subjectCate", cate).param("dateTo", dateTo)
				.param("dateFrom", dateFrom).list();
		return reportDatas;
	}

	/**
	 * Gives spending by deco cate for subject_cate '4' entries whose deco_trans link is not
	 * deleted. Level "1" groups per deco cate and takes the label from cate_name. Any other level
	 * groups per cate_group and returns it as cateGroup.
	 */
	public List reportDecoCates(String cate, String level, Integer subjectId,
			String dateFrom, String dateTo, Integer budgetId, String[] tags) {
		String groupId = "dc.cate_group";
		if ("1".equals(level))
			groupId = "dc.deco_cate_id";
		StringBuffer sql = new StringBuffer();
		sql.append(" select ");
		if ("1".equals(level))
			sql.append(" dc.deco_cate_id, ").append(" dc.cate_name as 类别, ");
		else
			sql.append(" dc.cate_group as cateGroup, ");
		sql.append(" sum(en.amount*").append(exchangeRateSql()).append("*en.sign) as 金额 ")
				.append(" from vouchers vc, entrys en, deco_cates dc, deco_trans dt, subjects sj ")
				.append(" where vc.voucher_id=en.voucher_id and en.voucher_id=dt.voucher_id and dt.deco_cate_id=dc.deco_cate_id ")
				.append(" and sj.subject_id=en.subject_id and vc.deleted='0' and dt.deleted='0' and sj.subject_cate='4' ");
		sql.append(this.tagFilter(tags));
		sql.append(" and en.book_id=:bookId and vc.payee_id=:payeeId and en.tenant_id=:tenantId and en.mate_subject_id=:accountId ")
				.append(" group by " + groupId);
		List datas = this.query(sql.toString()).param("bookId", getBookId2(),true).param("tenantId", getTenantId(),true)
				.param("payeeId", budgetId).param("accountId", subjectId).list();
		// Only level "0" gets a 类别 label, looked up from DictConstants.expenseTypes by cateGroup.
		// Other levels that are not "1" return rows without that key.
		if ("0".equals(level)) {
			for (int i = 0; datas != null && i < datas.size(); i++) {
				Map data = (Map) datas.get(i);
				String cateGroup = (String) data.get("cateGroup");
				data.put("类别", DictConstants.expenseTypes.get(cateGroup));
				Logger.log("tracer", "ReportDao qryDecoCategoryReport cateGroup:" + cateGroup + "; map:" + data);
			}
		}
		return datas;
	}

	/**
	 * 查询指定日期范围内的支出合计
	 */
	public Double sumExpense(String dateFrom, String dateTo) {
		List<Map<String, String>> result = null;
		Double expense = 0.0;
		StringBuffer sb = new StringBuffer();
		sb.append("select sum(en.amount*").append(exchangeRateSql()).append("*en.sign) as total ");
		sb.append(" from entrys en,subjects sj ");
		sb.append(" where en.subject_id=sj.subject_id and sj.subject_cate=:subjectCate and sj.is_account='0' ");
		sb.append(" and en.book_id=:bookId and en.deleted='0' and date(en.trade_time)>=:dateFrom ");
		sb.append(" and date(en.trade_time)<=:dateTo ");

		Logger.debug("orwin", "qryExpenseByDate getBookId()=" + getBookId2());

		// The total is taken over subject_cate "4" subjects with is_account='0'. The date range is
		// inclusive at both ends and is compared against date(en.trade_time).
		result = query(sb.toString()).setParam("subjectCate", "4").setFlaggedParam("bookId",
				getBookId2(), true).setParam("dateFrom", dateFrom).setParam("dateTo", dateTo).list();
		if (result != null && result.size() != 0) {
			Map<String, String> map = result.get(0);
			Logger.debug("map:", "" + map);
			// SUM over no matching rows yields NULL, which is read here as a null total and turned
			// into "0.00". The method therefore returns 0.0 instead of null, and it also returns
			// 0.0 when the list is null or empty.
			String temp = (String) map.get("total");
			if (temp == null) {
				temp = "0.00";
			}
			expense = Double.valueOf(temp);

		}
		return expense;
	}

	/**
	 * Gives every user of the current user's tenant the avatar just stored for the current user.
	 */
	public void syncUsers() {
		// The cached user supplies both the new pic and the tenant id, so getUser() must return a
		// non-null user here or the call throws.
		User user = getAppCache().getUser();
		query("update users set pic=:pic where tenant_id=:tenantId")
				.setParam("pic", user.getPic(), true)
				.setParam("tenantId", user.getTenantId(), true)
				.execute();
		closeDb();
	}

	/**
	 * 取得未扫描消息数
	 */
	public Integer countUnscannedNews() {
		StringBuffer sb = new StringBuffer();
		sb.append("select count(news_id) from newss ");
		sb.append("where data_id>0 and scanned='0'");
		return (Integer) query(sb.toString()).orderBy("news_id desc").uniqueResult(Integer.class);
	}

	/**
	 * 检索消息ID列表
	 */
	public List listDataIds() {
		StringBuffer sb = new StringBuffer();
		sb.append("select data_id from newss where data_id>0");

		List dbresult = query(sb.toString()).list(); 
		if (dbresult != null) {
			List list = new ArrayList();
			for (Iterator iter = dbresult.iterator(); iter.hasNext();) {
				Map element = (Map) iter.next();
				list.add(element.get("dataId"));
			}
			return list;
		} else {
			return null;
		}
	}
	
	/**
	 * 按收藏标记查询业务类别
	 */
	public List listFavoriteBizTypes(String favorite) {      
		return query("select * from biz_types where favorite=:favorite").setFlaggedParam("favorite", favorite,
				true).orderBy(" sort asc").listOf(BizType.class);
	}
	
	/**
	 * 查询指定日期范围内的收入合计
	 */
	public Double sumIncome(String dateFrom, String dateTo) {
		List<Map<String, String>> result = null;
		Double income = 0.0;
		StringBuffer sb = new StringBuffer();
		sb.append("select sum(en.amount*").append(exchangeRateSql()).append("*en.sign) as total ");
		sb.append(" from entrys en,subjects sj ");
		sb.append(" where en.subject_id=sj.subject_id and sj.subject_cate=:subjectCate and sj.is_account='0' ");
		sb.append(" and en.book_id=:bookId and en.deleted='0' and date(en.trade_time)>=:dateFrom ");
		sb.append(" and date(en.trade_time)<=:dateTo ");

		Logger.debug("orwin", "qryExpenseByDate getBookId()=" + getBookId2());

		result = query(sb.toString()).setParam("subjectCate", "3").setFlaggedParam("bookId",
				getBookId2(), true).setParam("dateFrom", dateFrom).setParam("dateTo", dateTo).list();
		if (result != null && result.size() != 0) {
			Map<String, String> map = result.get(0);
			Logger.debug("map:", "" + map);
			String temp = (String) map.get("total");
			if (temp == null) {
				temp = "0.00";
			}
			income = Double.valueOf(temp);

		}
		return income;
	}
}
