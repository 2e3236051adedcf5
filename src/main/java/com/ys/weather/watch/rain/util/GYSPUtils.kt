/*
 * Wraps one private SharedPreferences file of the application for reading and writing booleans.
 */
package com.ys.weather.watch.rain.util

import android.content.Context
import android.content.SharedPreferences
import com.ys.weather.watch.rain.app.GYMyApplication

/**
 * SharedPreferences of one file name.
 */
class GYSPUtils private constructor(name: String) {
    private val sp: SharedPreferences =
        GYMyApplication.instance.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun put(key: String, value: Boolean) {
        // apply writes to disk in the background, and the new value is visible to getBoolean at
        // once.
        sp.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, default: Boolean): Boolean = sp.getBoolean(key, default)

    companion object {
        // Each call builds a new wrapper; no instance is cached.
        fun getInstance(name: String): GYSPUtils = GYSPUtils(name)
    }
}
