/*
 * Robolectric unit tests on the AppTest base for three helpers: the preloader that asks a listener
 * for more items, the account key lookup on an Activity, and the default theme lookup. Each test
 * builds its own objects, except that the account test writes the callshow_key entry through
 * GYMmkvUtil, which any later read of that key will see. The account test also crosses threads, so
 * it has to wait for its answer.
 */
package com.ys.weather.watch.rain.widgets

import android.app.Activity
import app.util.getAccountInfro
import app.util.getAppTheme
import app.weather.core.core.core.listener.OnLoadMoreListener
import app.weather.core.core.core.repository.LoadMorePreloader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.watch.rain.AppTest
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.util.GYMmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HelpersTest : AppTest() {

    @Test
    fun preLoadAsksOnlyWhenEnabledIdleAndNearTheEnd() {
        // Ten items at positions 0..9 give the preloader a list end to measure from; convert is
        // empty because this test never binds a view.
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, MutableList(10) { "$it" }) {
            override fun convert(holder: BaseViewHolder, item: String) {}
        }
        var calls = 0
        val loader = LoadMorePreloader(adapter).apply { listener = OnLoadMoreListener { calls++ } }
        loader.preLoad(9)
        assertEquals(0, calls) // not enabled
        loader.isLoadMoreEnable = true
        loader.isLoading = true
        loader.preLoad(9)
        assertEquals(0, calls) // loading
        loader.isLoading = false
        // With ten items, position 1 must not ask for more while position 8, one before the last,
        // asks exactly once; the test does not pin the threshold between them.
        loader.preLoad(1)
        assertEquals(0, calls) // far from the end
        loader.preLoad(8)
        assertEquals(1, calls)
    }

    @Test
    fun cachedCallShowKeySkipsServiceEmptyOneAsksIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        GYMmkvUtil.set("callshow_key", "cached")
        var key: String? = null
        activity.getAccountInfro { key = it }
        assertEquals("cached", key) // answered at once, no service call
        // An empty stored key is expected to count as missing, so the lookup goes to the service
        // and its answer does not arrive before the call returns.
        GYMmkvUtil.set("callshow_key", "")
        key = null
        activity.getAccountInfro { key = it }
        assertNull(key)
        // The wait is needed because the CallShowApi stub makes the key on a background thread and
        // posts the answer to the main looper.
        waitFor { key != null }
        // The prefix matches what CallShowApi builds for a non-debug call: the app id, a dash,
        // then a random UUID.
        assertTrue(key!!.startsWith("your_app_id-"))
    }

    @Test
    fun defaultAppThemeIsAppTheme() {
        assertEquals(R.style.AppTheme, getAppTheme())
    }
}
