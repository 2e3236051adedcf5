/*
 * Reads the installed package's version name through the application instance, empty when none is
 * set.
 */
package com.ys.weather.watch.rain.util

import com.ys.weather.watch.rain.app.GYMyApplication

object GYAppUtils {
    fun getAppVersionName(): String {
        val context = GYMyApplication.instance
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
