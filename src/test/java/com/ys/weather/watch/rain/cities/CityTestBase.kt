/*
 * Base for the city UI tests. The test object subscribes itself to EventBus between @Before and
 * @After and collects every GYMessageEvent into events, in posting order. It also offers helpers
 * to advance the Robolectric main looper, read the latest toast, lay out a RecyclerView and build
 * address beans. After a click, a subclass must call pass() or row() so the posted work runs
 * before it asserts.
 */
package com.ys.weather.watch.rain.cities

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ys.weather.watch.rain.AppTest
import com.ys.weather.watch.rain.bean.GYAdressManagerBean
import com.ys.weather.watch.rain.bean.GYMessageEvent
import com.ys.weather.watch.rain.util.GYCityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Shared by the city tests: records the app's GYMessageEvents and lets time pass on the main looper. */
abstract class CityTestBase : AppTest() {
    /**
     * Holds events for one test only, since each test starts with a new instance.
     */
    val events = mutableListOf<GYMessageEvent>()

    @Subscribe
    fun onEvent(e: GYMessageEvent) {
        events += e
    }

    @Before
    fun register() {
        // Emptied before registering, so lazily built activities never see cities left over from
        // an earlier test.
        GYCityUtils.setCitys(emptyList()) // the MMKV shadow's resetter does not run between tests
        EventBus.getDefault().register(this)
    }

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    /** Lets [ms] pass (click throttles, the 100 ms event delay, layout, toasts). */
    fun pass(ms: Long = 1100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The row at [position] once laid out; [wait] also lets a second pass of real time go by (click throttles). */
    fun row(rv: RecyclerView, position: Int, wait: Boolean = false): View {
        // Blocks the test thread and adds a full second of wall-clock time for every call made
        // with wait set.
        if (wait) Thread.sleep(1000)
        pass()
        // The 1080×1920 exact size decides which rows get view holders. A position outside that
        // area has no holder, and the !! below then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun bean(city: String, code: String) = GYAdressManagerBean(city, code)
}
