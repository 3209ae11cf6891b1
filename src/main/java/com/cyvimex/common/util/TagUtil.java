/*
 * Converts tag lists to and from a ";"-delimited string, and parses or formats amounts to two
 * decimals through FormatUtil.decimalFormat.
 */
package com.cyvimex.common.util;

import com.cyvimex.domain.Tag;

import java.text.DecimalFormat;
import java.util.List;

public class TagUtil {
	public static String semicolonToComma(String tags) {
		if (tags == null || tags.length() == 0)
			return "";
		String[] arr = tags.split(";");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < arr.length; i++) {
			// Empty pieces from doubled or leading ";" are skipped, so ";x;;y;" gives "x,y".
			if (arr[i] != null && arr[i].length() != 0) {
				sb.append(arr[i]);
				if (i != arr.length - 1) {
					sb.append(',');
				}
			}
		}
		
		return sb.toString();
	}

	/**
	 * 将标签列表转成字符串。注意，应用本方法前，应先检测标签名称中是否含有逗点号，否则标签将被错分。
	 * 
	 * @param categorys List
	 * @return String
	 */
	public static String tagsToString(List categorys) {
		if (categorys == null || categorys.size() == 0)
			return null;
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < categorys.size(); i++) {
			// Every element must be a Tag, or the cast throws.
			Tag cat = (Tag) categorys.get(i);
			if (i == 0) {
				// The text starts and ends with ";", so tags x and y give ";x;y;", which
				// semicolonToComma turns back into "x,y".
				buf.append(";");
			}
			String catName = cat.getTagName();
			// 防止用户输入；引入错误
			catName = catName.replace(";", "；");
			buf.append(catName);
			buf.append(";");
		}
		return buf.toString();
	}

	//返回一个保留两位小数的双精度类型
	public static Double parseRoundedDouble(String amount) {
		Double d = null;
		if (amount != null && !"".equals(amount)) {
			DecimalFormat df = FormatUtil.decimalFormat("#0.00");
			// Commas are removed first, then the value is rounded half-even to two decimals:
			// "1,234.567" gives 1234.57. Text that still fails to parse gives 0.0.
			amount = amount.replace(",", "");
			d = 0.0;
			try {
				d = Double.valueOf(df.format((Double.valueOf(amount.trim()))));
			} catch (Exception e) {
			}
		}
		return d;
	}
	
	//格式化数字类型，使其小数点后保留2位
	public static String formatTwoDecimals(String number) {
		DecimalFormat df = FormatUtil.decimalFormat("#0.00");
		// format 返回的是字符串
		double temp = Double.valueOf(number);
		String vauleStr = "";
		try {
			vauleStr = df.format(temp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vauleStr;
	}
	
}
