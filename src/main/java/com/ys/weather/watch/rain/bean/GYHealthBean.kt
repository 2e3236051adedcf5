/*
 * resource is not a constructor argument; it stays 0 until set.
 */
package com.ys.weather.watch.rain.bean

/** One health index; level 1..4 from the server, resource the drawable the app maps it to. */
class GYHealthBean(var title: String? = null, var category: String? = null, var level: Int = 0) {
    var resource: Int = 0
}
