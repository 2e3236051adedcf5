/*
 * tem is a Double; type defaults to 2, so a bean filled without it is read as carrying Moji codes.
 */
package com.ys.weather.watch.rain.bean

/** One hour: time is the zero-padded hour ("09"), type 1 for HF icon codes, 2 for Moji ones. */
class GYWeather24HBean {
    var time: String? = null
    var weather: String? = null
    var weatherIcon: Int = 0
    var tem: Double = 0.0
    var windDirection: String? = null
    var windLevel: String? = null
    var type: Int = 2
}
