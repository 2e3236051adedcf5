/*
 * Runs code on the main thread through a Handler on the main looper; the Handler is created on
 * first use.
 */
package com.ys.weather.watch.rain.util

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs the block now when on the main thread, else posts it there. */
    @JvmStatic
    fun runOnUiThread(block: () -> Unit) {
        // Comparing loopers detects the main thread, so a caller on the main thread runs the block
        // before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}
