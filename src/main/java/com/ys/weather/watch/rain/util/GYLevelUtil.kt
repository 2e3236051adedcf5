/*
 * Maps air-quality band labels and AQI numbers to colours and background resources, and wind speed
 * in km/h to a level from 0 to 12. Label lookups match the exact Chinese band names and fall back
 * to the worst band. Number lookups use inclusive ranges whose bounds match the bands in
 * GYWeatherTools.getAirQualityText.
 */
package com.ys.weather.watch.rain.util

import android.graphics.Color
import com.ys.weather.watch.rain.R

/**
 * 根据空气质量等级获取颜色
 * @param s 空气质量等级
 */
fun getAqiIndexColor(s: String): Int {
    // Any unlisted label gets the same color as 严重污染.
    return when (s) {
        "优" -> Color.parseColor("#11D593")
        "良" -> Color.parseColor("#FFD212")
        "轻度污染" -> Color.parseColor("#FF911E")
        "中度污染" -> Color.parseColor("#FF524F")
        "重度污染" -> Color.parseColor("#A053B1")
        "严重污染" -> Color.parseColor("#AF2F58")
        else -> {
            Color.parseColor("#AF2F58")
        }
    }
}

/**
 * Returns the background resource for an air-quality label, matched by exact string.
 * GYWeatherTools.getAqiIndexBg passes in the full label that it derives from a number.
 */
fun getAqiIndexBg(s: String): Int {
    // Unlisted labels fall back to the same resource as 严重污染.
    return when (s) {
        "优" -> R.mipmap.aqi_label_1
        "良" -> R.mipmap.aqi_label_2
        "轻度污染" -> R.mipmap.aqi_label_3
        "中度污染" -> R.mipmap.aqi_label_4
        "重度污染" -> R.mipmap.aqi_label_5
        "严重污染" -> R.mipmap.aqi_label_6
        else -> R.mipmap.aqi_label_6
    }
}


/**
 * Maps an AQI given as text to one of six backgrounds. For example, "120" falls in 101..150 and
 * gives gy_aqi_bg_3.
 */
fun getAqi15IndexBg(s: String): Int {
    // s must be an integer string, or toInt throws NumberFormatException. Ranges are inclusive:
    // "50" and negatives take the first resource, "301" and above the last.
    return when (s.toInt()) {
        in Int.MIN_VALUE..50 -> {
            R.drawable.gy_aqi_bg_1
        }
        in 51..100 -> {
            R.drawable.gy_aqi_bg_2
        }
        in 101..150 -> {
            R.drawable.gy_aqi_bg_3
        }
        in 151..200 -> {
            R.drawable.gy_aqi_bg_4
        }
        in 201..300 -> {
            R.drawable.gy_aqi_bg_5
        }
        else -> {
            R.drawable.gy_aqi_bg_6
        }
    }
}

/**
 * WMO风力等级表 km/h
level	风速 (km/h)	Beaufort 风计	WMO 描述
0	＜1	0	平靜 Calma
1	1~5	1	輕風 Brisa Ligera
2	6~11	2	微風 Brisa Suave
3	12~19	3	輕風 Brisa Ligera
4	20~28	4	中度風 Brisa Moderado
5	29~38	5	大風 Brisa Fuerte
6	39~49	6	強風 Brisa Muy Fuerte
7	50~61	7	劲風 Viento Fuerte
8	62~74	8	八級大風 Viento Duro
9	75~88	9	流動風 Muy Duros
10	89~102	10	大暴風 Temporal
11	103~117	11	颱風 Temporal Duro
12	≥118	12	飓風 Temporal Muy Duro
*/
fun getWindLevel(speed: Int): Int {
    // Bands are inclusive; zero or negative speeds give 0, 118 and above give 12. For example, 30
    // km/h falls in 29..38, giving level 5.
    return when (speed) {
        in Int.MIN_VALUE..0 -> {
            0
        }
        in 1..5 -> {
            1
        }
        in 6..11 -> {
            2
        }
        in 12..19 -> {
            3
        }
        in 20..28 -> {
            4
        }
        in 29..38 -> {
            5
        }
        in 39..49 -> {
            6
        }
        in 50..61 -> {
            7
        }
        in 62..74 -> {
            8
        }
        in 75..88 -> {
            9
        }
        in 89..102 -> {
            10
        }
        in 103..117 -> {
            11
        }
        else -> {
            12
        }
    }
}
