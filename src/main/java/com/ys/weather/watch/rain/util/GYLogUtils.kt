/*
 * Logs error-level messages under one fixed tag, writing an empty string when the message is null.
 */
package com.ys.weather.watch.rain.util

import android.util.Log

object GYLogUtils {
    private const val TAG = "GYWeather"

    fun e(msg: String?) {
        Log.e(TAG, msg ?: "")
    }
}
