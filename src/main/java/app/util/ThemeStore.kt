package app.util

import com.google.gson.Gson
import com.tencent.mmkv.MMKV

private val gson by lazy { Gson() }

// Stored theme style resource, falling back to the default theme
fun getAppTheme(): Int = MMKV.defaultMMKV().getInt("theme", 2131820553)
