package com.ys.weather.watch.rain.bean

/**
 * A server config entry; configValue holds the version info as JSON, status 1 when it is in force.
 */
class GYUpdateBean(var configKey: String? = null, var configValue: String? = null, var status: Int = 0)
