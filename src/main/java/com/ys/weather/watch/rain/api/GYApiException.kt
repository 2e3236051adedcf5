package com.ys.weather.watch.rain.api

//网络响应码异常
class GYApiException(var code: Int, override var message: String) : RuntimeException()
