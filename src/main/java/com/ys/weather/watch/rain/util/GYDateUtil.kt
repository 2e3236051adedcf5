/*
 * Every call builds a new SimpleDateFormat, which is not thread-safe and so is not shared. Parsing
 * and formatting use Locale.CHINA, except toLocaleString, which follows the device locale.
 */
package com.ys.weather.watch.rain.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Date formatting and parsing for the weather lists (GYDateUtils hands its calls to this one). */
object GYDateUtil {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Sunday is 1 there.
     */
    private val weekDays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    @JvmStatic
    fun dateToStr(date: Date, fmt: String): String = SimpleDateFormat(fmt, Locale.CHINA).format(date)

    /** Parses [str] in [fmt]; an unparsable text throws. */
    @JvmStatic
    fun strToDate(str: String?, fmt: String): Date = SimpleDateFormat(fmt, Locale.CHINA).parse(str!!)!!

    /**
     * Month and weekday names follow the device language here, unlike dateToStr.
     */
    @JvmStatic
    fun toLocaleString(date: Date, fmt: String): String = SimpleDateFormat(fmt, Locale.getDefault()).format(date)

    /** A "yyyy-MM-dd" day shown in [fmt], e.g. "2024-06-03" with "MM/dd" gives "06/03". */
    @JvmStatic
    fun getWeatherDate(str: String?, fmt: String): String = dateToStr(strToDate(str, "yyyy-MM-dd"), fmt)

    /** "周一" … "周日". */
    @JvmStatic
    fun getDateOfWeek(date: Date): String =
        weekDays[Calendar.getInstance().apply { time = date }.get(Calendar.DAY_OF_WEEK) - 1]

    /** The weekday of a "yyyy-MM-dd" day. */
    @JvmStatic
    fun getWeekDay(dateStr: String?): String = getDateOfWeek(strToDate(dateStr, "yyyy-MM-dd"))
}
