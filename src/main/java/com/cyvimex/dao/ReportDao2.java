package com.cyvimex.dao;

import android.content.Context;

import com.cyvimex.common.base.BaseDao;
import com.cyvimex.common.net.Logger;
import com.cyvimex.domain.BizType;
import com.cyvimex.domain.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReportDao2 extends BaseDao {

	public ReportDao2(Context context) {
		super(context);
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
		// date() drops the time part, so both bounds are whole days and inclusive. dateFrom and
		// dateTo must use the same text form that date() returns.
		sb.append(" and en.book_id=:bookId and en.deleted='0' and date(en.trade_time)>=:dateFrom ");
		sb.append(" and date(en.trade_time)<=:dateTo ");

		Logger.debug("orwin", "qryExpenseByDate getBookId()=" + getBookId2());

		result = query(sb.toString()).setParam("subjectCate", "4").setFlaggedParam("bookId",
				getBookId2(), true).setParam("dateFrom", dateFrom).setParam("dateTo", dateTo).list();
		if (result != null && result.size() != 0) {
			Map<String, String> map = result.get(0);
			Logger.debug("map:", "" + map);
			String temp = (String) map.get("total");
			// sum() over no matching rows gives a null total, so an empty range yields 0.0 rather
			// than null.
			if (temp == null) {
				temp = "0.00";
			}
			// Throws NumberFormatException if the total is not numeric text.
			expense = Double.valueOf(temp);

		}
		return expense;
	}

	/**
	 * Gives every user of the current user's tenant the avatar just stored for the current user.
	 */
	public void syncUsers() {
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
				// Values are read under the key "dataId", not the column name data_id. A null
				// query result returns null; no rows returns an empty list.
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
