/*
 * setPaddingSmart reads the platform's status_bar_height dimension. It grows a view's top padding
 * by that height, and also its height when that height is fixed, and it does this only once per
 * view. darkMode sets or clears the light-status-bar flag on the window's decor view and leaves
 * the other flags as they are.
 */
package com.ys.weather.watch.rain.util

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * The screens draw under a transparent status bar: a top bar gets the status bar's height as extra
 * top padding, and the status bar icons are switched between dark and light.
 */
object GYStatusBarUtil {
    fun setPaddingSmart(context: Context, view: View?) {
        if (view == null) return
        val height = getStatusBarHeight(context)
        // The tag, keyed by the view's own id, marks a view that is already padded, so repeated
        // calls don't add the height twice.
        if (view.getTag(view.id) == true) return
        view.setTag(view.id, true)
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
        // Only a fixed positive height is grown. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
        // negative, so they are skipped.
        if (view.layoutParams != null && view.layoutParams.height > 0) {
            view.layoutParams.height += height
        }
    }

    fun darkMode(activity: Activity, dark: Boolean = true) {
        val decor = activity.window.decorView
        @Suppress("DEPRECATION")
        decor.systemUiVisibility = if (dark) {
            // dark = true sets the light-status-bar flag, which gives dark icons. false clears
            // only that bit.
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    private fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Returns 0 when the platform has no such dimension, so no padding is added.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
