/*
 * Two tables map each provider's condition number to the same set of icons, with a default icon
 * for any code not listed. AQI numbers go through getAirQualityText to get a band label. That
 * exact label then selects the colour and the background in the top-level GYLevelUtil functions,
 * whose bands match getAqi15IndexBg.
 */
package com.ys.weather.watch.rain.util

import com.ys.weather.watch.rain.R

/** Weather codes to the app's icons, and AQI values to their band's text, colour and background. */
object GYWeatherTools {

    /** HeFeng condition codes. */
    @JvmStatic
    fun getHFWeatherIcon(code: Int): Int = when (code) {
        100 -> R.mipmap.ic_weather_sunny
        101 -> R.mipmap.ic_weather_cloudy
        104 -> R.mipmap.ic_weather_overcast
        300 -> R.mipmap.ic_weather_shower
        302 -> R.mipmap.ic_weather_thunder_shower
        305 -> R.mipmap.ic_weather_light_rain
        306 -> R.mipmap.ic_weather_moderate_rain
        307 -> R.mipmap.ic_weather_heavy_rain
        400 -> R.mipmap.ic_weather_light_snow
        501 -> R.mipmap.ic_weather_fog
        else -> R.mipmap.ic_weather_default
    }

    /** Moji condition ids. */
    @JvmStatic
    fun getMojiWeatherIcon(id: Int): Int = when (id) {
        0 -> R.mipmap.ic_weather_sunny
        1 -> R.mipmap.ic_weather_cloudy
        2 -> R.mipmap.ic_weather_overcast
        3 -> R.mipmap.ic_weather_shower
        4 -> R.mipmap.ic_weather_thunder_shower
        7 -> R.mipmap.ic_weather_light_rain
        8 -> R.mipmap.ic_weather_moderate_rain
        9 -> R.mipmap.ic_weather_heavy_rain
        13 -> R.mipmap.ic_weather_light_snow
        18 -> R.mipmap.ic_weather_fog
        else -> R.mipmap.ic_weather_default
    }

    /**
     * The band of an AQI value (0–50, 51–100, 101–150, 151–200, 201–300, above 300): type 1 gives
     * the level text ("轻度污染"), any other type its short form ("轻度").
     */
    @JvmStatic
    fun getAirQualityText(value: Int, type: Int): String {
        // The thresholds are checked in rising order, so each branch covers only values above the
        // previous bound. For example, 120 fails <= 100 and is caught by <= 150, giving 轻度污染.
        // Negative values fall into 优.
        val text = when {
            value <= 50 -> "优"
            value <= 100 -> "良"
            value <= 150 -> "轻度污染"
            value <= 200 -> "中度污染"
            value <= 300 -> "重度污染"
            else -> "严重污染"
        }
        // removeSuffix leaves 优 and 良 unchanged, because they don't end in 污染.
        return if (type == 1) text else text.removeSuffix("污染")
    }

    /**
     * Converts the number to its full label first. For example, 75 gives 良, which gives #FFD212.
     */
    @JvmStatic
    fun getAqiIndexColor(value: Int): Int = getAqiIndexColor(getAirQualityText(value, 1))

    /**
     * The fully qualified name calls the top-level function; a plain call would resolve to this
     * object's own String overload and call itself.
     */
    @JvmStatic
    fun getAqiIndexColor(text: String): Int = com.ys.weather.watch.rain.util.getAqiIndexColor(text)

    /**
     * Always asks for the full label (type 1), because the resource table matches full labels
     * only.
     */
    @JvmStatic
    fun getAqiIndexBg(value: Int): Int = com.ys.weather.watch.rain.util.getAqiIndexBg(getAirQualityText(value, 1))
}
