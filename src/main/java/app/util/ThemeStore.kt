package app.util

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.ys.weather.watch.rain.R

private val gson by lazy { Gson() }

// Stored theme style resource, falling back to the default theme
fun getAppTheme(): Int = MMKV.defaultMMKV().getInt("theme", R.style.AppTheme)
