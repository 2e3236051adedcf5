/*
 * Returns true for null or zero-length text; text made only of whitespace counts as not empty.
 */
package com.ys.weather.watch.rain.util

object GYStringUtils {
    fun isEmpty(s: CharSequence?): Boolean = s == null || s.isEmpty()
}
