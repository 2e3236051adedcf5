/*
 * Starts WebGYActivity with url and title extras from any context.
 */
package com.ys.weather.watch.rain.ui.wb

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ys.weather.watch.rain.util.GYMmkvUtil

/**
 * Opens a page in the in-app web screen, with its title in the title bar.
 */
object WebHelper {
    fun showWeb(context: Context, url: String, title: String) {
        val intent = Intent(context, WebGYActivity::class.java).putExtra("url", url).putExtra("title", title)
        // Starting an activity from a non-activity context, such as the application, needs a new
        // task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Opens the page whose address is stored under key (the agreement links). */
    fun showAgreementWeb(activity: Activity, key: String, title: String) {
        // A key with no stored address opens an empty url.
        showWeb(activity, GYMmkvUtil.getString(key) ?: "", title)
    }
}
