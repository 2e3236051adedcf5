/*
 * Builds Retrofit service proxies over an OkHttp client assembled here. getService calls
 * getClient, which adds, in order, a header interceptor fed by getCommonHeadParams, a BASIC
 * logging interceptor and mLoggingInterceptor. getClient then sets 5-second connect and read
 * timeouts and passes the builder to the subclass through handleBuilder before building.
 */
package com.ys.weather.watch.rain.api

import android.annotation.SuppressLint
import com.ys.weather.watch.rain.util.GYAppUtils
import com.ys.weather.watch.rain.util.GYDeviceUtils
import com.ys.weather.watch.rain.util.GYMmkvUtil
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class GYBaseRetrofitClient {
    private fun getClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC)
        // addInterceptor方法按顺序来
        // 再设置通用的头部参数的拦截器
        builder.addInterceptor(GYHttpCommonInterceptor(getCommonHeadParams()))
        // 网络请求能够输出日志
        builder.addInterceptor(loggingInterceptor)
        // 打印返回数据日志的拦截器，要放到最后面
        builder.addInterceptor(mLoggingInterceptor)
        //http请求的超时时间设置为5秒
        builder.connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
        // Runs last, so a subclass can replace the timeouts or add to the interceptors set above.
        handleBuilder(builder)
        return builder.build()

    }

    /**
     * Reads the whole body into a String and returns a copy of the response with a new body of the
     * same content type, because string() consumes the original stream; a null body stays null.
     */
    @SuppressLint("BinaryOperationInTimber")
    @JvmField
    val mLoggingInterceptor = Interceptor { chain ->
        val request = chain.request()
        val response = chain.proceed(request)
        //这里不能直接使用response.body().string()的方式输出日志
        //因为response.body().string()之后，response中的流会被关闭，程序会报错，我们需要创建出一
        //个新的response给应用层处理
        val responseBody = response.body
        val contentType = responseBody?.contentType()
        //以下代码都为获取字符串，一旦调用接下来拿不到了
        val content = response.body?.string()
        val newResponseBody: ResponseBody? =
            if (content !== null) content.toResponseBody(contentType) else null
        response.newBuilder().body(newResponseBody).build()
    }

    /**
     * 通用参数
     */
    open fun getCommonHeadParams(): Map<String, Any?> {
        // A fresh map is built on each getClient call, so reqtime holds the time the client was
        // created, not the time of each request.
        val params = HashMap<String, Any?>()
        val brand = GYDeviceUtils.getManufacturer().lowercase(Locale.getDefault())
        val reqtime = System.currentTimeMillis()
        // Strips the dots and parses the rest, e.g. "2.1.0" becomes 210; a version with any other
        // non-digit character throws NumberFormatException.
        val appver = GYAppUtils.getAppVersionName().replace(".", "").toInt()
        params["brand"] = brand
        params["reqtime"] = reqtime
        params["reqAppSource"] = "gytqt"
        params["appver"] = appver
        params["reqimei"] = ""
        // An absent stored channel becomes an empty string.
        params["channel"] = GYMmkvUtil.getString("dst_chl") ?: ""

        return params
    }

    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    /**
     * Each call builds a new OkHttpClient, so services from separate calls share no client.
     */
    fun <S> getService(serviceClass: Class<S>, hostNum: Int): S {
        val builder = Retrofit.Builder()
        builder.client(getClient())
        // 设置gson的解析工厂类
        builder.addConverterFactory(GsonConverterFactory.create())
        val baseUrl = getHost(hostNum)
        builder.baseUrl(baseUrl)
        return builder.build().create(serviceClass)
    }

    companion object {
        const val TIME_OUT = 5 //http请求的超时时间，单位是秒

    }
}
