/*
 * Each test starts from stored cities: 南山区 as the location city, plus 北京市, 上海市 and 杭州市. It then
 * drives CityManagerGYActivity through the rows of its list. Helpers open the activity, find a
 * child view in the row at an adapter position, and read the stored order of city codes.
 * Assertions check the stored list, toast text and the single event sent when the screen closes.
 * row, bean, pass, toast and events come from CityTestBase.
 */
package com.ys.weather.watch.rain.cities

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.bean.GYCityBean
import com.ys.weather.watch.rain.ui.adress.CityManagerGYActivity
import com.ys.weather.watch.rain.util.GYCityUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The city manager with a location city (深圳 南山区, the default) and three added cities. */
@RunWith(RobolectricTestRunner::class)
class CityManagerTest : CityTestBase() {
    @Before
    fun saveCities() {
        GYCityUtils.saveLocationCity(GYCityBean().apply { province = "广东省"; city = "深圳市"; district = "南山区"; code = "440305"; state = 1 })
        // Inserted after the location city, so the stored order is 440305, 110100, 310100, 330100.
        listOf("北京市" to "110100", "上海市" to "310100", "杭州市" to "330100").forEach { GYCityUtils.insertCity(bean(it.first, it.second)) }
    }

    private fun open() = Robolectric.buildActivity(CityManagerGYActivity::class.java).setup().get()
    private fun CityManagerGYActivity.list() = findViewById<SwipeRecyclerView>(R.id.recycler_city)
    private fun CityManagerGYActivity.child(position: Int, id: Int) = row(list(), position).findViewById<View>(id)
    /**
     * Returns the codes in stored order, read from GYCityUtils rather than from the adapter.
     */
    private fun codes() = GYCityUtils.getSelectCitys().map { it.code }

    @Test
    fun tapSwitchesHomeCity() {
        val a = open()
        // Row 0 is the location city; it shows the district name and the location icon.
        assertEquals("南山区", (a.child(0, R.id.tvAdress) as TextView).text)
        assertEquals(View.VISIBLE, a.child(0, R.id.ivLocationAdressLogo).visibility)
        // Row 2 is 上海市 (310100); tapping its weather area closes the screen.
        a.child(2, R.id.llStartWeather).performClick()
        assertTrue(a.isFinishing)
        pass(200)
        // Exactly one event is expected, and it carries the tapped city's code as a number.
        assertEquals("city_select", events.single().message)
        assertEquals(310100, events.single().code)
    }

    @Test
    fun setDefaultAndDelete() {
        val a = open()
        a.findViewById<View>(R.id.tv_edit).performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.btn_finish).visibility)
        assertEquals(View.VISIBLE, a.child(1, R.id.ibDelete).visibility)
        // Deleting row 0, the location city, is refused with a toast.
        a.child(0, R.id.ibDelete).performClick()
        pass()
        assertEquals("不能删除定位城市", toast())
        val setDefault = a.child(1, R.id.tvSetDefaultCity) as TextView
        setDefault.performClick()
        // single requires exactly one default city in the stored list, and that city is now 北京市.
        assertTrue(GYCityUtils.getSelectCitys().single { it.isDefault }.code == "110100")
        assertEquals("已为默认城市", (a.child(1, R.id.tvSetDefaultCity) as TextView).text)
        // The new default city can't be deleted either.
        a.child(1, R.id.ibDelete).performClick()
        pass()
        assertEquals("不能删除默认城市", toast())
        a.child(2, R.id.ibDelete).performClick()
        // Deleting row 2 removes 上海市 from the stored list before the looper has run.
        assertEquals(listOf("440305", "110100", "330100"), codes())
        pass()
        // Three rows remain once the posted adapter update has been processed.
        assertEquals(3, a.list().adapter!!.itemCount)
        a.findViewById<View>(R.id.ibn_back).performClick()
        pass(200)
        assertEquals("city_select", events.single().message)
        // Closing reports city_select with the code of the default city, 110100.
        assertEquals(110100, events.single().code)
    }

    @Test
    fun refusesDeletingLastCity() {
        // Replaces the stored list with one city, so row 0 is 北京市 and no location city is present.
        GYCityUtils.setCitys(listOf(bean("北京市", "110100")))
        val a = open()
        a.child(0, R.id.ibDelete).performClick()
        pass()
        assertEquals("城市不能为空", toast())
        // The refused delete leaves the stored list unchanged.
        assertEquals(listOf("110100"), codes())
    }

    @Test
    fun dragReorderIsStored() {
        val a = open()
        a.findViewById<View>(R.id.tv_edit).performClick()
        assertTrue(a.list().isLongPressDragEnabled)
        // The touch helper is read from SwipeRecyclerView's private field by reflection, so that
        // its move listener can be called directly.
        val helper = SwipeRecyclerView::class.java.getDeclaredField("mItemTouchHelper").apply { isAccessible = true }.get(a.list()) as DefaultItemTouchHelper
        val rv: RecyclerView = a.list()
        // row is called first so the row is laid out before its view holder is looked up.
        val holder = { p: Int -> row(rv, p); rv.findViewHolderForAdapterPosition(p)!! }
        // Moving the location city is refused: the call returns false and the order stays the
        // same.
        assertFalse(helper.onItemMoveListener.onItemMove(holder(0), holder(1)))
        // Moving row 1 onto row 2 succeeds and is stored at once, so 110100 and 310100 swap
        // places.
        assertTrue(helper.onItemMoveListener.onItemMove(holder(1), holder(2)))
        assertEquals(listOf("440305", "310100", "110100", "330100"), codes())
        a.findViewById<View>(R.id.ibn_back).performClick()
        pass(200)
        assertEquals("city_select_change", events.single().message)
        // A reorder reports city_select_change with code -1 instead of a city code.
        assertEquals(-1, events.single().code)
        val again = open()
        // A newly opened activity reads the stored order, so row 1 is now 上海市.
        assertEquals("上海市", (again.child(1, R.id.tvAdress) as TextView).text)
    }
}
