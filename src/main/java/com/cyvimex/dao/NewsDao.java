/*
 * Counts unread news rows, meaning a positive data_id and scanned '0', then closes the database
 * before returning the count.
 */
package com.cyvimex.dao;

import android.content.Context;

import com.cyvimex.common.base.BaseDao;

public class NewsDao extends BaseDao {

	public NewsDao(Context context) {
		super.setContext(context);
	}

	public int countUnscanned() {
		int count = this.query("select count(news_id) from newss where data_id>0 and scanned='0'")
		.orderBy("news_id desc").uniqueResult(Integer.class);
		this.closeDb();
		return count;
	}

}
