/*
 * Formats and compares wall-clock times in the CHINA locale, building a new SimpleDateFormat on
 * each call, since that class is not safe to share across threads.
 */
package com.brabedex.doufu.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** 当前时间按 pattern 格式化 */
    public static String getNowTimeTo(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** 24 小时后的时间按 pattern 格式化 */
    public static String get24HourLaterTimeTo(String pattern) {
        // Adds exactly 86,400,000 ms to now, so calendar shifts such as daylight saving are not
        // taken into account.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000L));
    }

    /** 毫秒时间戳转 “yyyy-MM-dd HH:mm” */
    public static String getDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** “yyyy-MM-dd HH:mm:ss” 的 endTime 是否晚于 startTime */
    public static boolean compareTimeSize(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // Equal times give false, and so does a string in either argument that fails to parse.
            return format.parse(endTime).getTime() > format.parse(startTime).getTime();
        } catch (ParseException e) {
            return false;
        }
    }
}
