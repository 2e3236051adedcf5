/*
 * Subclass tests inherit the teardown that runs after each of their tests. waitFor alternates
 * between idling the main looper and checking a condition, until the condition holds or time runs
 * out.
 */
package com.ys.weather.watch.rain

import android.os.Looper
import org.junit.After
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/**
 * Base of the tests: each test gets a new Application, which starts Koin again, so Koin stops and the
 * stored values are emptied after each test. waitFor runs the main looper until the condition holds
 * (network answers arrive on other threads).
 */
abstract class AppTest {
    @After
    fun stopKoinAfterTest() {
        // Koin must be stopped here, because the next test's Application starts it again.
        stopKoin()
        // Clears the static map behind the MMKV shadow, so no stored city or flag carries over to
        // the next test.
        ShadowMMKV.reset()
    }

    fun waitFor(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The condition is checked after idling, so callbacks already posted to the main
            // thread have run. With the default 10000 ms and 20 ms sleeps, this is roughly 500
            // checks at most.
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in $timeoutMs ms")
    }
}
