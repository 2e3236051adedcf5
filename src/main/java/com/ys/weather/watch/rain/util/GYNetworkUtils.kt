package com.ys.weather.watch.rain.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import com.ys.weather.watch.rain.app.GYMyApplication
import com.ys.weather.watch.rain.bean.base.GYResultData

fun isInternetAvailable(): Boolean {
    // The cast is nullable because getSystemService may return null; both branches then report no
    // connection.
    val connectivityManager = GYMyApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Modern way using NetworkCapabilities (API 23+)
        connectivityManager ?: return false
        val network = connectivityManager.activeNetwork
        // With no active network, the capabilities lookup yields null, which reports false here.
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        // Counts a Wi-Fi, cellular or Ethernet transport as a connection.
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)

    } else {
        // Legacy way for older devices
        @Suppress("DEPRECATION")
        val networkInfo = connectivityManager?.activeNetworkInfo ?: return false
        // Before API 23 only Wi-Fi and mobile types count, so Ethernet reports false on those
        // devices.
        @Suppress("DEPRECATION")
        networkInfo.type == ConnectivityManager.TYPE_WIFI || networkInfo.type == ConnectivityManager.TYPE_MOBILE
    }
}

/**
 * Executes an API call safely, handling potential network errors.
 * This function should be called within a coroutine scope.
 *
 * @param T The expected data type of the API call's successful response.
 * @param apiCall The suspend function representing the network request that returns a [GYResultData].
 * @return A [GYResultData] object containing either the successful data or an error.
 */
suspend fun <T> safeApiCall(apiCall: suspend () -> GYResultData<T>): GYResultData<T> {
    // Only Exception subclasses become Error results; a thrown Error still propagates to the
    // caller.
    return try {
        apiCall()
    } catch (e: Exception) {
        // Wraps any exception thrown by the call as an error result.
        GYResultData.Error(e)
    }
}
