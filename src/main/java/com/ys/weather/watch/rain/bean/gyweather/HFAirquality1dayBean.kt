package com.ys.weather.watch.rain.bean.gyweather

/** The AQI of one hour; date is ISO with offset ("2026-12-16T14:00:00+08:00"). */
class HFAirquality1dayBean(var date: String? = null, var index: Int = 0)
