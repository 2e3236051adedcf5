package com.ys.weather.watch.rain.bean.gyweather

/** The AQI of one day; date is "yyyy-MM-dd". */
class MojiAqiForecastBean(var date: String? = null, var value: Int = 0)
