/*
 * Robolectric tests of three custom views: RoundConstraintLayout's sizing and outline,
 * CalendarPagerAdapter's month pages, and Weather15DayItemView's texts and temperature chart. Each
 * view is built on the application context, then measured and laid out by hand, because no window
 * drives layout in a unit test. The calendar expectations follow a 42-cell grid with LAST_MONTH,
 * CURRENT_MONTH and NEXT_MONTH types. The last part of that test also checks that a destroyed page
 * comes back for a later position.
 */
package com.ys.weather.watch.rain.widgets

import android.graphics.Outline
import android.util.SparseArray
import android.view.View
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import calendarlib.widget.core.month.page.calendar.bean.CalendarAttrs
import calendarlib.widget.core.month.page.calendar.bean.DateBean
import com.ys.weather.watch.rain.AppTest
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.calendarcore.weiget.CalendarPagerAdapter
import com.ys.weather.watch.rain.calendarcore.weiget.MonthView
import com.ys.weather.watch.rain.view.Weather15DayItemView
import com.ys.weather.watch.rain.view.roundview.RoundConstraintLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.LinkedList

@RunWith(RobolectricTestRunner::class)
class WidgetsTest : AppTest() {
    /**
     * A getter, so each use fetches the application context again instead of keeping one in a
     * field.
     */
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun exactSizeMakesRoundLayoutSquareOnLongerSide() {
        // Both flags are set true, and the expected result is a 200 by 200 square with a radius of
        // 100, from a 200 wide, 100 high exact spec.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.rv_isExactSize, "true").addAttribute(R.attr.rv_isRound, "true").build()
        val view = RoundConstraintLayout(context, attrs)
        // The second pass (after a layout request) knows the first size and squares it.
        repeat(2) {
            view.requestLayout()
            // Both sides are EXACTLY, so a 200 high result means the view replaces the parent's
            // exact height of 100 with the longer side.
            view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        assertEquals(200, view.measuredWidth)
        assertEquals(200, view.measuredHeight)
        val outline = Outline()
        view.outlineProvider.getOutline(view, outline)
        // A radius of 100 is half of the 200 side, so the outline is a circle.
        assertEquals(100f, outline.radius, 0f)
        assertTrue(view.clipToOutline)
    }

    /**
     * Turns one cell's {year, month, day} into a list so assertEquals compares values, not int
     * array identity.
     */
    private fun MonthView.solar(i: Int) = dates[i].solar.toList()

    @Test
    fun pagerPagesShowTheirMonthsDates() {
        val adapter = CalendarPagerAdapter().apply {
            views = SparseArray(); recycledViews = LinkedList(); pageCount = 12
            // Page 0 is December 2024 with Sunday-first weeks; position p counts months from
            // there, so 1 is January 2025 and 2 is February 2025.
            attrs = CalendarAttrs(intArrayOf(2024, 12), Calendar.SUNDAY)
        }
        val container = FrameLayout(context)
        val dec = adapter.instantiateItem(container, 0) as MonthView
        val jan = adapter.instantiateItem(container, 1) as MonthView
        // 2024-12-01 is a Sunday: no leading days.
        assertEquals(listOf(2024, 12, 1), dec.solar(0))
        // With no leading days, index 0 is December 1, so index 31 is the cell right after
        // December's 31 days.
        assertEquals(listOf(2025, 1, 1), dec.solar(31))
        // 2025-01-01 is a Wednesday: Dec 29..31 lead, Feb 1 follows Jan 31.
        assertEquals(42, jan.dates.size)
        // Wednesday is day 4 and Sunday day 1, so (4 - 1 + 7) % 7 = 3 leading cells: December 29,
        // 30 and 31.
        assertEquals(listOf(2024, 12, 29), jan.solar(0))
        assertEquals(DateBean.LAST_MONTH, jan.dates[0].type)
        assertEquals(listOf(2025, 1, 1), jan.solar(3))
        // 3 leading cells plus January's 31 days put February 1 at index 34.
        assertEquals(listOf(2025, 2, 1), jan.solar(34))
        assertEquals(DateBean.NEXT_MONTH, jan.dates[34].type)
        // The test expects one child per date in grid order, so child 33 shows January 31.
        assertEquals("31", (jan.getChildAt(33) as TextView).text.toString())
        // A destroyed page is reused for the next one and shows that page's month.
        adapter.destroyItem(container, 0, dec)
        assertSame(dec, adapter.instantiateItem(container, 2))
        // February 1, 2025 is a Saturday, day 7, giving (7 - 1 + 7) % 7 = 6 leading cells, so it
        // sits at index 6.
        assertEquals(listOf(2025, 2, 1), dec.solar(6))
    }

    @Test
    fun fifteenDayItemShowsDayNightAndHidesMissingAir() {
        val item = Weather15DayItemView(context)
        item.setDayWeather("晴"); item.setNightWeather("小雨")
        // Max 30 and min 10 are the chart's ends; day 28 and night 12 lie between them.
        item.setMaxTemp(30); item.setMinTemp(10); item.setDayTemp(28); item.setNightTemp(12)
        item.setDayImg(R.drawable.bg_15day_weather_item)
        // Null air values are the case under test: both air views are expected to end up GONE.
        item.setTvAir(null); item.setViewAir(null)
        // Width is fixed at 300 and height is UNSPECIFIED so the item picks its own; the layout
        // that follows gives the chart bounds before its points are compared.
        item.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED)
        item.layout(0, 0, item.measuredWidth, item.measuredHeight)
        assertEquals("晴", item.dayWeatherText.text.toString())
        assertEquals("小雨", item.nightWeatherText.text.toString())
        val temp = item.tempView
        assertEquals(28, temp.temperatureDay)
        assertEquals(12, temp.temperatureNight)
        // The day point (warmer) sits above the night point, both between the max and min ends.
        assertTrue(temp.pointY(30) < temp.pointY(28))
        assertTrue(temp.pointY(28) < temp.pointY(12))
        assertTrue(temp.pointY(12) < temp.pointY(10))
        assertEquals(View.GONE, item.airText.visibility)
        assertEquals(View.GONE, item.airColorView.visibility)
    }
}
