/*
 * Formats dates as yyyy-MM-dd HH:mm:ss and parses that pattern. If parsing fails it tries the
 * English Date.toString pattern, and gives null if that fails too. Each call builds its own
 * SimpleDateFormat, so no formatter is shared across threads.
 */
package com.brabedex.doufu.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final String LONG_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Date 转 “yyyy-MM-dd HH:mm:ss” */
    public static String dateToStrLong(Date date) {
        return new SimpleDateFormat(LONG_FORMAT, Locale.CHINA).format(date);
    }

    /** “yyyy-MM-dd HH:mm:ss” 或 Date.toString() 格式的文字转 Date，无法解析时返回 null */
    public static Date strToDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(LONG_FORMAT, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            try {
                // Locale.US makes English day and month names such as Mon and Jan parse whatever
                // the device language is.
                return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(text);
            } catch (ParseException e2) {
                return null;
            }
        }
    }
}
