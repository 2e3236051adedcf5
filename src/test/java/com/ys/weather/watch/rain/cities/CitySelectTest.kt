/*
 * Drives CitySelectGYActivity, opened with fromType 1, through its three ways of adding a city and
 * its two refusals. Each adding test clicks a row that it gets through row() from CityTestBase.
 * assertAdded then checks the city list saved in GYCityUtils, the MainActivity start, the
 * finishing screen and, after a short wait, the last GYMessageEvent recorded by the base class.
 * The refusing tests fill GYCityUtils first, click, let the looper run so the toast shows, and
 * check that neither the list nor the activity changed.
 */
package com.ys.weather.watch.rain.cities

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.ui.MainActivity
import com.ys.weather.watch.rain.ui.adress.CityLevelQueryGYFragment
import com.ys.weather.watch.rain.ui.adress.CitySelectGYActivity
import com.ys.weather.watch.rain.ui.adress.HotCityGYFragment
import com.ys.weather.watch.rain.util.GYCityUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Adding a city from the hot list, the province → city → district pages and the search. */
@RunWith(RobolectricTestRunner::class)
class CitySelectTest : CityTestBase() {
    private val activity by lazy { Robolectric.buildActivity(CitySelectGYActivity::class.java, Intent().putExtra("fromType", 1)).setup().get() }

    /**
     * Takes the first attached HotCityGYFragment; first() throws if none is attached yet.
     */
    private fun hotList() = activity.supportFragmentManager.fragments.filterIsInstance<HotCityGYFragment>().first().requireView().findViewById<RecyclerView>(R.id.recyclerView)

    /** The city was saved, home was brought forward, the screen closed and home was told which city. */
    private fun assertAdded(code: String) {
        assertTrue(GYCityUtils.getSelectCitys().any { it.code == code })
        // nextStartedActivity consumes the recorded start, so assertAdded can check it only once
        // per add.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(activity.isFinishing)
        // 200 ms covers the 100 ms delay before the city_select event is posted. The event carries
        // the code as an Int, so "440305" must arrive as 440305.
        pass(200)
        assertEquals("city_select", events.last().message)
        assertEquals(code.toInt(), events.last().code)
    }

    @Test
    fun addsHotCity() {
        // Hot-list position 3 is expected to be Shenzhen, and the row's item view is the TextView
        // itself.
        val cell = row(hotList(), 3)
        assertEquals("深圳市", (cell as TextView).text)
        cell.performClick()
        assertAdded("440300")
        // single() also proves that nothing else was saved; the only saved city becomes the
        // default and the current city.
        val saved = GYCityUtils.getSelectCitys().single()
        assertTrue(saved.isDefault)
        assertEquals("广东省", saved.province)
        assertEquals("深圳市", GYCityUtils.getCurrentCity()!!.city)
    }

    @Test
    fun addsDistrictThroughLevels() {
        // Page 1 holds CityLevelQueryGYFragment; passing false skips the smooth scroll, so one
        // pass() is enough to attach it.
        activity.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(1, false)
        pass()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<CityLevelQueryGYFragment>().first().requireView()
        val rv = page.findViewById<RecyclerView>(R.id.recyclerView)
        val title = page.findViewById<TextView>(R.id.tvAddressInfo)
        assertEquals(View.GONE, title.visibility)
        // Picking a province shows the title as the province followed by the separator.
        row(rv, 2).performClick() // 广东省
        assertEquals("广东省、", title.text.toString())
        // Passing true waits a real second, so the click throttle does not swallow this click
        // coming right after the last one.
        row(rv, 1, true).performClick() // 深圳市
        assertEquals("广东省、深圳市", title.text.toString())
        // Going back one level drops the city from the title and lists the province's cities
        // again, so row 1 is Shenzhen once more.
        page.findViewById<View>(R.id.tvGoBackUpOneLevel).performClick()
        assertEquals("广东省、", title.text.toString())
        assertEquals("深圳市", (row(rv, 1) as TextView).text)
        row(rv, 1, true).performClick()
        val district = row(rv, 2, true) as TextView
        assertEquals("南山区", district.text)
        district.performClick()
        assertAdded("440305")
        val saved = GYCityUtils.getSelectCitys().single()
        assertEquals("南山区", saved.district)
        assertEquals("深圳市", saved.city)
    }

    @Test
    fun addsSearchedCity() {
        // Setting the text alone fills and shows rv_search; no submit step is needed.
        activity.findViewById<EditText>(R.id.et_search).setText("南山")
        val rv = activity.findViewById<RecyclerView>(R.id.rv_search)
        assertEquals(View.VISIBLE, rv.visibility)
        val match = row(rv, 0) as TextView
        // Each match reads district·city·province, and this query must match exactly one row.
        assertEquals("南山区·深圳市·广东省", match.text.toString())
        assertEquals(1, rv.adapter!!.itemCount)
        match.performClick()
        assertAdded("440305")
    }

    @Test
    fun refusesEleventhCity() {
        // Ten district codes fill the list to its cap, with findCityById supplying each name, and
        // every insert must report true.
        listOf("110101", "110102", "110105", "110106", "110107", "110108", "310101", "310104", "310105", "310106")
            .forEach { assertTrue(GYCityUtils.insertCity(bean(GYCityUtils.findCityById(it)!!, it))) }
        // At the util level the eleventh insert returns false.
        assertFalse(GYCityUtils.insertCity(bean("上海市", "310107")))
        // Hot row 0 is code 110100, which is not among the ten saved codes, so the cap, not a
        // duplicate, is what refuses it.
        row(hotList(), 0).performClick()
        pass()
        assertEquals("最多只能添加10个城市", toast())
        assertEquals(10, GYCityUtils.getSelectCitys().size)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun refusesDuplicate() {
        // Saved before the lazy activity is built, so hot row 0 is drawn as selected.
        GYCityUtils.insertCity(bean("北京市", "110100"))
        val cell = row(hotList(), 0)
        assertTrue(cell.isSelected)
        cell.performClick()
        pass()
        assertEquals("当前城市已存在", toast())
        assertEquals(1, GYCityUtils.getSelectCitys().size)
        assertFalse(activity.isFinishing)
    }
}
