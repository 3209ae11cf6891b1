/*
 * Reads and changes budgets and the spending figures they are compared with, for the book and
 * tenant given by getBookId2() and getTenantId(). Each method builds one SQLite statement in a
 * StringBuffer, binds named parameters through the query builder inherited from BaseDao, and
 * returns either a list of rows or a single Double. The deco cate spending sums take subject_cate
 * '4' entries of vouchers with deleted='0', multiply each amount by exchangeRateSql() and en.sign,
 * and group by deco cate or by its cate_group. The budget sums add positive, not-deleted budget
 * amounts whose subject_id names a deco cate. Updates run inside a transaction on the writable
 * database, followed by closeDb().
 */
package com.cyvimex.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvimex.common.base.BaseDao;
import com.cyvimex.domain.Budget;

import java.util.List;

public class BudgetDao extends BaseDao {

	public BudgetDao(Context context) {
		super(context);
	}

	/**
	 * Builds an extra WHERE fragment that keeps vouchers whose tags column contains any of the
	 * given tags wrapped in semicolons. It returns an empty string, and so adds no filter, when
	 * the array is null or its first element is null or empty; later elements are not checked for
	 * this. For tags {"a","b"} the result is " and ( vc.tags  like '%;a;%'  or vc.tags like
	 * '%;b;%' ) ".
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
			// After the first clause the buffer already holds a semicolon from its LIKE pattern,
			// so this test puts " or " before the second and later clauses and nothing before the
			// first.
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
	 * Spending per deco cate group. It sums subject_cate '4' entries of live vouchers, scaled by
	 * exchangeRateSql() and signed by en.sign. An entry is counted once for every deco_trans row of
	 * its voucher.
	 */
	public List listCateGroupAmounts() {
		StringBuffer sql = new StringBuffer();
		sql.append(" select dc.cate_group as cateGroupId ")
				.append(" ,sum(en.amount*").append(exchangeRateSql()).append("*en.sign) as 金额   ")
				.append(" from entrys en,vouchers vc,deco_cates dc,deco_trans dt,subjects sj ")
				.append(" where en.voucher_id=vc.voucher_id and vc.voucher_id=dt.voucher_id and dc.deco_cate_id=dt.deco_cate_id and en.subject_id=sj.subject_id ")
				.append(" and vc.deleted='0' and en.book_id=:bookId and en.tenant_id=:tenantId and dc.deleted='0' and sj.subject_cate='4' ")
				.append(" group by dc.cate_group ");
		List subDatas = this.query(sql.toString()).param("tenantId", getTenantId(),true)
				.param("bookId", getBookId2(),true).list();
		return subDatas;
	}

	/**
	 * Lists visible, not-deleted subjects with subject_cate '4' in the book, ordered by pid then
	 * sort. A null pid gives the top level, meaning subjects with no parent or that are their own
	 * parent. A pid of -1 gives every such subject at any level. Any other value gives the
	 * children of that pid and leaves out the parent row itself, which matches pid=subject_id.
	 */
	public List listSubjects(Integer pid) {
		StringBuffer sql = new StringBuffer();
		List list =null;
		if(pid==null){
			sql.append("select  sj.subject_id as subjectId ,sj.subject_name ")
			.append("from subjects sj where sj.book_id=:bookId ")
			.append("and sj.invisible='0' and sj.deleted='0'  and sj.subject_cate ='4' and (sj.pid is null or sj.subject_id=sj.pid) ");
			list = this.query(sql.toString()).param("bookId", getBookId2(),true).orderBy(" sj.pid,sj.sort").list();
		}else{
			if(pid.intValue()==-1){
				sql.append("select  sj.subject_id as subjectId ,sj.subject_name ")
				.append("from subjects sj where sj.book_id=:bookId ")
				.append("and sj.invisible='0' and sj.deleted='0'  and sj.subject_cate ='4'  ");
			list = this.query(sql.toString()).param("bookId", getBookId2(),true).orderBy(" sj.pid,sj.sort").list();
			}else{
				sql.append("select  sj.subject_id as subjectId ,sj.subject_name ")
				.append("from subjects sj where sj.book_id=:bookId ")
				.append("and sj.invisible='0' and sj.deleted='0'  and sj.subject_cate ='4' and sj.pid=:pid and sj.subject_id!=sj.pid ");
			list = this.query(sql.toString()).param("bookId", getBookId2(),true).param("pid",pid,true).orderBy(" sj.pid,sj.sort").list();
			}
			
		}
		return list;
	}

	/**
	 * Returns the positive, not-deleted budget rows with the given name. The left outer join keeps
	 * a budget even when no subject matches its subject_id; the subject columns of that row are
	 * then null.
	 */
	public List listBudgetsByName(String budgetName) {
		StringBuffer sql = new StringBuffer();
		sql.append("select bg.budget_id, sj.subject_id as subjectId ,sj.subject_name,bg.amount ")
				.append("from budgets bg left outer join subjects sj on bg.subject_id=sj.subject_id ")
				.append("where bg.book_id=:bookId and bg.budget_name=:budgetName and ( not bg.deleted='1' ) and bg.amount>0 ");
		List subDatas = this.query(sql.toString()).param("bookId", getBookId2(),true)
				.param("budgetName", budgetName,true).list();
		return subDatas;
	}

	/**
	 * Sums signed, rate-converted entry amounts per subject for one subject_cate. The rows are
	 * narrowed by tags, by the account on the other side (mate_subject_id, bound from subjectId),
	 * by the payee (bound from budgetId) and by an inclusive trade date range. Level "1" groups
	 * per subject and labels each row with the subject's own name. Any other level groups by
	 * sj.pid and labels each row with the parent's name from a correlated subquery. The bounds are
	 * compared as text with date(vc.trade_time), which yields YYYY-MM-DD, so dateFrom and dateTo
	 * need that form.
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
	 * Sets a budget's amount and, when the budget has a data_id, marks it updated='1'. The amount
	 * is written into the SQL text through Double.toString, so 1500.0 becomes amount=1500.0, while
	 * the id is bound as a parameter.
	 */
	public void updateBudgetAmount(Integer budgetId, Double amount) {
		SQLiteDatabase db = this.getWritableDb();
		// Both updates sit between beginTransaction and endTransaction. If either throws,
		// setTransactionSuccessful is never reached and SQLite rolls the transaction back.
		db.beginTransaction();
		try {
			this.query("update budgets set amount=" + amount + "  where budget_id=:budgetId")
					.param("budgetId", budgetId,true).execute();
			// Only rows with a non-empty data_id are flagged. deleteBudget uses the same test to
			// tell synced budgets from local ones.
			this.query("update budgets set updated='1' where budget_id=:budgetId and data_id!='' ")
					.param("budgetId", budgetId,true).execute();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		this.closeDb();
	}

	/**
	 * Totals the positive, not-deleted budgets of one budget_type whose subject_id names a live
	 * deco cate. SQL SUM over no matching rows yields NULL, not 0.
	 */
	public Double sumBudgetByType(String cate) {
		StringBuffer sql = new StringBuffer();
		sql.append(" select sum(bg.amount) from budgets bg, deco_cates dc ")
				.append(" where bg.subject_id=dc.deco_cate_id and bg.tenant_id=:tenantId and bg.book_id=:bookId ")
				.append(" and bg.deleted!='1' and bg.budget_type=:budgetType and bg.amount>0 and dc.deleted='0' ");
		return this.query(sql.toString()).param("tenantId", this.getTenantId(),true)
				.param("bookId", getBookId2(),true).param("budgetType", cate,true).uniqueResult(Double.class);
	}

	/**
	 * Gives the spending of a single cate_group, computed like listCateGroupAmounts. An entry is
	 * counted once per deco_trans row of its voucher.
	 */
	public Double sumCateGroupAmount(String cateGroup) {
		StringBuffer sql = new StringBuffer();
		sql.append(" select ")
				.append(" sum(en.amount*").append(exchangeRateSql()).append("*en.sign) ")
				.append(" from entrys en,vouchers vc,deco_cates dc,deco_trans dt,subjects sj ")
				.append(" where en.voucher_id=vc.voucher_id and vc.voucher_id=dt.voucher_id and dc.deco_cate_id=dt.deco_cate_id ")
				.append(" and vc.deleted='0' and en.book_id=:bookId and en.tenant_id=:tenantId and dc.deleted='0' and sj.subject_cate='4' ")
				.append(" and dc.cate_group=:cateGroup and sj.subject_id=en.subject_id ");
		return this.query(sql.toString()).param("tenantId", this.getTenantId(), true)
				.param("bookId", getBookId2(),true).param("cateGroup", cateGroup,true).uniqueResult(Double.class);
	}

	public List listDecoCatesByGroup(String cateGroup) {
		List datas = this
				.query(" select deco_cate_id, cate_name from deco_cates where tenant_id=:tenantId and book_id=:bookId and cate_group=:cateGroup and deleted='0' ")
				.param("tenantId", this.getTenantId(),true).param("bookId", getBookId2(),true)
				.param("cateGroup", cateGroup).list();
		return datas;
	}

	/**
	 * Totals the positive type '1' budgets over the deco cates of one group. Book and tenant are
	 * checked on the deco cate, not on the budget row.
	 */
	public Double sumBudgetByCateGroup(String cateGroup) {
		StringBuffer sql = new StringBuffer();
		sql.append(" select sum(bg.amount) from budgets bg,deco_cates dc ")
				.append(" where bg.subject_id=dc.deco_cate_id and dc.book_id=:bookId and dc.tenant_id=:tenantId ")
				.append(" and bg.deleted!='1' and dc.deleted!='1' and dc.cate_group=:cateGroup and bg.budget_type='1' and bg.amount>0 ");
		return this.query(sql.toString()).param("tenantId", this.getTenantId(),true).param("bookId", getBookId2(),true)
				.param("cateGroup", cateGroup,true).uniqueResult(Double.class);
	}

	/**
	 * Sums the entries of the subject with the given code whose voucher has at least one
	 * deco_trans row; an entry is counted once per such row. Vouchers are not joined, so deletion
	 * is checked on the entry through en.deleted.
	 */
	public Double sumBySubjectCode(String subjectCode) {
		StringBuffer sql = new StringBuffer();
		sql.append(" select sum(en.amount*").append(exchangeRateSql()).append("*en.sign) ")
				.append(" from entrys en,subjects sj,deco_trans dt ")
				.append(" where en.subject_id=sj.subject_id and en.book_id=:bookId and en.tenant_id=:tenantId ")
				.append(" and sj.subject_code=:subjectCode and en.deleted='0' ")
				.append(" and dt.voucher_id=en.voucher_id ");
		return this.query(sql.toString()).param("tenantId", this.getTenantId(),true).param("bookId", getBookId2(),true)
				.param("subjectCode", subjectCode,true).uniqueResult(Double.class);
	}

	public void deleteBudget(Integer budgetId) {
		String dataId = this.query("select data_id from budgets where budget_id=:budgetId")
				.param("budgetId", budgetId,true).uniqueResult(String.class);
		// synced budgets are only flagged as deleted, local ones are removed
		if (dataId != null && !dataId.equals("")) {
			SQLiteDatabase db = this.getWritableDb();
			db.beginTransaction();
			try {
				this.query("update budgets set deleted='1', amount=0 ,updated='1' where budget_id=:budgetId")
						.param("budgetId", budgetId,true).execute();
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			this.closeDb();
		} else {
			// A local budget is removed through delete2, given a Budget that carries only its id.
			Budget budget = new Budget();
			budget.setBudgetId(budgetId);
			this.delete2(budget);
		}
	}

	/**
	 * Gives budget totals per cate_group for type '1' budgets. The join is a left outer join, but
	 * dc.deleted='0' in the WHERE clause still drops budgets with no matching deco cate, because
	 * the null-extended row fails that test.
	 */
	public List listBudgetCateTotals() {
		StringBuffer sql = new StringBuffer();
		sql.append("select dc.cate_group as cateGroupId, sum(bg.amount) as amount ")
				.append("from budgets bg left outer join deco_cates dc on bg.subject_id=dc.deco_cate_id ")
				.append("where bg.book_id=:bookId and bg.tenant_id=:tenantId and bg.budget_type='1' ")
				.append(" and bg.deleted!='1' and bg.amount>0 and dc.deleted='0' ")
				.append(" group by dc.cate_group ");
		List subDatas = this.query(sql.toString()).param("bookId", getBookId2(),true)
				.param("tenantId", getTenantId(),true).list();
		return subDatas;
	}

	/**
	 * Gives spending per deco cate within one cate_group, with the same filters and join counting
	 * as listCateGroupAmounts. Rows carry the keys decoCateId and 金额.
	 */
	public List listDecoCateAmounts(String cateGroup) {
		StringBuffer sql = new StringBuffer();
		sql.append(" select dc.deco_cate_id as decoCateId ")
				.append(" ,sum(en.amount*").append(exchangeRateSql()).append("*en.sign) as 金额   ")
				.append(" from entrys en,vouchers vc,deco_cates dc,deco_trans dt,subjects sj ")
				.append(" where en.voucher_id=vc.voucher_id and vc.voucher_id=dt.voucher_id and dc.deco_cate_id=dt.deco_cate_id and en.subject_id=sj.subject_id ")
				.append(" and vc.deleted='0' and en.book_id=:bookId and en.tenant_id=:tenantId and dc.deleted='0' and sj.subject_cate='4' ")
				.append(" and dc.cate_group=:cateGroup ")
				.append(" group by dc.deco_cate_id ");
		List subDatas = this.query(sql.toString()).param("tenantId", getTenantId(),true)
				.param("bookId", getBookId2(),true).param("cateGroup", cateGroup,true).list();
		return subDatas;
	}
	
	/**
	 * Gives budget totals per deco cate within one group. Grouping is on deco_cate_id only, so
	 * when a cate has several budgets SQLite fills budgetId from one of them while amount holds
	 * their sum.
	 */
	public List listBudgetAmountsByCate(String cateGroup) {
		StringBuffer sql = new StringBuffer();
		sql.append("select dc.deco_cate_id as decoCateId, bg.budget_id as budgetId, sum(bg.amount) as amount ")
				.append("from budgets bg ,deco_cates dc ")
				.append("where bg.subject_id=dc.deco_cate_id and bg.book_id=:bookId and bg.tenant_id=:tenantId ")
				.append(" and dc.cate_group=:cateGroup and bg.deleted!='1' and bg.amount>0 and bg.budget_type='1' ")
				.append(" and dc.deleted='0' ")
				.append(" group by dc.deco_cate_id ");
		List subDatas = this.query(sql.toString()).param("bookId", getBookId2(),true)
				.param("tenantId", getTenantId(),true).param("cateGroup", cateGroup,true).list();
		return subDatas;
	}

}
