/*
 * Checks the phone-cooling page hosted at index 2 of MainActivity. It covers the battery
 * temperature read from the sticky ACTION_BATTERY_CHANGED broadcast and the switch to the cooled
 * colours after PhoneCoolingGYActivity returns 301. It also covers the thirty-minute window
 * counted from start_cooling_time in GYMmkvUtil. page() builds a new MainActivity on every call,
 * so one test can show the page twice under different stored times. assertColours checks the
 * temperature text colour, the button's GradientDrawable fill and the thermometer image together,
 * so a half-switched state fails.
 */
package com.ys.weather.watch.rain.cooling

import android.app.Application
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ys.weather.watch.rain.AppTest
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.ui.MainActivity
import com.ys.weather.watch.rain.ui.phonecool.CircleProgressView
import com.ys.weather.watch.rain.ui.phonecool.PhoneCoolingGYActivity
import com.ys.weather.watch.rain.ui.phonecool.PhoneCoolingGYFragment
import com.ys.weather.watch.rain.util.GYMmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Conscrypt off: one sandbox with the settings tests.
@RunWith(RobolectricTestRunner::class)
class CoolingTest : AppTest() {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /** Home opened on its cooling page. */
    private fun page(): Pair<MainActivity, View> {
        // The "index" extra of 2 opens home on the cooling page.
        val home = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("index", 2)).setup().get()
        return home to (home.page(2) as PhoneCoolingGYFragment).requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Text, thermometer and button of the cooled set or of the normal one. */
    private fun assertColours(v: View, cooled: Boolean) {
        // Both expected colours are read from resources, so the test follows any change to
        // cool_done or cool_normal.
        val color = app.getColor(if (cooled) R.color.cool_done else R.color.cool_normal)
        assertEquals(color, v.findViewById<TextView>(R.id.tv_temp_one).currentTextColor)
        assertEquals(color, (v.findViewById<View>(R.id.tv_to_cooling).background as GradientDrawable).color!!.defaultColor)
        assertEquals(if (cooled) R.mipmap.ic_thermometer_cool else R.mipmap.ic_thermometer_normal,
            shadowOf(v.findViewById<ImageView>(R.id.iv_tem).drawable).createdFromResId)
    }

    @Test
    fun thePageShowsTheBatteryTemperature() {
        // EXTRA_TEMPERATURE is in tenths of a degree, so 410 must show as 41. Idling delivers the
        // sticky broadcast before the page is built, and the page receives it when it registers.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 410))
        shadowOf(Looper.getMainLooper()).idle()
        val v = page().second
        assertEquals("41", v.text(R.id.tv_temp_one))
        assertEquals("当前手机温度41°，降温可缓解手机发热", v.text(R.id.tv_tem_tip))
        // Two seconds let the progress animation settle; the expected progress is twice the
        // temperature, 41 × 2 = 82.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(82f, v.findViewById<CircleProgressView>(R.id.circle_progress).progress, 0.01f)
    }

    @Test
    fun coolingReturns301AndSwitchesTheColours() {
        val (host, v) = page()
        assertColours(v, false)
        v.findViewById<View>(R.id.tv_to_cooling).performClick()
        // The click starts the cooling screen for a result. Robolectric only records that start,
        // so the test builds the screen itself from the captured intent.
        val request = shadowOf(host).nextStartedActivity
        val cooling = Robolectric.buildActivity(PhoneCoolingGYActivity::class.java, request).setup().get()
        // Opening the cooling screen stores the current time; allowing 5 seconds covers the time
        // the test itself takes.
        assertTrue(System.currentTimeMillis() - GYMmkvUtil.getLong("start_cooling_time") < 5000)
        cooling.findViewById<View>(R.id.tv_cool_finish).performClick()
        assertTrue(cooling.isFinishing)
        assertEquals(301, shadowOf(cooling).resultCode)
        // Feeding the result back to the host stands in for the cooling screen's return, and this
        // is what switches the page to the cooled colours.
        shadowOf(host).receiveResult(request, shadowOf(cooling).resultCode, shadowOf(cooling).resultIntent)
        assertColours(v, true)
    }

    @Test
    fun theCooledColoursLastThirtyMinutes() {
        // 29 minutes ago falls inside the 30-minute window and 31 minutes ago falls outside it;
        // each check builds a fresh page.
        GYMmkvUtil.setLong("start_cooling_time", System.currentTimeMillis() - 29 * 60_000)
        assertColours(page().second, true)
        GYMmkvUtil.setLong("start_cooling_time", System.currentTimeMillis() - 31 * 60_000)
        assertColours(page().second, false)
    }
}
