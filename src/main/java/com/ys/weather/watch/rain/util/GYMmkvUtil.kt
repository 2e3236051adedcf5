/*
 * Reads and writes typed values by key in MMKV's default instance, which is looked up again on
 * every access. set chooses the encoder from the value's runtime type. The getters return the
 * given default when a key is absent.
 */
package com.ys.weather.watch.rain.util

import com.tencent.mmkv.MMKV

/**
 * Key-value storage of the app, kept in MMKV's default store.
 */
object GYMmkvUtil {
    private val mmkv: MMKV
        get() = MMKV.defaultMMKV()

    /**
     * Values of any type not listed below are stored as their toString text, so they come back
     * through getString.
     */
    fun set(key: String, value: Any?) {
        when (value) {
            // A null value deletes the key, so a later getter returns its default.
            null -> mmkv.removeValueForKey(key)
            is String -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            is Double -> mmkv.encode(key, value)
            else -> mmkv.encode(key, value.toString())
        }
    }

    fun getString(key: String, default: String? = ""): String? = mmkv.decodeString(key, default)

    fun getBoolean(key: String, default: Boolean = false): Boolean = mmkv.decodeBool(key, default)

    fun getInt(key: String, default: Int = 0): Int = mmkv.decodeInt(key, default)

    fun setLong(key: String, value: Long) {
        mmkv.encode(key, value)
    }

    fun getLong(key: String, default: Long = 0L): Long = mmkv.decodeLong(key, default)
}
