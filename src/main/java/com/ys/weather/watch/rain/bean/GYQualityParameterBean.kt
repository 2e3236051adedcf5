package com.ys.weather.watch.rain.bean

/** One air pollutant: name (PM2.5, ...), its value and its level text (优, 良, ...). */
class GYQualityParameterBean(var name: String? = null, var value: Int = 0, var status: String? = null)
