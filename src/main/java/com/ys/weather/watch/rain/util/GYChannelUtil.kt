/*
 * Falls back to an empty channel when the manifest has no meta-data or no CHANNEL string.
 */
package com.ys.weather.watch.rain.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * The app's distribution channel, from the manifest's CHANNEL meta-data.
 */
object GYChannelUtil {
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("CHANNEL") ?: ""
    }
}
