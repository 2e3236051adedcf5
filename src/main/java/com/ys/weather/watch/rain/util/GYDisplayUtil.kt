/*
 * Converts dp to pixels with the context's display density and reads the screen width in pixels.
 */
package com.ys.weather.watch.rain.util

import android.content.Context

/** Screen sizes for the custom views. */
object GYDisplayUtil {
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
     * 0.5 = 28 px.
     */
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int = (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
