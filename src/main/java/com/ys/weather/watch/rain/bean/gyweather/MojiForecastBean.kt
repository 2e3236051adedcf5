/*
 * All values are text, temperatures included, so readers parse them. selected starts false but is
 * nullable, so null is possible too.
 */
package com.ys.weather.watch.rain.bean.gyweather

/** One forecast day: predictDate "yyyy-MM-dd", sunrise/sunset "yyyy-MM-dd HH:mm:ss", temperatures as text. */
class MojiForecastBean {
    var predictDate: String? = null
    var conditionDay: String? = null
    var conditionIdDay: String? = null
    var conditionNight: String? = null
    var tempDay: String? = null
    var tempNight: String? = null
    var sunrise: String? = null
    var sunset: String? = null
    var selected: Boolean? = false
}
