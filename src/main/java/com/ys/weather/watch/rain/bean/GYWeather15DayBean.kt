/*
 * Unset numbers stay 0 and type defaults to 2, so a bean filled without type is read as carrying
 * Moji icon codes.
 */
package com.ys.weather.watch.rain.bean

/** One day of the 15-day list: time is "yyyy-MM-dd", type 1 for HF icon codes, 2 for Moji ones. */
class GYWeather15DayBean {
    var time: String? = null
    var weekDay: String? = null
    var weatherText1: String? = null
    var iconDay: Int = 0
    var tempDay: Int = 0
    var tempNight: Int = 0
    var airLevel: String? = null
    var type: Int = 2
}
