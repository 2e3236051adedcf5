/*
 * Returns the device maker, or an empty string when Build.MANUFACTURER is null.
 */
package com.ys.weather.watch.rain.util

import android.os.Build

object GYDeviceUtils {
    fun getManufacturer(): String = Build.MANUFACTURER ?: ""
}
