/*
 * Date and time helpers that format epoch-millisecond values into fixed patterns, parse formatted
 * strings back into timestamps, and place a time relative to today, such as yesterday, the same
 * week or N days ago. Most formatting goes through custTimeReplace, which builds a new
 * SimpleDateFormat on each call, so results follow the device's default time zone and locale.
 * Several parsers report failure by returning null or 0 rather than throwing. getDay(String) and
 * getFutureTime pass those results straight into Long.parseLong. The class holds no state.
 */
package com.brabedex.doufu.util;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeDateFunction {

	/**
	 * Formats milliseconds since the epoch with the given pattern. A new formatter is built on
	 * each call, so no formatter instance is shared between callers.
	 */
	public static String custTimeReplace(long time,String fmt) {

		SimpleDateFormat dateformat1 = new SimpleDateFormat(fmt);
		String sd = dateformat1.format(new Date(time));
		return sd;
	}

	// format is yyyy-MM-dd HH:mm:ss
	public static String toDateTime(long time) {
		return custTimeReplace(time, "yyyy-MM-dd HH:mm:ss");
	}
	
	public static String toDateTime_1(long time) {
		return custTimeReplace(time, "MM-dd HH:mm");
	}
	
	public static String toDateTime_2(long time) {
		return custTimeReplace(time, "MM月dd日");
	}

	// format is yyyy
	public static String toYear(long time) {
		return custTimeReplace(time, "yyyy");
	}
	
	// format is HH
	public static int toTimeMM(long time) {
		// Returns the hour of the day, from 0 to 23.
		return Integer.parseInt(custTimeReplace(time, "HH"));
	}
	/**
	 * 
	 * @param times
	 *            秒
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String getStrTime(String times) {
		// 实例化
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Input is whole seconds. A non-numeric string makes Long.valueOf throw
		// NumberFormatException.
		long temp = Long.valueOf(times);
		temp *= 1000;
		// 得到字符串
		return sdf.format(new Date(temp));
	}
	/*
	 * @return time is yyyy-MM-dd HH:mm
	 */
	public static String getDateTimeToMinute_Num(long time) {
		return custTimeReplace(time, "yyyy-MM-dd HH:mm");
	}
	/*
	 * @return time is yyyy-MM-dd HH:mm
	 */
	public static String getDateSecondToMinute_Num(long time) {
		// Uses the same pattern and the same millisecond input as getDateTimeToMinute_Num, so both
		// methods return the same text.
		return custTimeReplace(time, "yyyy-MM-dd HH:mm");
	}
	/*
	 * @return time is yyyy年MM月dd日 HH时mm分
	 */
	public static String getDateTimeToMinute_Str(long time) {
		return custTimeReplace(time, "yyyy年MM月dd日 HH时mm分");
	}
	
	/*
	 * @return time is yyyy年MM月dd日
	 */
	public static String getDateTimeToY_M_DStr(long time) {
		return custTimeReplace(time, "yyyy年MM月dd日");
	}

	/**
	 * 时间格式 HH:mm:ss
	 * 
	 * @param time
	 * @return
	 */
	public static String toTime(long time) {
		return custTimeReplace(time, "HH:mm:ss");
	}

	/**
	 * 日期格式 yyyy-MM-dd
	 * 
	 * @param time
	 * @return
	 */
	public static String toDate(long time) {
		return custTimeReplace(time, "yyyy-MM-dd");
	}

	/**
	 * 日期格式 MM-DD
	 * 
	 * @param time
	 * @return
	 */
	public static String toDataDay(long time) {
		return custTimeReplace(time, "MM-dd");
	}

	/**
	 * 时间格式 HH:mm
	 * 
	 * @param time
	 * @return
	 */
	public static String toTimeM(long time) {
		return custTimeReplace(time, "HH:mm");
	}

	/**
	 * 判断是否当前日期
	 * 
	 * @param time1
	 * @return
	 */
	public static boolean isCurrtentDate(long time1) {

		// Compares calendar-day strings, so any time from today's local midnight up to the next
		// midnight returns true.
		if (toDate(time1).equals(toDate(getDataTimeInMillis())))
			return true;
		else
			return false;
	}

	/**
	 * 获取当前时间的毫秒数
	 * 
	 * @return
	 */
	public static long getCurrTime() {
		Calendar currCalendar = Calendar.getInstance();
		return currCalendar.getTimeInMillis(); // format is millis
	}

	/*
	 * 获得当前系统秒
	 * **/
	public static int getCurrTimeInSec() {
		long re= getCurrTime();
		// Divides toward zero before narrowing the result to int.
		return (int)(re / 1000);
	}
	/**
	 * 获取时间的秒数
	 * 
	 * @param timeInMillis
	 * @return
	 */
	public static int getTimeInsec(long timeInMillis) {
		return (int) (timeInMillis / 1000);
	}

	/**
	 * 获取当前系统日期自1970 0:0:0 GMT至当前的毫秒数 MS
	 */
	public static long getDataTimeInMillis() {
		Calendar Cal = Calendar.getInstance();
		// Clearing the hour, minute, second and millisecond leaves local midnight at the start of
		// today.
		Cal.set(Calendar.HOUR_OF_DAY, 0);
		Cal.set(Calendar.SECOND, 0);
		Cal.set(Calendar.MINUTE, 0);
		Cal.set(Calendar.MILLISECOND, 0);
		return Cal.getTimeInMillis();
	}

	/**
	 * 判断当前是否是昨天 标准哪天是昨天，求取当前时间对应的0点 如果给定时间戳对应的时间 > 0点，则该给定时间戳为今天 如果给定时间戳对应的时间
	 * < 0点，并且相差不超过一天，则该给定时间戳为昨天
	 * 
	 * @param time
	 *            待比较时间
	 * @param currentDate
	 *            当前时间，如果为null，则默认传入当前时间
	 * @return -2 错误,-1今天 0昨天 1之前
	 */
	public static int isYeaterday(long time, Date currentDate) {
		try {
			if (currentDate == null) {
				currentDate = new Date();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String strDate = sdf.format(currentDate);
			// Formatting and then parsing drops the time of day, leaving local midnight of
			// currentDate.
			Date dateCurrent = sdf.parse(strDate);
			long diff = dateCurrent.getTime() - time;

			// 24 * 3600 * 1000 is 86,400,000, which fits in an int. Example: at 10:00, a time of
			// 23:00 the previous day gives a diff of one hour and returns 0. A time at or after
			// today's midnight returns -1, and anything more than a day before it returns 1.
			if (diff > 0 && diff <= 24 * 3600 * 1000) {
				return 0;
			} else if (dateCurrent.getTime() - time > 0) {
				return 1;
			} else {
				return -1;
			}
		} catch (Exception e) {
			return -2;

		}
	}

	/**
	 * 两个时间是否在同一周
	 */
	public static boolean isSameWeekDates(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.setTime(date1);
		cal2.setTime(date2);
		// Week numbers come from the default Calendar, whose first day of the week and minimal
		// days in the first week follow the locale.
		int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
		if (0 == subYear) {
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
					.get(Calendar.WEEK_OF_YEAR))
				return true;
		} else if (1 == subYear && 11 == cal2.get(Calendar.MONTH)) {
			// 如果12月的最后一周横跨来年第一周的话则最后一周即算做来年的第一周
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
					.get(Calendar.WEEK_OF_YEAR))
				return true;
		} else if (-1 == subYear && 11 == cal1.get(Calendar.MONTH)) {
			// Mirrors the previous case with the arguments reversed, meaning date1 is in December
			// of the year before date2.
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
					.get(Calendar.WEEK_OF_YEAR))
				return true;
		}
		return false;
	}

	/**
	 * 是否恰好是N天前的日期 return true false
	 */
	public static boolean isBeforeNDay(int day, long date) {
		Calendar cal = Calendar.getInstance();
		// A day of 0 compares with today, and a negative day compares with a future date.
		cal.add(Calendar.DATE, -day);
		String dateSt = new SimpleDateFormat("yyyy-MM-dd").format(cal
				.getTime());

		if (dateSt.trim().equals(toDate(date).trim())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * * 取得日期是周几 *@param date *@return 星期 String
	 */
	public static String getWeekOfDate(Date date) {
		String[] weekDaysName = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the index is 0 to 6. The clamp only
		// guards against values below 1.
		int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (intWeek < 0) {
			intWeek = 0;
		}
		return weekDaysName[intWeek];
	}

	public static int getWeekOfDateInteger(Date date) {
		// Sunday maps to 7 and Monday to 1, so the week runs from Monday as 1 through Sunday as 7.
		int[] weekDaysCode = { 7, 1, 2, 3, 4, 5, 6 };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (intWeek < 0) {
			intWeek = 0;
		}
		return weekDaysCode[intWeek];
	}

	public static Date getDay(long data) {
		Date date = new Date(data);
		return date;
	}

	public static Date getDay(String data) {
		// Expects yyyy-MM-dd. If parsing fails, getTime_1 returns null and Long.parseLong throws
		// NumberFormatException.
		Date date = new Date(Long.parseLong(TimeDateFunction.getTime_1(data)));
		return date;
	}

	/**
	 * 计算两个日期之间相差的天数
	 * 
	 * @param endDate
	 *            被减的时间
	 * @param startDate
	 *            减去的时间
	 * @return 相差天数
	 */
	public static long getDaysBetween(Date endDate, Date startDate) {

		// Adds 1,000,000 ms before the integer division by 86,400,000. A gap up to 1,000,000 ms
		// short of a whole day therefore counts as that day: 86,399,500 ms becomes 87,399,500 and
		// yields 1. The division truncates toward zero.
		return (endDate.getTime() - startDate.getTime() + 1000000L)
				/ (24 * 60 * 60 * 1000);
	}
	/**
	 * @param oldTime is yyyy-MM-dd HH:mm:ss
	 * @return the string is 时间戳
	 */
	public static String getTime(String oldTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String re_time = null;
		try {
			// Returns the millisecond timestamp as a decimal string, or null when the text does
			// not parse.
			re_time = String.valueOf(sdf.parse(oldTime).getTime());
		} catch (ParseException e) {
		}
		return re_time;
	}

	/**
	 * @param oldTime is yyyy-MM-dd HH:mm
	 * @return the string is 时间戳
	 */
	public static String getTime_2(String oldTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String re_time = null;
		try {
			re_time = String.valueOf(sdf.parse(oldTime).getTime());
		} catch (ParseException e) {
		}
		return re_time;
	}
	
	/**
	 * @param oldTime is yyyy-MM-dd
	 * @return the string is 时间戳
	 */
	public static String getTime_1(String oldTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String re_time = null;
		try {
			re_time = String.valueOf(sdf.parse(oldTime).getTime());
		} catch (ParseException e) {
		}
		return re_time;
	}
	
	/**
	 * @param oldTime is yyyy-MM
	 * @return the string is 时间戳
	 */
	public static String getTime_3(String oldTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		String re_time = null;
		try {
			// Parses to local midnight on the first day of the given month.
			re_time = String.valueOf(sdf.parse(oldTime).getTime());
		} catch (ParseException e) {
		}
		return re_time;
	}

	/**
	 * 日期转换为秒数，解析失败返回0
	 * 
	 * @param time
	 *            2014-01-01 12:23:12
	 * */
	public static long getTimeToLong(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(time);
			// Returns seconds. getTimeToLongNew below returns milliseconds for the same input.
			return date.getTime() / 1000;
		} catch (ParseException e) {
			return 0;
		}
	}

	public static long getTimeStamp(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
		Date date = null;
		try {
			date = sdf.parse(dateStr);
			return date.getTime();
		} catch (ParseException e) {
			// On failure the stack trace is printed and 0 is returned, which is the same value as
			// a timestamp at the epoch.
			e.printStackTrace();
			return 0;
		}

	}

	/**
	 * 日期转换为毫秒数，解析失败返回0
	 * 
	 * @param time
	 *            2014-01-01 12:23:12
	 * */
	public static long getTimeToLongNew(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(time);
			return date.getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * 今天显示 HH:mm，今年显示 MM-dd HH:mm，否则显示 yyyy-MM-dd
	 * 
	 * @param t
	 *            毫秒
	 * @return
	 */
	public static String transferTime(long t) {
		long te = getCurrTime();
		// Example: a time earlier today gives "HH:mm", another day in the current year gives
		// "MM-dd HH:mm", and a different year gives "yyyy-MM-dd".
		if (toDate(t).equals(toDate(te))) {
			return toTimeM(t);
		} else {
			String y = custTimeReplace(t, "yyyy");
			// 同一年
			if (y.equals(custTimeReplace(te,"yyyy"))) {
				return custTimeReplace(t, "MM-dd HH:mm");
			} else
				return custTimeReplace(t, "yyyy-MM-dd");
		}
	}

	/**
	 * 毫秒转换到秒，保留一位小数后向上取整
	 * 
	 * @param ms
	 *            毫秒
	 * @return int
	 * */
	public static int formatRecordTime(long ms) {
		Float f = Float.parseFloat(String.valueOf(ms)) / 1000;
		DecimalFormat format2 = new DecimalFormat("#.#");
		// DecimalFormat rounds half-even to one decimal place, and then the ceiling is taken. 1040
		// ms formats as "1" and returns 1, while 1060 ms formats as "1.1" and returns 2.
		return (int) Math.ceil(Double.parseDouble(format2.format(f)));
	}

	/**
	 * 秒数转换为时分秒字符串
	 * 
	 * @param time
	 *            秒
	 * @return String
	 * */
	public static String getRecordTime(int time) {
		int ms = time % 60;
		int mm = time / 60;
		int mh = mm / 60;
		int mm1 = mm % 60;
		StringBuilder sb = new StringBuilder();
		if (mh > 0) {
			sb.append(mh);
			sb.append("时");
		}
		// Equivalent to mm1 > 0 || mh > 0, so minutes appear when they are non-zero or when hours
		// are shown. Example: 3725 gives "1时2分5秒", 3605 gives "1时0分5秒" and 45 gives "45秒".
		if (mm1 > 0 || (mh > 0 && mm1 == 0)) {
			sb.append(mm1);
			sb.append("分");
		}
		sb.append(ms);
		sb.append("秒");

		return sb.toString();
	}

	/**
	 * 秒数转换为时分秒字符串，统计界面使用，总是显示分
	 * 
	 * @param time
	 *            秒
	 * @return String
	 * */
	public static String getRecordTimeStatis(int time) {
		int ms = time % 60;
		int mm = time / 60;
		int mh = mm / 60;
		int mm1 = mm % 60;
		StringBuilder sb = new StringBuilder();
		if (mh > 0) {
			sb.append(mh);
			sb.append("时");
		}
		// Minutes always appear here, so 45 gives "0分45秒".
		sb.append(mm1);
		sb.append("分");
		sb.append(ms);
		sb.append("秒");
		return sb.toString();
	}

	// 参数是int类型
	public static String getTime(int time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String d = null;
		try {
			Date curDate = new Date();
			long curTime = curDate.getTime() / 1000;
			long count = (curTime - time) / 60;
			// The input is seconds, and IntToLong turns it into milliseconds before formatting.
			d = format.format(new Timestamp(IntToLong(time)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * format is "/yyyy/MM/dd/"
	 * 
	 * @return
	 */
	public static String getTimeToYMD(long time3) {
		// The date is wrapped in slashes on both sides.
		SimpleDateFormat format = new SimpleDateFormat("/yyyy/MM/dd/");
		String d = null;
		try {
			d = format.format(new Date(time3));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	public static long getFutureTime(long time, int time1) {
		int[] daddydaddy = getTomorrowTime(time, time1);
		// The shifted date keeps the current clock time, not the time of day from the time
		// argument.
		String tempTime = toTime(getCurrTime());
		StringBuilder stringBuilder = new StringBuilder();
		// getTomorrowTime always returns three elements, so this branch is always taken. Unpadded
		// month and day values still parse with getTime's pattern, but a parse failure passes null
		// to Long.parseLong.
		if (daddydaddy.length > 2) {
			return Long.parseLong(getTime(stringBuilder.append(daddydaddy[0])
					.append("-").append(daddydaddy[1]).append("-")
					.append(daddydaddy[2]).append(" ").append(tempTime)
					.toString()));
		}
		return 0;
	}

	public static int[] getTomorrowTime(long beginTime, int addtime) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(beginTime);
		// A negative addtime moves backward, and Calendar carries the change across month and year
		// boundaries.
		c.add(Calendar.DAY_OF_YEAR, addtime);
		// Calendar months are 0-based, hence the +1.
		return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH) };

	}

	/**
	 * 简单的时间对比
	 * 
	 * @param compareTime
	 *            月
	 * @param startTime
	 *            日
	 * @return "今天"、"昨天"、"前天"
	 * */
	public static String getDate(String compareTime, String startTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date aDate = new Date();
		String aTime = sdf.format(aDate);
		String re = "";
		int gapDay = 0;
		int aDay = Integer.parseInt((aTime.substring(8, 10)));
		int bDay = Integer.parseInt(startTime);
		Calendar bCal = Calendar.getInstance();
		bCal.setTime(aDate);
		// compareTime is the month and startTime is the day. The time of day stays at the current
		// time.
		bCal.set(Calendar.MONTH, Integer.parseInt(compareTime) - 1);
		bCal.set(Calendar.DAY_OF_MONTH, bDay);
		// A month and day later than now is taken to belong to last year.
		if (bCal.getTimeInMillis() > aDate.getTime()) {
			bCal.add(Calendar.YEAR, -1);
		}
		// Example: on day 15 of month 3, the arguments ("3", "14") give a gap of 1 and "昨天". The
		// arguments ("3", "20") fall in the future, move back a year and give "3月20日".
		gapDay = (int) Math.round((aDate.getTime() - bCal.getTimeInMillis()) / (24 * 3600 * 1000.0));
		switch (gapDay) {
		case 0:
			re = "今天";
			break;
		case 1:
			re = "昨天";
			break;
		case 2:
			re = "前天";
			break;
		default:
			int bMonth = Integer.parseInt(compareTime);
			re = bMonth + "月" + bDay + "日";
			break;
		}
		return re;
	}

	public static String fomateDate(String time) {
		StringBuilder stringBuilder = new StringBuilder();
		String[] daddy = time.split("-");

		// Input with fewer than three '-' parts returns an empty string. Otherwise "a-b-c" becomes
		// "a年b月c日".
		if (daddy.length > 2) {
			stringBuilder.append(daddy[0]);
			stringBuilder.append("年");
			stringBuilder.append(daddy[1]);
			stringBuilder.append("月");
			stringBuilder.append(daddy[2]);
			stringBuilder.append("日");
		}
		return stringBuilder.toString();
	}

    public static long IntToLong(int tempi) {
        // Converts seconds to milliseconds. The cast to long comes before the multiply, so large
        // second values do not overflow int.
        long result = (long) tempi;
        return result * 1000;
    }
}
