/*
 * Every field starts null with state 0, so an unfilled bean reads as a failed lookup.
 */
package com.ys.weather.watch.rain.bean

/**
 * The located city; state 1 when a city was resolved, 0 when the lookup failed.
 */
class GYCityBean {
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var state: Int = 0
    var code: String? = null
}
