/*
 * Converts dp to pixels with the system display density, so it needs no Context; the result is
 * rounded to the nearest pixel.
 */
package com.ys.weather.watch.rain.util

import android.content.res.Resources

object GYSizeUtils {
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
