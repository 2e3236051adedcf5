/*
 * Calls WeatherViewModel.getWeatherInfo with a city code and name, waits for the returned job, and
 * reads what resultLiveData last held, which is either a Weather or an exception. The tests check
 * the size and starting date of every Weather list. They check that two cities get different data
 * and that one city asked twice gets the same data. They also check that an unknown city or a
 * stopped server posts an IOException.
 */
package com.ys.weather.watch.rain.data

import com.google.gson.Gson
import com.ys.weather.watch.rain.AppTest
import com.ys.weather.watch.rain.StubServer
import com.ys.weather.watch.rain.bean.gyweather.Weather
import com.ys.weather.watch.rain.vm.WeatherViewModel
import java.io.IOException
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The weather data path: WeatherViewModel → repository → data source → the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class WeatherDataTest : AppTest() {
    @Before
    fun server() = StubServer.ensureStarted()

    /**
     * The view model comes from Koin's GlobalContext. The result is typed Any? because the same
     * live data carries failures.
     */
    private fun weatherOf(code: String, name: String): Any? {
        val vm = GlobalContext.get().get<WeatherViewModel>()
        // The first map is left empty, and the second names the city by cityCode and cityName.
        val job = vm.getWeatherInfo(emptyMap(), mapOf("cityCode" to code, "cityName" to name))
        waitFor { job.isCompleted }
        return vm.resultLiveData.value
    }

    @Test
    fun eachCityGetsTheWeatherComputedForIt() {
        val (shenzhen, harbin) = listOf("440300" to "深圳市", "230100" to "哈尔滨市").map {
            // as? turns a posted exception into an AssertionError that shows what was posted.
            weatherOf(it.first, it.second).let { w -> w as? Weather ?: throw AssertionError("posted: $w") }
        }
        assertEquals(listOf("440300", "深圳市"), listOf(shenzhen.cityCode, shenzhen.cityName))
        assertEquals(listOf("230100", "哈尔滨市"), listOf(harbin.cityCode, harbin.cityName))
        val yesterday = LocalDate.now().minusDays(1).toString()
        for (w in listOf(shenzhen, harbin)) {
            // Expected sizes, in order: 24 hours, 15 days, 45 forecast days, 24 AQI hours, 5 AQI
            // days and 6 quality entries.
            assertEquals(listOf(24, 15, 45, 24, 5, 6),
                listOf(w.hours, w.days, w.forecast, w.aqiHours, w.aqiForecast, w.quality).map { it!!.size })
            // Both day lists start at yesterday's ISO date, so a run on June 3 expects "…-06-02".
            assertEquals(yesterday, w.days!![0].time)
            assertEquals(yesterday, w.forecast!![0].predictDate)
            assertTrue(w.liveIndex!!.all { it.level in 1..4 } && w.health!!.all { it.level in 1..4 })
        }
        // Each city's own climate: Shenzhen is warmer than Harbin over the same 15 days.
        assertTrue(shenzhen.days!!.sumOf { it.tempDay } > harbin.days!!.sumOf { it.tempDay })
        // The same city on the same day gets the same answer.
        val again = weatherOf("440300", "深圳市") as Weather
        // Comparing the Gson output checks the forecasts field by field without relying on equals
        // in the beans.
        assertEquals(Gson().toJson(shenzhen.forecast), Gson().toJson(again.forecast))
    }

    @Test
    fun unknownCityPostsTheServersError() {
        val result = weatherOf("999999", "无此城市")
        assertTrue("posted: $result", result is IOException && result.message!!.contains("城市不存在"))
    }

    @Test
    fun unreachableServerPostsAnException() {
        // stop() returns false for a server this JVM did not start, and the test is then skipped
        // rather than failed.
        assumeTrue("a server started outside this JVM still answers", StubServer.stop())
        val result = weatherOf("440300", "深圳市")
        assertTrue("posted: $result", result is IOException)
    }
}
