/*
 * Holds shared lookup tables that map numeric codes, stored as strings, to display labels, filled
 * by static initializers when the class loads, plus boxed Integer constants for codes and flags.
 * Tables built as LinkedHashMap iterate in the order listed, which suits pick lists; the HashMap
 * ones have no defined order. The maps are public, mutable and mostly non-final, so a change made
 * by any caller is seen by all.
 */
package com.cyvimex.common.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DictConstants {
	
	/**
	 * Boxed Integers: compare with equals; == only matches here because every value lies in the
	 * -128..127 range that Integer.valueOf caches.
	 */
	public static final Integer CODE_ZERO = 0;
	public static final Integer CODE_ONE = 1;
	public static final Integer CODE_TWO = 2;
	public static final Integer CODE_THREE = 3;
	public static final Integer CODE_HUNDRED = 100;
	
	
	public static final Integer FLAG_ONE = 1;
	public static final Integer FLAG_TWO = 2;
	public static final Integer FLAG_THREE = 3;
	public static final Integer FLAG_FOUR = 4;
	
	/**
	 * Each label repeats its key as a prefix, so key "3" is shown as "3-" followed by the name.
	 */
	public static Map platformNames = new HashMap();
	static{
		platformNames.put("0", "0-易账");
		platformNames.put("1", "1-阿里");
		platformNames.put("2", "2-中金");
		platformNames.put("3", "3-校内");
		platformNames.put("4", "4-manyou");
		platformNames.put("5", "5-51");
		platformNames.put("6", "6-合作伙伴");
	}
	
	
	public static final Integer FLAG_DEFAULT = 1;
	public static final Integer FLAG_NONE = -1;
	/**
	 * Keys are not contiguous, for example there is no "2"; get on a missing code returns null, so
	 * callers need a fallback label.
	 */
	public static Map paymentTypes = new LinkedHashMap();
	static {
		paymentTypes.put("0", "现金");
		paymentTypes.put("1", "储蓄");
		paymentTypes.put("3", "储值券卡");
		paymentTypes.put("4", "重大资产");
		paymentTypes.put("5", "信用卡");
		paymentTypes.put("6", "应收款");
		paymentTypes.put("7", "应付款");
		paymentTypes.put("12", "在线支付");
		paymentTypes.put("15", "待摊费用");
	}

	public static Map projectTypes = new LinkedHashMap();
	static {
		projectTypes.put("0", "一般项目");
		projectTypes.put("1", "婚嫁");
		projectTypes.put("2", "装修");
		projectTypes.put("3", "加油");
	}
	
	public static Map expenseTypes = new LinkedHashMap();
	static {
		expenseTypes.put("1", "人工费");
		expenseTypes.put("2", "材料费");
		expenseTypes.put("3", "家具费");
		expenseTypes.put("4", "家电费");
		expenseTypes.put("5", "其他费");
	}
	
	public static Map relationTypes = new LinkedHashMap();
	static {
		relationTypes.put("0", "家庭成员");
		relationTypes.put("1", "同事朋友");
		relationTypes.put("2", "机构");
		relationTypes.put("9", "其他");
	}
	
	/**
	 * Codes are strings, so contains must be given a String: contains(6) with an Integer never
	 * matches.
	 */
	public static List exchangeCategories = new ArrayList();
	
	static{
		exchangeCategories.add("6");
		exchangeCategories.add("7");
		exchangeCategories.add("14");
		exchangeCategories.add("15");
		exchangeCategories.add("12");
		exchangeCategories.add("13");
	}
	
	public static Map transactionTypes = new HashMap();
	static {
		transactionTypes.put("0", "期初余额");
		transactionTypes.put("1", "收入");
		transactionTypes.put("2", "支出");
		transactionTypes.put("3", "转账");
		transactionTypes.put("4", "借入");
		transactionTypes.put("5", "借出");
		transactionTypes.put("6", "收款");
		transactionTypes.put("7", "付款");
		transactionTypes.put("14", "批量收款");
		transactionTypes.put("15", "批量付款");		
		transactionTypes.put("21", "买入股票");
		transactionTypes.put("22", "卖出股票");
		transactionTypes.put("41", "买入基金");
		transactionTypes.put("42", "卖出基金");
	}

	/**
	 * Shares codes 0 to 42 with transactionTypes but lacks 14 and 15, uses other labels for 0, 21
	 * and 22, and adds codes 61 to 73.
	 */
	public static Map accountTransactionTypes = new HashMap();
	static {
		accountTransactionTypes.put("0", "开户");
		accountTransactionTypes.put("1", "收入");
		accountTransactionTypes.put("2", "支出");
		accountTransactionTypes.put("3", "转账");
		accountTransactionTypes.put("4", "借入");
		accountTransactionTypes.put("5", "借出");
		accountTransactionTypes.put("6", "收款");
		accountTransactionTypes.put("7", "付款");
		accountTransactionTypes.put("21", "买入证券");
		accountTransactionTypes.put("22", "卖出证券");
		accountTransactionTypes.put("41", "买入基金");
		accountTransactionTypes.put("42", "卖出基金");
		accountTransactionTypes.put("61", "采购入库");
		accountTransactionTypes.put("62", "采购退货");
		accountTransactionTypes.put("63", "其它入库");
		accountTransactionTypes.put("71", "销售出库");
		accountTransactionTypes.put("72", "销售退货");
		accountTransactionTypes.put("73", "其它出库");
	}

	/**
	 * Only the reference is final; the map starts empty and can still be filled by any caller.
	 */
	public static final Map placeholderMap = new HashMap();
	public static Map genderNames = new HashMap();
	static {
		genderNames.put("0", "男");
		genderNames.put("1", "女");

	}

	public static Map yesNoNames = new HashMap();
	static {
		yesNoNames.put("1", "是");
		yesNoNames.put("0", "否");
	}

	public static Map privacyLevels = new LinkedHashMap();
	static {
		privacyLevels.put("0", "保密");
		privacyLevels.put("1", "家人可见");
	}
}
