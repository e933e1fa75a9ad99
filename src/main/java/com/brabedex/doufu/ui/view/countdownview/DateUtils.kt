/*
 * Stateless helpers that split a millisecond count into day, hour, minute, second and millisecond
 * strings. Each part except days is zero-padded to at least two digits. getDataString joins days,
 * hours, minutes and seconds into one line.
 */
package com.brabedex.doufu.ui.view.countdownview

object DateUtils{
    fun getDay(ms:Long):String{
        val day = (ms / (3600 * 24 * 1000)).toInt()
        return day.toString()
    }

    fun getHour(ms:Long):String {
        // Hours are total hours and do not wrap at 24: 90,000,000 ms gives "25".
        val hour = (ms / (3600 * 1000)).toInt()
        return if (hour > 9) hour.toString() else "0"+hour
    }

    fun getMinute(ms:Long):String {
        val minute = ((ms % (3600 * 1000)) / (60 * 1000)).toInt()
        return if (minute > 9) minute.toString() else "0$minute"
    }

    fun getSecond(ms:Long):String {
        //秒
        val second = ((ms % (60 * 1000)) / 1000).toInt()
        return if (second > 9) second.toString() else "0$second"
    }

    fun getMillidecond(ms:Long):String {
        //毫秒
        val millisecond = (ms % 1000).toInt()
        // Padding reaches only two digits: 5 gives "05", 50 gives "50", 123 gives "123".
        return if (millisecond > 9) millisecond.toString() else "0" + millisecond
    }
    //格式化为 天 时 : 分 : 秒
    fun getDataString(ms:Long):String{
        var days:Int = (ms/(3600*24*1000)).toInt();
        //求小时
        var hours = ((ms % (3600 * 24 * 1000))  / (3600 * 1000)).toInt();
        return "$days"+"天 "+(if(hours>9) "" else "0")+hours+ " : "+getMinute(ms)+" : "+getSecond(ms);
    }
}
