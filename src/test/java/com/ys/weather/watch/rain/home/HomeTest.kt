/*
 * Launches MainActivity against StubServer and checks tab switching, the filled weather page,
 * location and the fallback city, and city switching through EventBus. It also checks that a late
 * answer for another city is dropped, the error display, and the rain-detail and AQI-index
 * screens. position() sets four JVM system properties, which tearDown clears, and setUp resets
 * GYLocationUtils' city so no located city carries over. loaded() waits on what the screen shows
 * rather than on a fixed delay, and every ActivityScenario it opens is closed after the test.
 */
package com.ys.weather.watch.rain.home

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ys.weather.watch.rain.AppTest
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.StubServer
import com.ys.weather.watch.rain.bean.GYAdressManagerBean
import com.ys.weather.watch.rain.bean.GYCityBean
import com.ys.weather.watch.rain.bean.GYMessageEvent
import com.ys.weather.watch.rain.bean.gyweather.Weather
import com.ys.weather.watch.rain.ui.MainActivity
import com.ys.weather.watch.rain.ui.air.AQIIndexGYActivity
import com.ys.weather.watch.rain.ui.home.RainDetailGYActivity
import com.ys.weather.watch.rain.ui.home.WeatherGYFragment
import com.ys.weather.watch.rain.ui.phonecool.PhoneCoolingGYFragment
import com.ys.weather.watch.rain.ui.ring.RingGYFragment
import com.ys.weather.watch.rain.util.GYCityUtils
import com.ys.weather.watch.rain.util.GYDateUtil
import com.ys.weather.watch.rain.util.GYLocationUtils
import com.ys.weather.watch.rain.view.TodayAriView
import com.ys.weather.watch.rain.view.TodayMoonSunView
import com.ys.weather.watch.rain.vm.WeatherViewModel
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Home, the weather page, location, rain detail and the AQI index. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The order matches position()'s arguments: adcode, province, city, district.
     */
    private val props = listOf("amap.adcode", "amap.province", "amap.city", "amap.district")
    private val scenarios = mutableListOf<ActivityScenario<*>>()

    @Before
    fun setUp() {
        StubServer.ensureStarted()
        GYLocationUtils.instance.city = GYCityBean()
    }

    @After
    fun tearDown() {
        scenarios.forEach { it.close() }
        // System properties are JVM-wide, so they must be cleared or one test's position would
        // leak into the next.
        props.forEach { System.clearProperty(it) }
    }

    /**
     * Records each scenario so tearDown can close it.
     */
    private fun <A : Activity> launch(intent: Intent) = ActivityScenario.launch<A>(intent).also { scenarios += it }

    private fun home() = launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra("tag", "splash").putExtra("fromTag", 1))

    /**
     * zip pairs values with keys in order, and any key without a value stays unset;
     * position("110105", "北京市") sets only the adcode and province.
     */
    private fun position(vararg area: String) = area.zip(props).forEach { (v, k) -> System.setProperty(k, v) }

    /**
     * The weather page is found by its "page0" tag, and the cast throws if another fragment holds
     * that tag.
     */
    private fun MainActivity.weather() = supportFragmentManager.findFragmentByTag("page0") as WeatherGYFragment

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Starts home and waits until its weather page shows [city] loaded. */
    private fun loaded(city: String): MainActivity {
        // onActivity hands over the instance, which is kept for waiting and asserting afterwards.
        var main: MainActivity? = null
        home().onActivity { main = it }
        // Waits for both the title and the forecast data, because the title can change before the
        // data arrives.
        waitFor { main!!.text(R.id.tv_city) == city && main!!.weather().forecastAdapter.data.isNotEmpty() }
        return main!!
    }

    @Test
    fun indexPicksThePageAndTabsSwitchThem() {
        // Built with Robolectric rather than ActivityScenario so that newIntent can be delivered
        // later.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("index", 2)).setup()
        val main = controller.get()
        val page = { i: Int -> main.supportFragmentManager.findFragmentByTag("page$i") }
        // Index 2 shows only the cooling page; the weather page is never created.
        assertTrue(page(2) is PhoneCoolingGYFragment && page(2)!!.isVisible && page(0) == null)
        main.findViewById<TextView>(R.id.tv_tab_ring).performClick()
        // Switching tabs hides the old page rather than removing it, and the ring page is created
        // on first use.
        assertTrue(page(2)!!.isHidden && page(1) is RingGYFragment && page(1)!!.isVisible)
        main.findViewById<TextView>(R.id.tv_tab_cool).performClick()
        assertTrue(page(1)!!.isHidden && page(2)!!.isVisible)
        // A new intent with index 0 creates the weather page and hides the cooling page.
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("index", 0))
        assertTrue(page(0) is WeatherGYFragment && page(0)!!.isVisible && page(2)!!.isHidden)
        controller.destroy()
    }

    @Test
    fun positionShowsThatCityWithEverySectionFilled() {
        position("110105", "北京市", "北京市", "朝阳区")
        val main = loaded("朝阳区")
        val page = main.weather()
        // Expected sizes, in order: 24 hours, 15 days, 6 quality, 24 AQI hours, 5 AQI days, 6 live
        // indices, 4 health items, 45 forecast days.
        assertEquals(listOf(24, 15, 6, 24, 5, 6, 4, 45), listOf(page.hourAdapter, page.dayAdapter, page.qualityAdapter,
            page.aqiHourAdapter, page.aqiDayAdapter, page.liveIndexAdapter, page.healthAdapter, page.forecastAdapter).map { it.data.size })
        // A resource id of 0 would mean no icon was resolved for an index or health item.
        assertTrue((page.liveIndexAdapter.data.map { it.resource } + page.healthAdapter.data.map { it.resource }).all { it != 0 })
        // Exactly one forecast day is marked selected, and it must be today's date.
        val today = page.forecastAdapter.data.single { it.selected == true }
        assertEquals(GYDateUtil.dateToStr(Date(), "yyyy-MM-dd"), today.predictDate)
        assertEquals(today, main.findViewById<TodayMoonSunView>(R.id.moon_sun).forecast)
        assertEquals(6, main.findViewById<TodayAriView>(R.id.ari_view).dataList.size)
        // The current reading looks like "-3° " followed by a condition.
        assertTrue(main.text(R.id.tv_now).matches(Regex("-?\\d+° .+")) && main.text(R.id.tv_aqi).startsWith("空气质量"))
        // The summary the city manager shows: type and today's low~high.
        val (low, high) = listOf(today.tempDay!!.toInt(), today.tempNight!!.toInt()).sorted()
        val summary = GYCityUtils.queryLocationCity()!!
        assertEquals(listOf("110105", 2, "$low~$high°"), listOf(summary.code, summary.type, summary.weatherRange))
    }

    @Test
    fun chosenCityShowsItsOwnWeather() {
        // The first saved city, Beijing, is the one home shows first.
        GYCityUtils.insertCity(GYAdressManagerBean("北京市", "110100"))
        GYCityUtils.insertCity(GYAdressManagerBean("上海市", "310100"))
        val main = loaded("北京市")
        val beijing = main.weather().forecastAdapter.data.map { it.tempDay }
        // Posts the same event that CitySelectGYActivity sends after an add: the city code as an
        // Int, with the message "city_select".
        EventBus.getDefault().post(GYMessageEvent(310100, "city_select"))
        // Shanghai's own values replace Beijing's.
        waitFor { main.text(R.id.tv_city) == "上海市" && main.weather().forecastAdapter.data.map { it.tempDay } != beijing }
        assertEquals("310100", GYCityUtils.getCurrentCity()!!.code)
    }

    @Test
    fun aLateAnswerForAnotherCityIsDropped() {
        GYCityUtils.insertCity(GYAdressManagerBean("北京市", "110100"))
        val main = loaded("北京市")
        val beijing = main.weather().forecastAdapter.data.map { it.tempDay }
        val range = GYCityUtils.getCurrentCity()!!.weatherRange
        // Taken from the page's own ViewModelProvider, so this is the same instance the page
        // observes.
        val model = ViewModelProvider(main.weather())[WeatherViewModel::class.java]
        model.getWeatherInfo(mapOf(), mapOf("cityCode" to "310100", "cityName" to "上海市"))
        // Waits until the Shanghai answer has reached the live data the page watches.
        waitFor { (model.resultLiveData.value as Weather).cityCode == "310100" }
        // The page keeps Beijing's title, forecast and stored range, so the answer for the other
        // city was ignored.
        assertEquals(listOf("北京市", beijing, range), listOf(main.text(R.id.tv_city), main.weather().forecastAdapter.data.map { it.tempDay },
            GYCityUtils.getCurrentCity()!!.weatherRange))
    }

    @Test
    fun noPositionUsesTheIpCity() {
        // With no position properties and no saved city, home settles on Shenzhen, and the located
        // city is saved as 440300.
        loaded("深圳市")
        assertEquals("440300", GYCityUtils.queryLocationCity()!!.code)
    }

    @Test
    fun unknownCityShowsTheErrorMessage() {
        // The only saved city has a code the server does not know.
        GYCityUtils.insertCity(GYAdressManagerBean("无此城", "999999"))
        home().onActivity { main ->
            waitFor { main.findViewById<TextView>(R.id.tv_error).isShown }
            val error = main.text(R.id.tv_error)
            assertTrue(error.startsWith("获取天气失败") && error.contains("城市不存在"))
            // The error line and the latest toast carry the same text.
            assertEquals(error, ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun rainScreenListsTheRainDays() {
        // Shenzhen: warm enough for rain (not snow) every season.
        position("440304", "广东省", "深圳市", "福田区")
        val main = loaded("福田区")
        // Rain days are the forecast days whose day condition contains the rain character.
        val rain = main.weather().forecastAdapter.data.filter { it.conditionDay!!.contains("雨") }
        main.findViewById<TextView>(R.id.tv_rain).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(RainDetailGYActivity::class.java.name, next.component!!.className)
        launch<RainDetailGYActivity>(next).onActivity { screen ->
            assertEquals("福田区", screen.findViewById<TextView>(R.id.tv_title).text)
            val shown = rowsOf(screen.findViewById(R.id.recyclerView)).map { row ->
                listOf(R.id.tvDate, R.id.tvWeek, R.id.tvTemp, R.id.tvDegree).map { row.findViewById<TextView>(it).text.toString() }
            }
            // Guards against an empty list on both sides passing the comparison below.
            assertTrue(rain.isNotEmpty())
            assertEquals(rain.map { day ->
                val date = GYDateUtil.strToDate(day.predictDate, "yyyy-MM-dd")
                val (low, high) = listOf(day.tempDay!!.toInt(), day.tempNight!!.toInt()).sorted()
                // Each expected row holds an MM/dd date, the weekday, the condition and low~high°.
                listOf(GYDateUtil.dateToStr(date, "MM/dd"), GYDateUtil.getDateOfWeek(date), day.conditionDay, "$low~$high°")
            }, shown)
        }
    }

    @Test
    fun aqiIndexScreenListsTheSixBands() {
        GYCityUtils.insertCity(GYAdressManagerBean("北京市", "110100"))
        loaded("北京市").findViewById<TextView>(R.id.tv_aqi).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(AQIIndexGYActivity::class.java.name, next.component!!.className)
        launch<AQIIndexGYActivity>(next).onActivity { screen ->
            val shown = rowsOf(screen.findViewById(R.id.rcv_aqi_index)).map { row ->
                listOf(row.findViewById<TextView>(R.id.tv_item_aqi_detail_name).text.toString(),
                    row.findViewById<TextView>(R.id.tv_item_aqi_detail_content).text.toString(),
                    shadowOf(row.findViewById<ImageView>(R.id.im_item_aqi_detail).drawable).createdFromResId)
            }
            // Six bands in order, each paired with its text resource and image.
            val bands = listOf("0-50优", "51-100良", "101-150轻度污染", "151-200中度污染", "201-300重度污染", "301-500严重污染")
            val texts = listOf(R.string.aqi_text_1, R.string.aqi_text_2, R.string.aqi_text_3, R.string.aqi_text_4, R.string.aqi_text_5, R.string.aqi_text_6)
            val images = listOf(R.mipmap.aqi_img_1, R.mipmap.aqi_img_2, R.mipmap.aqi_img_3, R.mipmap.aqi_img_4, R.mipmap.aqi_img_5, R.mipmap.aqi_img_6)
            assertEquals(bands.indices.map { listOf(bands[it], screen.getString(texts[it]), images[it]) }, shown)
        }
    }
}
