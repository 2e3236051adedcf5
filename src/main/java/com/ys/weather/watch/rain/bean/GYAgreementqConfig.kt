/*
 * Protocol type and page url, defaulting to 0 and an empty string.
 */
package com.ys.weather.watch.rain.bean

class GYAgreementqConfig(var protocolType: Int = 0, var protocolUrl: String = "")
