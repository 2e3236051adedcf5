package com.ys.weather.watch.rain.bean

/** One AQI band: its range label, its text and its image resource. */
class GYAQIBean(var name: String, var content: String, var id: Int)
