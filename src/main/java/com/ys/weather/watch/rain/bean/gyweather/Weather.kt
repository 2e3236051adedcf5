/*
 * Current conditions sit in scalar fields and every period list is nullable, so a list the server
 * omitted stays null rather than empty. type defaults to 2, the value the hour and day beans use
 * for Moji codes. aqiHours holds hourly HF values, while aqiForecast holds daily Moji ones.
 */
package com.ys.weather.watch.rain.bean.gyweather

import com.ys.weather.watch.rain.bean.GYHealthBean
import com.ys.weather.watch.rain.bean.GYLiveIndexBean
import com.ys.weather.watch.rain.bean.GYQualityParameterBean
import com.ys.weather.watch.rain.bean.GYWeather15DayBean
import com.ys.weather.watch.rain.bean.GYWeather24HBean

/**
 * The server's weather for one city. The lists are in the item beans' own shapes; forecast starts at
 * yesterday (45 days), aqiForecast too (5 days), aqiHours ends at the current hour (24 hours).
 */
class Weather {
    var cityCode: String? = null
    var cityName: String? = null
    var type: Int = 2
    var temp: Int = 0
    var conditionId: Int = 0
    var condition: String? = null
    var aqi: Int = 0
    var hours: List<GYWeather24HBean>? = null
    var days: List<GYWeather15DayBean>? = null
    var forecast: List<MojiForecastBean>? = null
    var aqiHours: List<HFAirquality1dayBean>? = null
    var aqiForecast: List<MojiAqiForecastBean>? = null
    var quality: List<GYQualityParameterBean>? = null
    var liveIndex: List<GYLiveIndexBean>? = null
    var health: List<GYHealthBean>? = null
}
