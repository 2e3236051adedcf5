/*
 * Host type codes and base addresses for the network layer; getHost turns a code into a base
 * address.
 */
package com.ys.weather.watch.rain.api

/**
 * 是否是正式环境
 * true测试环境
 */
const val IS_DEBUG = false


/**
 * 测试环境接口地址
 */
const val debugUrl = "http://t-app-api.service.example/"

/**
 * 正式环境接口地址
 */
const val newUrl = "http://app-api.service.example/"

/**
 * 新增
 */
const val NEW_URL = 1

/**
 * 百度地址
 */
const val OTHER_URL = 2

const val VIDEO_URL = 3

const val BaseVideoUrl = "https://api.kuyinyun.com/"

const val bd_api = "https://aip.baidubce.com/"

fun getHost(type: Int): String {
    // host is assigned only for the three listed codes; any other type leaves it unset, so the
    // return throws UninitializedPropertyAccessException.
    lateinit var host: String
    when (type) {
        NEW_URL -> host = newUrl
        OTHER_URL -> host = bd_api
        VIDEO_URL -> host = BaseVideoUrl
    }
    return host
}
