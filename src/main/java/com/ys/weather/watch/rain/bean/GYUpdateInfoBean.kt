/*
 * Every field is nullable; mustUpdate is a Boolean?, so an absent flag stays null rather than
 * false.
 */
package com.ys.weather.watch.rain.bean

class GYUpdateInfoBean {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: Boolean? = null
}
