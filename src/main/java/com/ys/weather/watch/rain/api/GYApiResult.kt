/*
 * Wraps a service reply; apiData yields data only for code 200 and otherwise throws GYApiException
 * with the reply's code and message.
 */
package com.ys.weather.watch.rain.api

//网络请求返回值结果实体
data class GYApiResult<T>(val code: Int, val message: String, var data: T) {
    //网络响应码为成功时返回数据实体类
    fun apiData(): T {
        //网络响应码成功时直接返回data
        if (code == 200) {
            return data
        }
        //异常情况自定义异常捕获
        throw GYApiException(code, message)
    }
}
