/*
 * Only city and code come from the constructor; the rest default to null, empty, false or 0.
 * cityId parses code, so "110105" gives 110105, while a non-numeric code or one past the Int range
 * gives 0.
 */
package com.ys.weather.watch.rain.bean

/**
 * A saved (or offered) city: its names, its area code and the weather summary the city manager shows.
 */
class GYAdressManagerBean(var city: String?, var code: String?) {
    var province: String? = null
    var district: String = ""
    var isLocation: Boolean = false
    var isDefault: Boolean = false
    var isCurrentShow: Boolean = false
    var iconId: Int = 0
    var type: Int = 0
    var weatherRange: String? = null

    /** The area code as a number; 0 when there is none. */
    val cityId: Int
        get() = code?.toIntOrNull() ?: 0
}
