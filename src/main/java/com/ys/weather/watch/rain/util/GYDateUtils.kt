/*
 * Each method passes its arguments straight to GYDateUtil and returns its result; @JvmStatic lets
 * Java callers use them as static methods.
 */
package com.ys.weather.watch.rain.util

import java.util.Date

/** The same date helpers under the other name; GYDateUtil holds the one implementation. */
object GYDateUtils {
    @JvmStatic
    fun dateToStr(date: Date, fmt: String): String = GYDateUtil.dateToStr(date, fmt)

    @JvmStatic
    fun strToDate(str: String?, fmt: String): Date = GYDateUtil.strToDate(str, fmt)

    @JvmStatic
    fun getWeekDay(dateStr: String?): String = GYDateUtil.getWeekDay(dateStr)
}
