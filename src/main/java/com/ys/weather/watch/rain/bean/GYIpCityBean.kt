package com.ys.weather.watch.rain.bean

/**
 * The IP lookup's answer: the caller's address, its area code and city name.
 */
class GYIpCityBean(var cip: String? = null, var cid: String? = null, var cname: String? = null)
