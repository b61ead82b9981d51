/*
 * Converts between timestamps, day counts and formatted strings, and computes start and end
 * instants, in seconds, for a given or current day, Monday-first week and month, and for the
 * current year. All of this uses Calendar in the default time zone. The methods that take a string
 * share one pattern: parse with SimpleDateFormat, adjust calendar fields, then divide milliseconds
 * by 1000; any exception while parsing is caught, printed, and leaves the result at 0. Week bounds
 * use a day offset back to Monday from mondayPlus or getMondayPlus. getWeekData builds on
 * getTodayStartTime and parseTimeInMillisToString; the formatter takes milliseconds while the
 * boundary methods return seconds.
 */
package com.obdelin.timetab.utils

import android.annotation.SuppressLint
import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

object DateUtils {
    /**
     * 上下午试验
     */
    //获取上下午
    fun GregorianTest(): Int {
        // GregorianCalendar() starts at the current time in the default zone, so AM_PM gives 0
        // before noon and 1 from noon on.
        val calendar = GregorianCalendar()
        return calendar.get(Calendar.AM_PM)
    }

    //获取上下午
    fun NowTime(): Int {
        val date = Date()
        val simpleDateFormat = SimpleDateFormat("HH")
        val timeString = simpleDateFormat.format(date)
        val time = timeString.toInt()
        // The hour is 0 to 23, and each hour matches exactly one branch: 0–6, 7–12, 13, 14–18,
        // 19–23. The branches only print, and the caller gets the bare hour; for example, 14:05
        // prints the afternoon label and returns 14.
        if (time >= 0 && time <= 6) {
            println("凌晨")
        }
        if (time > 6 && time <= 12) {
            println("上午")
        }
        if (time > 12 && time <= 13) {
            println("中午")
        }
        if (time > 13 && time <= 18) {
            println("下午")
        }
        if (time > 18 && time <= 24) {
            println("晚上")
        }
        return time
    }

    /**
     * 将时间转换成多少天
     * 将默认为秒
     */
    fun getDayCounts(time: Long): Int {
        // Integer division truncates, so 100000 seconds gives 1 day and anything below 86400 gives
        // 0.
        return (time / 60 / 60 / 24).toInt()
    }

    /**
     * 将天数转换成秒
     * @param days 天数
     */
    fun getDaysToSec(days: String): Long {
        // Empty text counts as 0. Fractions are allowed, so "1.5" gives 1.5 × 86400 = 129600
        // seconds after the Float multiply is truncated to Long. Non-numeric text makes toFloat
        // throw.
        return ((if (!TextUtils.isEmpty(days)) days else "0").toFloat() * 24 * 60 * 60).toLong()
    }

    //获取今日开始时间戳
    fun getTodayStartTime(): Long {
        // Clearing hour, minute, second and millisecond of the current time gives local midnight
        // today, returned in seconds.
        val currentTime = Calendar.getInstance()
        currentTime[Calendar.HOUR_OF_DAY] = 0
        currentTime[Calendar.SECOND] = 0
        currentTime[Calendar.MINUTE] = 0
        currentTime[Calendar.MILLISECOND] = 0
        return currentTime.timeInMillis / 1000
    }

    //获取今日结束时间
    fun getTodayEndTime(): Long {
        val currentTime = Calendar.getInstance()
        // Calendar is lenient by default, so hour 24 rolls over to 00:00 of the next day. The
        // result therefore equals tomorrow's start, not 23:59:59 today.
        currentTime[Calendar.HOUR_OF_DAY] = 24
        currentTime[Calendar.SECOND] = 0
        currentTime[Calendar.MINUTE] = 0
        currentTime[Calendar.MILLISECOND] = 0
        return currentTime.timeInMillis / 1000
    }

    /**
     * 获取当前周的开始时间
     * @return 时间戳(单位：秒)
     */
    fun getCurrentWeekStartTime(): Long { //以周一为首日
        val currentDate = GregorianCalendar()
        // This set call clears hour, minute and second but keeps the current milliseconds, which
        // the division by 1000 then drops.
        currentDate[currentDate[Calendar.YEAR], currentDate[Calendar.MONTH], currentDate[Calendar.DATE], 0, 0] =
            0
        // Adding the offset moves back to Monday of the same week: a Wednesday adds -2 and a
        // Sunday adds -6.
        currentDate.add(Calendar.DATE, mondayPlus)
        return currentDate.timeInMillis / 1000
    }

    /**
     * @return 方法返回的是距离当前日期差距的天数
     */
    private val mondayPlus: Int
        /**
         * DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so 2 minus it is 0 on Monday and
         * negative later in the week. Sunday is treated as the last day of the week and gets -6.
         */
        private get() {//获得当前是一周的第几天
            val cd = Calendar.getInstance()
            val dayOfWeek = cd[Calendar.DAY_OF_WEEK]
            return if (dayOfWeek == 1) {
                -6
            } else {
                2 - dayOfWeek
            }
        }

    /**
     * 获取时间的星期
     * @param dateTime yyyy-MM-dd
     * @return 时间戳(单位：秒)
     */
    fun getWeekStartTime(dateTime: String?): Long { //以周一为首日
        var time: Long = 0
        try {
            @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            // A null or mis-formatted string makes parse throw, and the catch below leaves time at
            // 0. A parsed date is midnight of that day.
            val date = sdf.parse(dateTime)
            val calendar = Calendar.getInstance()
            calendar.time = date
            // The offset is read before the time fields are reset; the reset keeps the date, so
            // the offset still applies afterwards.
            val mondayPlus = getMondayPlus(calendar)
            calendar[calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DATE], 0, 0] =
                0
            calendar.add(Calendar.DATE, mondayPlus)
            time = calendar.timeInMillis / 1000
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return time
    }

    /**
     * 获取时间的星期结束时间
     * @param dateTime yyyy-MM-dd
     * @return 时间戳(单位：秒)
     */
    fun getWeekEndTime(dateTime: String?): Long { //以周一为首日
        var time: Long = 0
        try {
            @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            val date = sdf.parse(dateTime)
            val calendar = Calendar.getInstance()
            calendar.time = date
            val mondayPlus = getMondayPlus(calendar)
            // Same pattern with 23:59 and seconds 59, so the result is 23:59:59 on the Sunday
            // found below, six days after the Monday.
            calendar[calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DATE], 23, 59] =
                59
            calendar.add(Calendar.DATE, mondayPlus + 6)
            time = calendar.timeInMillis / 1000
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return time
    }

    /**
     * @return 方法返回的是距离当前日期差距的天数
     */
    private fun getMondayPlus(cd: Calendar): Int {//获得当前是一周的第几天
        val dayOfWeek = cd[Calendar.DAY_OF_WEEK]
        return if (dayOfWeek == 1) {
            -6
        } else {
            2 - dayOfWeek
        }
    }

    /**
     * 获取最近7天内返回周概念否则返回日期
     */
    fun getWeekData(time: Long): String {
        //七天内
        if ((getTodayStartTime() * 1000 - time < 7 * 24 * 3600 * 1000)) {
            // The comparison is in milliseconds, so today's start is scaled by 1000 and the window
            // is 604800000 ms. Any time later than the start of today gives a negative difference
            // and also takes this branch.
            val cal = Calendar.getInstance()
            cal.time = Date(time)
            // Maps Calendar's Sunday-first numbering to Monday = "1" through Sunday = "7"; for
            // example, Saturday (7) returns "6".
            when (cal[Calendar.DAY_OF_WEEK]) {
                1 -> return "7"
                2 -> return "1"
                3 -> return "2"
                4 -> return "3"
                5 -> return "4"
                6 -> return "5"
                7 -> return "6"
            }
        }
        // Older times fall through to type 3, "yyyy-MM-dd HH:mm".
        return parseTimeInMillisToString(time, 3)
    }

    //获取当月的第一天的开始时间戳
    fun getCurrentMonthStartTime(): Long {
        val c = Calendar.getInstance()
        // Time of day is cleared first, then the day moves to the month's first day, which
        // getActualMinimum gives as 1.
        c[c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DATE], 0, 0] = 0
        c[Calendar.DAY_OF_MONTH] = c.getActualMinimum(Calendar.DAY_OF_MONTH)
        return c.timeInMillis / 1000
    }

    //获取当月的最后一天的结束时间戳
    fun getCurrentMonthEndTimes(): Long {
        val c = Calendar.getInstance()
        c[c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DATE], 0, 0] = 0
        // getActualMaximum follows the month's length: 30 for April, 29 for a leap-year February.
        // The fields below set 23:59:59, and leftover milliseconds are dropped by the division.
        c[Calendar.DAY_OF_MONTH] = c.getActualMaximum(Calendar.DAY_OF_MONTH)
        c[Calendar.HOUR_OF_DAY] = 23
        c[Calendar.SECOND] = 59
        c[Calendar.MINUTE] = 59
        return c.timeInMillis / 1000
    }

    /**
     * 获取时间的开始时间
     * @param dateTime yyyy-MM-dd
     * @return 时间戳(单位：秒)
     */
    fun getDayStartTime(dateTime: String?): Long {
        var time: Long = 0
        try {
            @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            val date = sdf.parse(dateTime)
            val calendar = Calendar.getInstance()
            calendar.time = date
            //获取日初始时间
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            time = calendar.timeInMillis / 1000
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return time
    }

    /**
     * 获取时间的结束时间
     * @param dateTime yyyy-MM-dd
     * @return 时间戳(单位：秒)
     */
    fun getDayEndTime(dateTime: String?): Long {
        var time: Long = 0
        try {
            @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            val date = sdf.parse(dateTime)
            val calendar = Calendar.getInstance()
            calendar.time = date
            //获取日结束时间
            calendar[Calendar.HOUR_OF_DAY] = 23
            calendar[Calendar.MINUTE] = 59
            calendar[Calendar.SECOND] = 59
            // Milliseconds are not set here, but the parsed date already has 0 ms, so the result
            // is 23:59:59 of that day.
            time = calendar.timeInMillis / 1000
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return time
    }

    /**
     * 获取时间的开始时间
     * @param dateTime yyyy-MM
     * @return 时间戳(单位：秒)
     */
    fun getMonthStartTime(dateTime: String?): Long {
        var time: Long = 0
        try {
            @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("yyyy-MM", Locale.CHINA)
            // Parsing "yyyy-MM" gives midnight on the 1st of that month; invalid text throws and
            // the method returns 0.
            val date = sdf.parse(dateTime)
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
            //获取月初始时间
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            time = calendar.timeInMillis / 1000
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return time
    }

    /**
     * 获取时间的结束时间
     * @param dateTime yyyy-MM
     * @return 时间戳(单位：秒)
     */
    fun getMonthEndTime(dateTime: String?): Long {
        var time: Long = 0
        try {
            @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("yyyy-MM", Locale.CHINA)
            val date = sdf.parse(dateTime)
            val calendar = Calendar.getInstance()
            calendar.time = date
            //获取月结束时间
            calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            calendar[Calendar.HOUR_OF_DAY] = 23
            calendar[Calendar.MINUTE] = 59
            calendar[Calendar.SECOND] = 59
            time = calendar.timeInMillis / 1000
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return time
    }

    /*
     * 获取今年第一天的开始时间戳
     */
    fun getCurrYearFirst(): Long {
        val currCalendar = Calendar.getInstance()
        val currentYear = currCalendar[Calendar.YEAR]
        // Month 0 with day 0 resolves leniently to the last day of the previous December, and hour
        // 24 rolls forward one more day. The result is 00:00:00 on 1 January of the current year;
        // the current milliseconds remain and are dropped by the division.
        currCalendar[currentYear, 0, 0, 24, 0] = 0
        return currCalendar.timeInMillis / 1000
    }

    /**
     * 将时间戳转换为指定格式时间
     * @param time 单位：（毫秒）
     * 时间戳
     * @param type 格式
     */
    fun parseTimeInMillisToString(time: Long, type: Int): String {
        // time is in milliseconds, unlike the second-based values the other methods return; those
        // must be multiplied by 1000 before being passed in.
        var sdf: SimpleDateFormat? = null
        when (type) {
            1 -> {
                sdf = SimpleDateFormat("MM-dd", Locale.CHINA)
            }
            2 -> {
                sdf = SimpleDateFormat("MM", Locale.CHINA)
            }
            3 -> {
                sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
            }
            4 -> {
                sdf = SimpleDateFormat("HH:mm", Locale.CHINA)
            }
            5 -> {
                sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            }
            6 -> {
                sdf = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
            }
            7 -> {
                sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            }
            8 -> {
                sdf = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
            }
            9 -> {
                sdf = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
            }
            10 -> {
                sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA)
            }
            11 -> {
                sdf = SimpleDateFormat("yy-MM-dd", Locale.CHINA)
            }
            12 -> {
                sdf = SimpleDateFormat("yy-MM", Locale.CHINA)
            }
        }
        // Any type outside 1 to 12 leaves sdf null, so the !! throws NullPointerException.
        return sdf!!.format(Date(time))
    }

    /**
     * 将天数转换成秒
     */
    fun getDaysToSec(days: Int): Long {
        // Example: 3 days gives 3 × 86400 = 259200 seconds.
        return (days * 24 * 60 * 60).toLong()
    }
}
