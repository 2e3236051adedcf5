/*
 * Compares dotted version strings numerically, part by part.
 */
package com.ys.weather.watch.rain.util

object GYAppSizeUtils {
    /**
     * True when the server's dotted version is newer than the current one. Parts compare as
     * numbers from the left (1.10 > 1.9); a missing or non-numeric part counts as 0.
     */
    fun isUpdata(current: String, server: String): Boolean {
        val a = current.split(".")
        val b = server.split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            // The first differing part decides: "1.2" against "1.2.1" compares 0 with 1 and
            // returns true; equal versions return false.
            if (x != y) return y > x
        }
        return false
    }
}
