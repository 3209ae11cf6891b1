package com.cyvimex.common.net;

/**
 * One page of a list query: QueryBuilder.page adds "limit pageSize offset (pageNo-1)*pageSize".
 */
public class QueryPage {

	private int pageNo = 1;
	private int pageSize;

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
