/*
 * Binds hand-built beans to the weather adapters inside one RecyclerView and inspects the laid-out
 * rows. It checks hour rows dimmed before the current hour and marked now, and 45-day rows hidden
 * for a null date. It checks AQI rows with their level word, band label and today or yesterday
 * marks, and the contrast between each band word and its label image. Binding a second list to the
 * same adapter rebinds the same row views, which tests that binding undoes what an earlier item
 * set.
 */
package com.ys.weather.watch.rain.home

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ys.weather.watch.rain.AppTest
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.adapter.GYAqi24HourAdapter
import com.ys.weather.watch.rain.adapter.GYAqi5DayAdapter
import com.ys.weather.watch.rain.adapter.GYWeather24HourAdapter
import com.ys.weather.watch.rain.adapter.GYWeather45DayAdapter
import com.ys.weather.watch.rain.bean.GYWeather24HBean
import com.ys.weather.watch.rain.bean.gyweather.HFAirquality1dayBean
import com.ys.weather.watch.rain.bean.gyweather.MojiAqiForecastBean
import com.ys.weather.watch.rain.bean.gyweather.MojiForecastBean
import java.time.LocalDateTime
import javax.imageio.ImageIO
import kotlin.math.pow
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Every row of the list, laid out tall enough for all of them. */
fun rowsOf(list: RecyclerView): List<View> {
    // 20000 px is tall enough to give every row in these tests a view holder; a list longer than
    // that would leave a null holder, and the !! would throw.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 20000)
    return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
}

/** The weather adapters' own row rules: the now / yesterday rows, AQI bands, and resets of recycled rows. */
@RunWith(RobolectricTestRunner::class)
class AdapterRowsTest : AppTest() {
    /**
     * One list per test instance; all rows() calls in a test share it.
     */
    private val list = RecyclerView(ApplicationProvider.getApplicationContext()).apply { layoutManager = LinearLayoutManager(context) }

    private fun <T> rows(adapter: BaseQuickAdapter<T, *>, items: List<T>): List<View> {
        // The adapter is set only when it changes, because setting it again would drop the
        // existing holders. Keeping it lets setList rebind the same row views, which the recycling
        // checks rely on.
        if (list.adapter !== adapter) list.adapter = adapter
        adapter.setList(items)
        return rowsOf(list)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.bgRes(id: Int) = shadowOf(findViewById<View>(id).background).createdFromResId

    @Test
    fun hourListDimsThePastHourMarksNowAndResetsRecycledRows() {
        // Uses the real clock hour, so the now row depends on when the test runs.
        val h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // The test skips hours 0, 22 and 23 so that h-1 and h+2 stay inside 0..23; at 22, h+2
        // would be 24.
        assumeTrue(h in 1..21)
        val hour = { t: Int -> GYWeather24HBean().apply { time = "%02d".format(t); weatherIcon = 1; windLevel = "3"; type = 2 } }
        val adapter = GYWeather24HourAdapter()
        val first = rows(adapter, listOf(hour(h - 1), hour(h), hour(h + 1)))
        // Only the past hour is dimmed to 0.5; the current and next hours stay at full alpha.
        assertEquals(listOf(0.5f, 1f, 1f), first.map { it.alpha })
        assertEquals(listOf("%02d时".format(h - 1), "现在", "%02d时".format(h + 1)), first.map { it.text(R.id.tv_item_weather_hour_time) })
        // Only the current hour's row gets the point background.
        assertEquals(R.drawable.gy_shape_bgd_point, first[1].bgRes(R.id.v_item_weather_hour_point))
        // The same row views bound to later hours lose the dimming and the now mark.
        val again = rows(adapter, listOf(hour(h + 1), hour(h + 2), hour(h + 2)))
        // Views do not override equals, so equal sets prove that the second binding reused the
        // same three row objects.
        assertEquals(first.toSet(), again.toSet())
        assertEquals(listOf(1f, 1f, 1f), again.map { it.alpha })
        // After rebinding, no row keeps the now row's drawable; every point background is a plain
        // ColorDrawable.
        assertTrue(again.all { (it.findViewById<View>(R.id.v_item_weather_hour_point).background as ColorDrawable).color == -1 })
    }

    @Test
    fun a45DayRowHiddenForNoDateShowsAgainWithADate() {
        val day = { date: String? -> MojiForecastBean().apply { predictDate = date; conditionIdDay = "1"; conditionDay = "晴"; tempDay = "20"; tempNight = "10" } }
        val adapter = GYWeather45DayAdapter()
        val first = rows(adapter, listOf(day(null), day("2024-06-03")))
        // A null-date row is INVISIBLE, not GONE, so it still keeps its space.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), first.map { it.findViewById<View>(R.id.llContent).visibility })
        val again = rows(adapter, listOf(day("2024-06-02"), day("2024-06-03")))
        assertEquals(first.toSet(), again.toSet())
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), again.map { it.findViewById<View>(R.id.llContent).visibility })
        // tvDay shows the day of the month with two digits, so 2024-06-02 gives "02".
        assertEquals("02", again[0].text(R.id.tvDay))
    }

    @Test
    fun aqiRowsShowNowYesterdayAndTheirBand() {
        // The time is built in the system zone, so the hour read back is 14 wherever the test
        // runs.
        val at14 = LocalDateTime.of(2024, 6, 3, 14, 0).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        val aqi24 = rows(GYAqi24HourAdapter(), List(24) { HFAirquality1dayBean(at14, 160) })
        // All 24 beans carry the same time, yet row 0 shows its hour and row 23 shows now, so the
        // position decides the now label.
        assertEquals(listOf("14时", "现在"), listOf(aqi24[0], aqi24[23]).map { it.text(R.id.tv_item_air_24h_time) })
        // A value of 160 falls in the 151–200 band, whose word and fourth label are checked here.
        assertEquals(listOf("中度污染", "160"), listOf(R.id.tv_item_air_24h_level, R.id.tv_item_air_24h_aqi).map { aqi24[0].text(it) })
        assertEquals(R.mipmap.aqi_label_4, aqi24[0].bgRes(R.id.tv_item_air_24h_level))

        // The dates run 2024-06-02, 03 and 04, one for each index.
        val aqi5 = rows(GYAqi5DayAdapter(), listOf(40, 320, 120).mapIndexed { i, v -> MojiAqiForecastBean("2024-06-0${2 + i}", v) })
        // The first two rows read yesterday and today by position; the third shows its weekday,
        // and June 4, 2024 is a Tuesday.
        assertEquals(listOf("昨天", "今天", "周二"), aqi5.map { it.text(R.id.tv_item_air_5d_weekday) })
        // Only the today row is at full alpha.
        assertEquals(listOf(0.5f, 1f, 0.5f), aqi5.map { it.alpha })
        assertEquals(listOf(R.drawable.gy_bg_opacity_cloudless, R.drawable.gy_bg_opacity_unknown, R.drawable.gy_bg_opacity_mild_pollution),
            aqi5.map { it.bgRes(R.id.v_item_air_5d_bg) })
    }

    /** WCAG relative luminance of an RGB colour. */
    private fun luminance(rgb: Int) = listOf(16, 8, 0).map { ((rgb shr it) and 255) / 255.0 }
        .map { if (it <= 0.03928) it / 12.92 else ((it + 0.055) / 1.055).pow(2.4) }.let { 0.2126 * it[0] + 0.7152 * it[1] + 0.0722 * it[2] }

    @Test
    fun aqiBandWordsReadOnTheirLabels() {
        // Each value sits in a different band: 25, 75, 125, 175, 250 and 400.
        val rows = rows(GYAqi24HourAdapter(), listOf(25, 75, 125, 175, 250, 400).map { HFAirquality1dayBean("2024-06-03T14:00:00+08:00", it) })
        val labels = rows.map { row ->
            val word = row.findViewById<TextView>(R.id.tv_item_air_24h_level)
            // Decodes the label's image resource and samples its centre pixel as the background
            // colour.
            val label = list.resources.openRawResource(row.bgRes(R.id.tv_item_air_24h_level)).use { ImageIO.read(it) }.let { it.getRGB(it.width / 2, it.height / 2) }
            // Sorting puts the darker luminance first.
            val (dark, light) = listOf(luminance(word.currentTextColor), luminance(label)).sorted()
            // Contrast ratio (light + 0.05) / (dark + 0.05) must be at least 3; white on black
            // gives 1.05 / 0.05 = 21.
            assertTrue("${word.text} on its label", (light + 0.05) / (dark + 0.05) >= 3)
            label
        }
        // Six distinct centre colours show that each band has its own label.
        assertEquals(6, labels.toSet().size)
    }
}
