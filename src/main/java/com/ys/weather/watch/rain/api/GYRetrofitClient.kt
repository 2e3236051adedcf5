/*
 * Gives the base client the shared GYCookieClass cookie jar and creates one GYApiService for the
 * given host type on first access.
 */
package com.ys.weather.watch.rain.api

import okhttp3.OkHttpClient

class GYRetrofitClient(hostType: Int) : GYBaseRetrofitClient() {
    val service: GYApiService by lazy {
        getService(
            GYApiService::class.java,
            hostType
        )
    }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(GYCookieClass.cookieJar)
    }
}
