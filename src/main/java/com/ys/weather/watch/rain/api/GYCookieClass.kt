/*
 * Backs every OkHttp client that uses cookieJar with one shared map, guarded by synchronizing on
 * it.
 */
package com.ys.weather.watch.rain.api

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Keeps the cookies that the servers set, per host, for the life of the process.
 */
object GYCookieClass {
    private val store = HashMap<String, List<Cookie>>()

    val cookieJar: CookieJar = object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            // Each response replaces its host's list: if a later response sets only cookie B, an
            // earlier cookie A is gone.
            synchronized(store) { store[url.host] = cookies }
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> =
            synchronized(store) { store[url.host]?.filter { it.matches(url) } ?: emptyList() }
    }
}
