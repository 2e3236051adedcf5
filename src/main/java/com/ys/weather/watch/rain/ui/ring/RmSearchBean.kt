/*
 * Holds a search response: a string list plus code and description fields.
 */
package com.ys.weather.watch.rain.ui.ring

class RmSearchBean(
    var data: List<String>? = null,
    var desc: String? = null,
    var retcode: String? = null,
    var retdesc: String? = null
)
