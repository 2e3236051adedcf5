/*
 * Config lookup request by app source, channel and config key; all start null.
 */
package com.ys.weather.watch.rain.bean

class GYUpdateRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
