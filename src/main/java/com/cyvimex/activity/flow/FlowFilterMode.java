/*
 * Two filter choices for flow records: by payee, or all records.
 */
package com.cyvimex.activity.flow;

public enum FlowFilterMode {
	/**
	 * 按往来单位过滤
	 */
	PAYEE,
	
	/**
	 * 全部记录
	 */
	ALL
}
