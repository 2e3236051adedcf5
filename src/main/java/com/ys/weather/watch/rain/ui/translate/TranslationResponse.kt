package com.ys.weather.watch.rain.ui.translate

/** The picture-translation answer. */
class TranslationResponse(var sumSrc: String? = null, var sumDst: String? = null)
