/*
 * Every toast is posted through one main-looper Handler with the application context. A toast
 * therefore appears after the main thread's current work, even when it is requested on the main
 * thread.
 */
package com.ys.weather.watch.rain.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.ys.weather.watch.rain.app.GYMyApplication

/**
 * Toasts from any thread: they are shown on the main thread.
 */
object GYToastUtils {
    private val handler = Handler(Looper.getMainLooper())

    fun showShort(msg: String?) = show(msg, Toast.LENGTH_SHORT)

    fun showLong(msg: String?) = show(msg, Toast.LENGTH_LONG)

    private fun show(msg: String?, duration: Int) {
        // A null message shows as an empty toast.
        handler.post { Toast.makeText(GYMyApplication.instance, msg ?: "", duration).show() }
    }
}
