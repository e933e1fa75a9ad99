/*
 * Turns a time given as text into a day label and compares two such times by calendar day, in the
 * device's default time zone. Both methods go through DiaobaoUtil.Date2seconds and treat its
 * result as seconds since the epoch.
 */
package com.brabedex.doufu.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 漫画更新时间（秒级时间戳文字）的中文说法与同日比较
 */
public class CartoonUpdateTimeUtils {

    /** 今天 / 昨天 / x月x日 */
    public static String getChineseRuleTime(String seconds) {
        Calendar then = toCalendar(seconds);
        Calendar today = Calendar.getInstance();
        if (isSameDay(then, today)) {
            return "今天";
        }
        // Moving today back one day lets the same check find yesterday, also across month and year
        // ends.
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(then, today)) {
            return "昨天";
        }
        return new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date(then.getTimeInMillis()));
    }

    /** 两个时间是否是同一天 */
    public static boolean compareTime(String firstSeconds, String secondSeconds) {
        return isSameDay(toCalendar(firstSeconds), toCalendar(secondSeconds));
    }

    private static Calendar toCalendar(String seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DiaobaoUtil.Date2seconds(seconds) * 1000);
        return calendar;
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // Year and day-of-year together decide the day; day-of-year alone would match dates a year
        // apart.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
