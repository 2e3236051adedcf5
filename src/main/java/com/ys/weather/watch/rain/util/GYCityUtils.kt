/*
 * Parses the bundled area tree once, on first use, and answers code lookups and name searches from
 * it. Saved cities are one JSON array in key-value storage: each change reads the whole list,
 * edits it and writes it back, so every call works on a fresh copy. The default, location and
 * currently shown flags live on the beans, and insertCity, updateCity, saveLocationCity and
 * setCurrentCity each rewrite them.
 */
package com.ys.weather.watch.rain.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.weather.watch.rain.app.GYMyApplication
import com.ys.weather.watch.rain.bean.GYAdressBean
import com.ys.weather.watch.rain.bean.GYAdressManagerBean
import com.ys.weather.watch.rain.bean.GYCityBean

/**
 * The area data (assets/city.json: provinces → cities → districts, and the hot cities) and the
 * saved cities, kept in order as JSON under "city_manager".
 */
object GYCityUtils {
    private const val KEY = "city_manager"
    private const val MAX = 10

    private class CityData(val provinces: MutableList<GYAdressBean>?, val hot: List<String>?)

    /**
     * Kept for the process once read; a missing or malformed file throws on first access.
     */
    private val data: CityData by lazy {
        GYMyApplication.instance.assets.open("city.json").reader(Charsets.UTF_8).use { Gson().fromJson(it, CityData::class.java) }
    }

    /**
     * Without a provinces array, a new empty list is returned each time, so edits to it are lost.
     */
    val province: MutableList<GYAdressBean>
        get() = data.provinces ?: mutableListOf()

    /**
     * (province, city) pairs in file order, rebuilt on every access.
     */
    private val cities: List<Pair<GYAdressBean, GYAdressBean>>
        get() = province.flatMap { p -> p.children.orEmpty().map { p to it } }

    fun getCitys(provinceCode: String): MutableList<GYAdressBean> =
        province.firstOrNull { it.code == provinceCode }?.children ?: mutableListOf()

    /**
     * Looks only at the city level; a province code gives an empty list.
     */
    fun getDistricts(cityCode: String): MutableList<GYAdressBean> =
        cities.firstOrNull { it.second.code == cityCode }?.second?.children ?: mutableListOf()

    /**
     * Hot codes that match no city are dropped; each hit carries its province's name.
     */
    fun getHotCites(): MutableList<GYAdressManagerBean>? = data.hot?.mapNotNull { code ->
        cities.firstOrNull { it.second.code == code }?.let { (p, c) ->
            GYAdressManagerBean(c.name, c.code).apply { province = p.name }
        }
    }?.toMutableList()

    /** The name of the area with this code, at any level, or null. */
    fun findCityById(code: String?): String? {
        // Each province is tested before its cities and districts, in file order, so the first
        // match wins.
        for ((p, c) in cities) {
            if (p.code == code) return p.name
            if (c.code == code) return c.name
            c.children?.firstOrNull { it.code == code }?.let { return it.name }
        }
        return null
    }

    /** The shown name of the saved city with this code, or null when none is saved. */
    fun findCityManagerById(code: String?): String? =
        getSelectCitys().firstOrNull { it.code == code }?.let { if (it.district.isEmpty()) it.city ?: it.province ?: "" else it.district }

    fun getSelectCitys(): MutableList<GYAdressManagerBean> {
        val json = GYMmkvUtil.getString(KEY, "")
        if (json.isNullOrEmpty()) return mutableListOf()
        return Gson().fromJson<MutableList<GYAdressManagerBean>>(json, object : TypeToken<MutableList<GYAdressManagerBean>>() {}.type)
    }

    fun setCitys(list: List<GYAdressManagerBean>) {
        GYMmkvUtil.set(KEY, Gson().toJson(list))
    }

    /** Adds the city at the end; false when 10 are saved. The first saved city becomes the default. */
    fun insertCity(bean: GYAdressManagerBean): Boolean {
        val list = getSelectCitys()
        // When 10 are saved, nothing is added or written.
        if (list.size >= MAX) return false
        // Overwrites the bean's own flag: later cities are stored as non-default whatever they
        // carried.
        bean.isDefault = list.isEmpty()
        list.add(bean)
        setCitys(list)
        return true
    }

    fun deleteCity(bean: GYAdressManagerBean): Boolean {
        val list = getSelectCitys()
        // Removes every entry with that code; storage is rewritten only when something was
        // removed.
        val removed = list.removeAll { it.code == bean.code }
        if (removed) setCitys(list)
        return removed
    }

    /** Makes the saved city with this bean's code the default. */
    fun updateCity(bean: GYAdressManagerBean): Boolean {
        val list = getSelectCitys()
        if (list.none { it.code == bean.code }) return false
        // The matching code becomes default and every other entry is cleared.
        list.forEach { it.isDefault = it.code == bean.code }
        setCitys(list)
        return true
    }

    fun queryLocationCity(): GYAdressManagerBean? = getSelectCitys().firstOrNull { it.isLocation }

    /**
     * Stores the located city first in the list, replacing the earlier location city (and a saved
     * city with the same code); it keeps their default and shown marks, and is the default when it
     * is the only city.
     */
    fun saveLocationCity(city: GYCityBean) {
        val list = getSelectCitys()
        val old = list.filter { it.isLocation || it.code == city.code }
        list.removeAll(old)
        val bean = GYAdressManagerBean(city.city, city.code)
        bean.province = city.province
        bean.district = city.district ?: ""
        bean.isLocation = true
        // Saved [A default, B] and locating B: old is [B], so the new B is not default and the
        // list becomes [B, A] with A still default.
        bean.isDefault = list.isEmpty() || old.any { it.isDefault }
        bean.isCurrentShow = old.any { it.isCurrentShow }
        // The weather summary is carried over only from an entry with the same code, not from an
        // earlier location of another city.
        old.firstOrNull { it.code == city.code }?.let { bean.iconId = it.iconId; bean.type = it.type; bean.weatherRange = it.weatherRange }
        list.add(0, bean)
        setCitys(list)
    }

    /** The city home shows: the one marked shown, else the default, else the first. */
    fun getCurrentCity(): GYAdressManagerBean? {
        val list = getSelectCitys()
        return list.firstOrNull { it.isCurrentShow } ?: list.firstOrNull { it.isDefault } ?: list.firstOrNull()
    }

    fun setCurrentCity(cityId: Int) {
        val list = getSelectCitys()
        // Matches on cityId, not code; with no match every mark is cleared and getCurrentCity
        // falls back to the default.
        list.forEach { it.isCurrentShow = it.cityId == cityId }
        setCitys(list)
    }

    /** Keeps the weather summary the city manager shows for the saved city with this code. */
    fun updateCityWeather(code: String?, iconId: Int, type: Int, weatherRange: String?) {
        val list = getSelectCitys()
        // The list is written back even when no entry matched.
        list.filter { it.code == code }.forEach { it.iconId = iconId; it.type = type; it.weatherRange = weatherRange }
        setCitys(list)
    }

    /**
     * Areas whose name contains the text: provinces (unless a city of the same name stands for
     * them, as for 北京市), cities and districts, each with the levels above it.
     */
    fun searchCity(text: String): MutableList<GYAdressManagerBean> {
        val result = mutableListOf<GYAdressManagerBean>()
        // Empty text returns nothing rather than every area.
        if (text.isEmpty()) return result
        for (p in province) {
            // Every name must be present; a null name throws.
            if (p.name!!.contains(text) && p.children.orEmpty().none { it.name == p.name }) {
                result.add(GYAdressManagerBean(null, p.code).apply { province = p.name })
            }
            for (c in p.children.orEmpty()) {
                if (c.name!!.contains(text)) result.add(GYAdressManagerBean(c.name, c.code).apply { province = p.name })
                for (d in c.children.orEmpty()) {
                    if (d.name!!.contains(text)) {
                        // District hits keep the city name but take the district's code.
                        result.add(GYAdressManagerBean(c.name, d.code).apply { province = p.name; district = d.name!! })
                    }
                }
            }
        }
        return result
    }
}
