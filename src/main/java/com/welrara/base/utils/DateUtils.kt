/*
 * Time helpers built on SimpleDateFormat in the default locale, with a new formatter made for each
 * call. formatTimeFromString chains utc2Local and stringToLong, then turns the age into relative
 * Chinese text.
 */
package com.welrara.base.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 时间工具
 */
object DateUtils {

    const val datePattern = "yyyy-MM-dd HH:mm:ss"

    fun getCurTime(): Long {
        return System.currentTimeMillis()
    }

    fun longToString(time: Long, pattern: String): String {
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    }

    fun stringToLong(time: String, pattern: String): Long {
        return try {
            // Input that cannot be parsed gives 0, which formatTimeFromString treats as failure.
            SimpleDateFormat(pattern, Locale.getDefault()).parse(time)?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * 服务器的UTC时间(yyyy-MM-dd HH:mm:ss)转为本地时间
     */
    fun utc2Local(utcTime: String): String {
        val utcFormat = SimpleDateFormat(datePattern, Locale.getDefault())
        utcFormat.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            // Parsing is in UTC and formatting in the device time zone, so 00:30 UTC becomes 08:30
            // at UTC+8. On failure the input comes back unchanged.
            val date = utcFormat.parse(utcTime) ?: return utcTime
            SimpleDateFormat(datePattern, Locale.getDefault()).format(date)
        } catch (e: Exception) {
            utcTime
        }
    }

    /**
     * 评论时间：刚刚、x分钟前、x小时前、x天前，更早显示日期
     */
    fun formatTimeFromString(utcTime: String): String {
        val time = stringToLong(utc2Local(utcTime), datePattern)
        if (time == 0L) {
            return utcTime
        }
        // Age in seconds; a time in the future gives a negative diff and shows as 刚刚.
        val diff = (getCurTime() - time) / 1000
        return when {
            diff < 60 -> "刚刚"
            // Example: a diff of 7200 s fails this minute branch and gives 7200/3600 = 2小时前. From
            // 30 days (2,592,000 s) on, the date is shown instead.
            diff < 60 * 60 -> "${diff / 60}分钟前"
            diff < 60 * 60 * 24 -> "${diff / (60 * 60)}小时前"
            diff < 60 * 60 * 24 * 30 -> "${diff / (60 * 60 * 24)}天前"
            else -> longToString(time, "yyyy-MM-dd")
        }
    }
}
