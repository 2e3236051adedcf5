/*
 * Checks for null only: any non-null object counts as not empty, even an empty string or list.
 */
package com.ys.weather.watch.rain.util

object GYObjectUtils {
    fun isEmpty(o: Any?): Boolean = o == null

    fun isNotEmpty(o: Any?): Boolean = o != null
}
