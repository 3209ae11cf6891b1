/*
 * Number-to-text helpers that all format through decimalFormat, so the separators are the same on
 * every device. formatAmount calls formatWithSymbolAndPattern twice, with hasZeroDecimal choosing
 * the second pattern, while the other methods format once with a fixed or given pattern. Several
 * of them return null instead of throwing when formatting fails.
 */
package com.cyvimex.common.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FormatUtil {
	/**
	 * A format with '.' as the decimal point and ',' between thousands on every device, as the
	 * parsers of the amounts it writes expect.
	 */
	public static DecimalFormat decimalFormat(String pattern) {
		return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
	}

	/**
	 * 格式化Double变量
	 * @param value
	 */
	public static String formatTrimmed(Double value) {
		String vauleStr = null;
		try {
			// "#.####" keeps up to four decimals and drops trailing zeros, so 2.50 gives "2.5" and
			// 3.0 gives "3".
			DecimalFormat decimalFormat = decimalFormat("#.####"); // 去后面的0
			vauleStr = decimalFormat.format(value); // format 返回的是字符串
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return vauleStr;
	}
	
	/**
	 * 格式化数字类型
	 * @param value
	 */
	public static String formatWithPattern(Number value, String pattern) {
		String vauleStr = null;
		DecimalFormat df = decimalFormat(pattern);
		try {
			vauleStr = df.format(value);
		} catch (Exception e) {
			
		}
		return vauleStr;
	}
	
	/**
	 * 格式化数值字符串为固定格式。
	 * @param v
	 */
	public static String formatAmount(String v) {
		// The first pass has no grouping commas, so v0 parses again as a double in the second
		// pass. "1234.5" becomes "1234.50" and then "1,234.50"; "1234" becomes "1234.00" and then
		// "1,234".
		String v0 = formatWithSymbolAndPattern(v, null, "###0.00");
		String fmt;
		fmt = hasZeroDecimal(v0) ? "###,##0" : "###,##0.00";
		String vauleStr = formatWithSymbolAndPattern(v0, null, fmt);
		return vauleStr;
	}

	/**
	 * 格式化Double变量，缺省小数点后2位
	 * @param value
	 */
	public static String formatWithSymbol(String value, String symbol) {
		return formatWithSymbolAndPattern(value, symbol, "###,##0.00");
	}

	/**
	 * 格式化Double变量
	 * @param value
	 */
	public static String formatWithSymbolAndPattern(
			String value, String symbol, String pattern) {
		if(value == null || "".equals(value))
			value = "0.0"; //数字默认为0
		if(symbol == null || symbol.equals("￥"))
			symbol = "";
		DecimalFormat df = decimalFormat(pattern);
		// The value is parsed outside the try, so non-numeric text throws NumberFormatException to
		// the caller. For example, ("1234.5", "$", "###,##0.00") gives "$1,234.50".
		double d = Double.valueOf(value);
		String vauleStr = null;
		try {
			vauleStr = symbol + df.format(d); // format 返回的是字符串
		} catch (Exception e) {
			
		}
		return vauleStr;
	}
	
	/**
	 * 将双进度小数进行格式化，格式为: ###,##0.00 
	 * @param value
	 */
	public static String formatCurrency(Double value) {
		String vauleStr = null;
		try {
			DecimalFormat decimalFormat = decimalFormat("###,##0.00");
			vauleStr = decimalFormat.format(value); // format 返回的是字符串
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return vauleStr;
	}
	

	/**
	 * 将数值分组并是实数部分满足精度
	 * @param amount
	 */
	public static String formatGrouped(String amount) {
		DecimalFormat df;
		//如果有小数
		if(amount.indexOf(".") > 0){
			if((amount.length() - amount.indexOf(".") - 1) == 0){
				df = decimalFormat("###,##0.");
			}else if((amount.length() - amount.indexOf(".") - 1) == 1){
				df = decimalFormat("###,##0.0");
			}else{
				df = decimalFormat("###,##0.00");
			}
		}else{ // 如果没有小数，没有小数点。
			df = decimalFormat("###,##0");
		}
		
		double value = 0;
		try {
			// Text that doesn't parse is formatted as 0.
			value = Double.parseDouble(amount);
		} catch (Exception e) {
			
		}
		return df.format(value);
	}

	/**
	 * 分割字符串，并且将每个都trim。
	 * @param input
	 */
	public static String[] splitTrimmed(String input, String regex){
		String [] strs = null;
		if(input != null){
			// Full-width commas are turned into ASCII ones before splitting, so a regex of ","
			// splits on both kinds. Null input gives null.
			input = input.replace('，', ',');
			strs = input.split(regex);
			for (int i = 0; i < strs.length; i++) {
				strs[i] = strs[i].trim();
			}
		}
		return strs;
	}
	
	//小数位为零
	private static boolean hasZeroDecimal(String v0) {
		// This relies on formatAmount's two-digit fraction: "1234.50" parses "50", and only "00"
		// counts as zero.
		return (Integer.parseInt(v0.substring(v0.indexOf(".") + 1)) == 0);
	}
}
