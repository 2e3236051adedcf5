/*
 * The payload RemoteDataSource.feedback sends; appSource defaults to "gytqt".
 */
package com.ys.weather.watch.rain.bean

class GYFeedbackBean(var content: String? = null, var contact: String? = null, var appSource: String = "gytqt")
