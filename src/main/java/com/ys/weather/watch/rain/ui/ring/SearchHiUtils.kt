/*
 * Keeps a search history of strings as a JSON array in GYMmkvUtil under "lrjsq_ring". Each method
 * reads the whole list, edits it in memory and writes it back. An empty list is stored as an empty
 * string, which getHistoryList reads back as a new empty list.
 */
package com.ys.weather.watch.rain.ui.ring

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.weather.watch.rain.util.GYMmkvUtil
import java.lang.reflect.Type

class SearchHiUtils {
    fun insertHistory(name: String) {
        // Removing every equal entry before appending moves a repeated search to the end:
        // ["a","b"] plus "a" gives ["b","a"].
        var arrayList: MutableList<String> = getHistoryList()
        val it = arrayList.iterator()
        while (it.hasNext()) {
            if (it.next() == name) {
                it.remove()
            }
        }
        // There is no size cap, so the stored list grows with each new search.
        arrayList.add(name)
        setHistoryList(arrayList)
    }

    fun deleteHistoryList(name: String) : List<String>{
        var arrayList: MutableList<String> = getHistoryList()
        val it = arrayList.iterator()
        while (it.hasNext()) {
            if (it.next() == name) {
                it.remove()
            }
        }
        setHistoryList(arrayList)
        // Returns the list as it was just saved, so callers can refresh their view without reading
        // storage again.
        return arrayList
    }

    fun clearHistory() {
        GYMmkvUtil.set("lrjsq_ring", "")
    }

    fun setHistoryList(list: List<String>){
        if (list.isEmpty()) {
            GYMmkvUtil.set("lrjsq_ring", "")
            return
        }
        val json = Gson().toJson(list)
        GYMmkvUtil.set("lrjsq_ring", json)
    }
    fun getHistoryList(): MutableList<String> {
        val searchString = GYMmkvUtil.getString("lrjsq_ring")
        if (TextUtils.isEmpty(searchString)) {
            return ArrayList()
        }
        // The TypeToken carries the element type that erasure would lose, so Gson builds a list of
        // strings.
        val type: Type = object : TypeToken<List<String?>>() {}.type
        val mList: MutableList<String> = Gson().fromJson(searchString, type)
        return mList
    }
}
