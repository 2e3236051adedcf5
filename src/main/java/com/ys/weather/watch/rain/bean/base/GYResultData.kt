/*
 * Error extends GYResultData<Nothing>, so through covariance one Error fits any GYResultData<T>;
 * callers branch on the subclass.
 */
package com.ys.weather.watch.rain.bean.base

/**
 * A request's outcome: Success with its data, or Error with what went wrong.
 */
abstract class GYResultData<out T> {
    data class Success<out T>(val data: T?) : GYResultData<T>()
    data class Error(val exception: Exception) : GYResultData<Nothing>()
}
