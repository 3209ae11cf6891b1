/*
 * Date helpers built on Calendar and SimpleDateFormat in the device's default time zone and
 * locale. Many of them return the day a period starts or ends, counted from the current moment, as
 * a "yyyy-MM-dd" string. formatDate and parseDate do the formatting and parsing for the rest, and
 * safePattern replaces a blank pattern with the full date-time one. Bad text never throws from
 * parseDate: it prints the error and returns null, so callers of parseAutoDate and parseTodayTime
 * must expect null.
 */
package com.cyvimex.common.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {
	
	/**
	 * 以timeToBeUsed的小时-分钟为基准，以dateToBeUsed为标准日，
	 * 以offset为偏移日期，组合成长整型
	 * @param dateToBeUsed 基准日期
	 * @param timeToBeUsed 基准时间
	 * @param offset 偏移量
	 */
	public static long combineDayOffsetAndTime(Date dateToBeUsed, Date timeToBeUsed, Integer offset){
		// Seconds and milliseconds come from the current time, because only year, day of year,
		// hour and minute are overwritten below.
		long base = System.currentTimeMillis();
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(dateToBeUsed.getTime());
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(timeToBeUsed.getTime());
		
		Calendar combine = Calendar.getInstance();
		combine.setTimeInMillis(base);//以系统当前时间为基础
		combine.set(Calendar.YEAR, today.get(Calendar.YEAR));
		
		// The lenient Calendar carries overflow into the next year: day 364 plus an offset of 3 in
		// a 365-day year lands on day 2 of the following year. A null offset throws on unboxing.
		combine.set(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR)+ offset);//将天数加偏移量
		//将小时-分钟换为timeToBeUsed的值
		combine.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
		combine.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
		return combine.getTimeInMillis();
	}

	
	/**
	 * 返回当前日期，精确到“天”
	 */
    public static String getToday(){
    	Calendar cal = Calendar.getInstance();  
    	// Adding zero days leaves the calendar on the current moment.
    	cal.add(Calendar.DATE, 0);  
    	return formatDate( cal.getTime(), "yyyy-MM-dd");	
	}
	
	/**
	 * 返回本周一的日期，精确到“天”
	 */
	public static String getMondayOfWeek(){
		Calendar cal = Calendar.getInstance();  
		int w = cal.get(Calendar.DAY_OF_WEEK);
		// Sunday (1) is treated as 8 so the week runs Monday to Sunday. On Wednesday (4) it moves
		// 2-4 = -2 days, and on Sunday it moves 2-8 = -6 days.
		cal.add(Calendar.DATE, 2 - (w == 1 ? 8 : w));//1为sunday
    	return formatDate( cal.getTime(), "yyyy-MM-dd");	
	}
	
	/**
	 * 返回本周星期天的日期，精确到“天”
	 */
	public static String getSundayOfWeek(){
		Calendar cal = Calendar.getInstance();  
		int w = cal.get(Calendar.DAY_OF_WEEK);
		// Sunday stays where it is, while Wednesday (4) moves forward 8-4 = 4 days.
		cal.add(Calendar.DATE, w == 1 ? 0 : (8-w));//1为sunday
		return formatDate( cal.getTime(), "yyyy-MM-dd");		
	}
	
	/**
	 * 将日期格式化为字符串，精确到“秒”
	 */
	public static String formatDateTime(Date date){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(date);
	}
	
	/**
	 * 将日期格式化为字符串，精确到“天”
	 */
	public static String convertDate(Date date){
		return formatDate(date, "yyyy-MM-dd");
	}
	
	/**
	 * 按格式将日期Date转化为字符串
	 * @param date 给定日期Date
	 * @param format 格式
	 */
	public static String formatDate(Date date, String format){
		SimpleDateFormat df = new SimpleDateFormat(format);
		return df.format(date);
	}
	
	/**
	 * 将一毫秒数格式化为 <B>yyyy-MM-dd HH:mm:ss </B> 格式
	 * @param millis 以毫秒为单位 的开始时间
	 */
	public static String formatMillis(long millis){
		Calendar cal=Calendar.getInstance();
		cal.setTimeInMillis(millis);
		Date d=cal.getTime();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date=sdf.format(d);
		return date;
	}
	

	/**
	 * 用指定的格式转换当前日期为字符型
	 */
	public static String formatNow(String paStr){
		return new SimpleDateFormat(safePattern(paStr)).format(new Date());
	}	
	
	/**
	 * 将当前时间格式化到分钟并返回
	 */
	public static String formatNowMinute(Context context){
		return formatDate(new Date(), "yyyy-MM-dd HH:mm");
		
	}
	
	/**
	 * 将str按照destPattern解析成日期，
	 * 然后再以destPattern格式化成字符串型
	 */
	public static String reformatDate(String str, String destPattern){
		// Parsing and formatting use the same pattern, so fields come back padded to its widths;
		// for example, a one-digit month read with "yyyy-MM-dd" is written back with two digits.
		return new SimpleDateFormat(safePattern(destPattern)).format(parseDate(str, destPattern));
	}
	
	/**
	 * 将当天日期与给定的“时:分”组合成Date
	 * @param time 格式为HH:mm的时间
	 */
	public static Date parseTodayTime(String time){
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1. Appending ":00" makes a full date-time
		// string that parseAutoDate reads with the seconds pattern, and a time not in "HH:mm" form
		// fails to parse and yields null.
		return parseAutoDate(cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE) + " " + time + ":00");
	}
	
	/**
	 * 返回上一周（以周一为一周开始）的周一日期
	 */
	public static String getMondayOfLastWeek(){
		Calendar cal = Calendar.getInstance();
		int w = cal.get(Calendar.DAY_OF_WEEK);
		// Sunday counts as 8 here too, and stepping back w+7 days then forward 2 lands on the
		// previous week's Monday. Wednesday (4) moves -(4+7)+2 = -9 days, and Sunday moves
		// -(8+7)+2 = -13 days.
		cal.add(Calendar.DATE, ((w == 1 ? 8 : w) + 7) * -1 + 2);//1为sunday
		return formatDate(cal.getTime(), "yyyy-MM-dd");
	}
	
	/**
	 * 返回本周（以周一为一周开始）开始前的周日，即上一周的最后一天
	 * @return start
	 */
	public static String getWeekStartSunday() {
		Calendar cal = Calendar.getInstance();
		int w =  cal.get(Calendar.DAY_OF_WEEK)-1;			
		// After the shift Monday is 1 and Sunday is 7, so going back w days reaches the Sunday
		// before today: Wednesday goes back 3 days, and Sunday goes back a full 7.
		if (w == 0) w = 7;//1为sunday
		cal.add(Calendar.DATE, -w);  		
		String start= formatDate(cal.getTime(), "yyyy-MM-dd");
		return start;

	}
	
	/**
	 * 返回当前日期在当月中的第一天的日期
	 */
	public static String getFirstDayOfMonth(){
		GregorianCalendar gc = new GregorianCalendar();
		gc.set(Calendar.DATE, 1);//获取当月第一天
		
	    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String startDate = df.format(gc.getTime());
        
        return startDate;
	}
	
	/**
	 * 返回当前日期在当月中的最后一天的日期
	 */
	public static String getLastDayOfMonth(){
	    GregorianCalendar gc = new GregorianCalendar();
	    gc.set(Calendar.DATE, 1);//获取当月第一天
	    // roll changes only the day field and wraps within the month, so going back one from day 1
	    // gives the month's last day (for example 30 in a 30-day month) without moving to the
	    // previous month.
	    gc.roll(Calendar.DATE, -1);
	    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String endDate = df.format(gc.getTime());
	    
	    return endDate;
	}
	
	/**
	 * 获取上个月的第一天
	 * @return 返回SQL模式的日期
	 */
	public static String getFirstDayOfLastMonth(){
	    Calendar cal = Calendar.getInstance();
	    // Setting day 1 before subtracting a month gives the first of the previous month whatever
	    // today's day is, and in January the year drops as well.
	    cal.set(Calendar.DATE, 1);
	    cal.add(Calendar.MONTH, -1);
	    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String startDate = df.format(cal.getTime());
	    return startDate;
	}
	
	/**
	 * 获取上个月的最后一天
	 * @return 返回SQL模式的日期
	 */
	public static String getLastDayOfLastMonth(){
	    Calendar cal = Calendar.getInstance();
	    cal.set(Calendar.DATE, 1);
	    // One day before the first of this month is the last day of the previous month, which
	    // crosses into the previous December in January.
	    cal.add(Calendar.DATE, -1);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String endDate = df.format(cal.getTime());
        
	    return endDate;
	}
	
	/**
	 * 获取当年第一天
	 * @return 返回SQL模式的日期
	 */
	public static String getFirstDayOfYear(){
		int days = daysToYearStart();
	    Calendar cal = Calendar.getInstance();
	    // daysToYearStart is 1 minus today's day of year, for example -44 on day 45, which steps
	    // back to day 1.
	    cal.add(Calendar.DATE, days);
	    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String startDate = df.format(cal.getTime());
	    return startDate;
	}
	
	/**
	 * 获取当年最后一天
	 * @return 返回SQL模式的日期
	 */
	public static String getLastDayOfYear(){
		String date = "";
		//这一年最后一天
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
		// Only the year comes from today; the last day is always the fixed text "-12-31".
		date = dateFormat.format(new Date());
		date += "-12-31";
		return date;
	}
	
	/**
	 * 获得当前日期到当年开始日的间隔天数（负值）
	 */
	private static int daysToYearStart(){
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_YEAR);
		return 1 - day;
	}
	
	/**取得上个季节的起始日期
	 */
	public static String getPreviousQuarterStart(){
		String start = null;
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int season = c.get(Calendar.MONTH ) + 1;
		// Calendar.MONTH is 0-based, so +1 gives 1..12 and one of the four ranges always matches,
		// which means start never stays null. Months 1-3 point back to the previous year's fourth
		// quarter.
		if(season >= 1 && season <= 3)
			start = (year-1) + "-10-01";
		else if(season >= 4 && season <= 6)
			 start = year + "-01-01";
		else if(season >= 7 && season <= 9)
			 start = year + "-04-01";
		 else if(season >= 10 && season <= 12)
			 start = year + "-07-01";
		
		return start;
		
	}
	
	/**取得上个季节的结束日期
	 */
	public static String getPreviousQuarterEnd(){
		String end = null;
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int season = c.get(Calendar.MONTH) + 1;

		// These are the same month ranges as the start method; in months 1-3 the end date falls in
		// the previous year.
		if(season >= 1 && season <= 3)
			end = (year-1) + "-12-31";
		else if(season >= 4 && season <= 6)
			end = year + "-03-31";
		else if(season >= 7 && season <= 9)
			 end = year + "-06-30";
		 else if(season >= 10 && season <= 12)
			 end = year + "-09-30";
		
		return end;
	}
	
	/**取得当前季节的起始日期
	 */
	public static String getCurrentQuarterStart(){
		String start = null;
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int season = c.get(Calendar.MONTH) + 1;
		
		if(season >= 1 && season <= 3)
			start = year + "-01-01";
		else if(season >= 4 && season <= 6)
			 start = year + "-04-01";
		else if(season >= 7 && season <= 9)
			 start = year + "-07-01";
		 else if(season >= 10 && season <= 12)
			 start = year + "-10-01";
		
		return start;		
	}
	
	/**
	 * 取得当前季节的结束日期
	 */
	public static String getCurrentQuarterEnd(){
		String end = null;
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int season = c.get(Calendar.MONTH) + 1;
		if(season >= 1 && season <= 3)
			end = year + "-03-31";
		else if(season >= 4 && season <= 6)
			 end = year + "-06-30";
		else if(season >= 7 && season <= 9)
			 end = year + "-09-30";
		 else if(season >= 10 && season <= 12)
			 end = year + "-12-31";
		
		return end;		
	}
	
	
	/**
	 * 负责将时分秒设定为当前的时分秒
	 * 
	 * @param time
	 */
	public static Date setTimeToNow(Date time){
		//获取当前日期小时-分钟
		Calendar c = Calendar.getInstance();
		
		
		//初始化输入日期时间并加上当前小时分钟
		Calendar c2 = Calendar.getInstance();
		// Only hour, minute and second are replaced; the input's date and milliseconds stay as
		// they were.
		c2.setTime(time);
		c2.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));//时
		c2.set(Calendar.MINUTE, c.get(Calendar.MINUTE));//分
		c2.set(Calendar.SECOND, c.get(Calendar.SECOND));//秒
		// The argument itself is changed to the new time, and the same instant is also returned as
		// a new Date.
		time.setTime(c2.getTimeInMillis());	
		return c2.getTime();
	}
	
	/**
	 * 将str转化为java.util.Date对象并返回, 使用默认格式
	 * 
	 * @param paStr string of the date
	 * @return java.util.Date
	 *  
	 */
	public static Date parseAutoDate(String paStr) {
		String ptn = "yyyy-MM-dd HH:mm:ss";
		// A four-digit year with a one- or two-digit month and day and nothing else selects the
		// date-only pattern. Anything else, including null, goes to the full pattern, and
		// parseDate returns null for null.
		if(paStr != null && paStr.matches("[\\d]{4}-[\\d]{1,2}-[\\d]{1,2}")){
			ptn = "yyyy-MM-dd";
		}
		return parseDate(paStr, ptn);
	}
	
	/**
	 * 将str按照pattern解析成Date型日期
	 * @param str
	 * @param pattern
	 * @return Date @see java.util.Date
	 */
	public static Date parseDate(String str, String pattern) {
		Date date = null;

		if ((str == null) || ("".equals(str))) {
			return date;
		}

		SimpleDateFormat formatter = new SimpleDateFormat(
				safePattern(pattern));

		try {
			// parse(String) reads from the start of the text and ignores anything left over after
			// a full match.
			date = formatter.parse(str);
		} catch (ParseException e) {
			// On failure the error is printed and date stays null.
			System.out.println("日期转化失败!");
			e.printStackTrace();
		}

		return date;

	}
	
	/**
	 * 转换空日期格式串为默认格式串
	 * @param paStr
	 */
	private static String safePattern(String paStr){
		String ptn = "yyyy-MM-dd HH:mm:ss";
		if(paStr == null || "".equals(paStr) || paStr.trim().length() == 0){
			return ptn;
		}
		return paStr;
	}
}
