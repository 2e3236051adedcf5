package com.ys.weather.watch.rain.ui.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.adapter.GYAqi24HourAdapter
import com.ys.weather.watch.rain.adapter.GYAqi5DayAdapter
import com.ys.weather.watch.rain.adapter.GYHealthParameterAdapter
import com.ys.weather.watch.rain.adapter.GYLiveIndexAdapter
import com.ys.weather.watch.rain.adapter.GYQualityParameterAdapter
import com.ys.weather.watch.rain.adapter.GYWeather15DayAdapter
import com.ys.weather.watch.rain.adapter.GYWeather24HourAdapter
import com.ys.weather.watch.rain.adapter.GYWeather45DayAdapter
import com.ys.weather.watch.rain.bean.GYAdressManagerBean
import com.ys.weather.watch.rain.bean.gyweather.MojiForecastBean
import com.ys.weather.watch.rain.bean.gyweather.Weather
import com.ys.weather.watch.rain.ui.adress.CityManagerGYActivity
import com.ys.weather.watch.rain.ui.air.AQIIndexGYActivity
import com.ys.weather.watch.rain.ui.base.BaseGYFragment
import com.ys.weather.watch.rain.util.GYCityUtils
import com.ys.weather.watch.rain.util.GYDateUtil
import com.ys.weather.watch.rain.util.GYLocationUtils
import com.ys.weather.watch.rain.util.GYToastUtils
import com.ys.weather.watch.rain.util.GYWeatherTools
import com.ys.weather.watch.rain.view.TodayAriView
import com.ys.weather.watch.rain.view.TodayMoonSunView
import com.ys.weather.watch.rain.vm.WeatherViewModel
import java.util.Date
import java.util.Observable
import java.util.Observer
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Home's weather page: the current city's weather from the server. With no saved city the position
 * is located (AMap, then the IP lookup) and saved as the location city.
 */
class WeatherGYFragment : BaseGYFragment(), Observer {
    private val viewModel: WeatherViewModel by viewModel()
    val hourAdapter = GYWeather24HourAdapter()
    val dayAdapter = GYWeather15DayAdapter()
    val qualityAdapter = GYQualityParameterAdapter()
    val aqiHourAdapter = GYAqi24HourAdapter()
    val aqiDayAdapter = GYAqi5DayAdapter()
    val liveIndexAdapter = GYLiveIndexAdapter()
    val healthAdapter = GYHealthParameterAdapter()
    val forecastAdapter = GYWeather45DayAdapter()
    var city: GYAdressManagerBean? = null
    var rainDays: List<MojiForecastBean> = emptyList()
    private var ipTried = false

    override fun setLayoutResId(): Int = R.layout.fragment_weather

    override fun initView() {
        list(R.id.rv_hours, hourAdapter, LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        list(R.id.rv_days, dayAdapter, LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        list(R.id.rv_quality, qualityAdapter, GridLayoutManager(context, 3))
        list(R.id.rv_aqi_hours, aqiHourAdapter, LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        list(R.id.rv_aqi_days, aqiDayAdapter, LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        list(R.id.rv_live_index, liveIndexAdapter, GridLayoutManager(context, 3))
        list(R.id.rv_health, healthAdapter, GridLayoutManager(context, 3))
        list(R.id.rv_forecast, forecastAdapter, GridLayoutManager(context, 7))
        find<TextView>(R.id.tv_city).setOnClickListener { startActivity(Intent(requireActivity(), CityManagerGYActivity::class.java)) }
        find<TextView>(R.id.tv_aqi).setOnClickListener { startActivity(Intent(requireActivity(), AQIIndexGYActivity::class.java)) }
        find<TextView>(R.id.tv_rain).setOnClickListener { RainDetailGYActivity.start(requireActivity(), rainDays) }
        val refreshLayout = find<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener { loadCurrent() }
        viewModel.resultLiveData.observe(viewLifecycleOwner) {
            refreshLayout.post(RefreshRunnable(refreshLayout))
            showResult(it)
        }
        GYLocationUtils.instance.setObserver(this)
    }

    override fun initData() {
        loadCurrent()
    }

    override fun onDestroyView() {
        GYLocationUtils.instance.deleteObserver(this)
        super.onDestroyView()
    }

    /** Shows the current saved city's weather; with none saved the position is located first. */
    fun loadCurrent() {
        val current = GYCityUtils.getCurrentCity()
        if (current != null) {
            show(current)
        } else {
            ipTried = false
            GYLocationUtils.instance.startLocation()
        }
    }

    private fun show(bean: GYAdressManagerBean) {
        city = bean
        val name = bean.district.ifEmpty { bean.city ?: "" }
        find<TextView>(R.id.tv_city).text = name
        viewModel.getWeatherInfo(mapOf(), mapOf("cityCode" to (bean.code ?: ""), "cityName" to name))
    }

    /** Location results (main thread): a city is saved as the location city and shown; a failure tries the IP lookup once. */
    override fun update(o: Observable?, arg: Any?) {
        val located = GYLocationUtils.instance.city
        if (located.state == 1) {
            GYCityUtils.saveLocationCity(located)
            GYCityUtils.queryLocationCity()?.let { show(it) }
        } else if (!ipTried) {
            ipTried = true
            GYLocationUtils.instance.getIpLocation()
        } else {
            showError("定位失败")
        }
    }

    private fun showResult(result: Any) {
        if (result is Exception) {
            showError("获取天气失败：" + result.message)
            return
        }
        // A late answer for a city no longer shown (a quick switch) is dropped.
        val weather = result as? Weather ?: return
        if (weather.cityCode != city?.code) return
        find<TextView>(R.id.tv_error).visibility = View.GONE
        find<TextView>(R.id.tv_now).text = "${weather.temp}° ${weather.condition ?: ""}"
        find<TextView>(R.id.tv_aqi).text = "空气质量 ${weather.aqi} ${GYWeatherTools.getAirQualityText(weather.aqi, 1)}"
        find<TextView>(R.id.tv_aqi).setTextColor(GYWeatherTools.getAqiIndexColor(weather.aqi))
        hourAdapter.setList(weather.hours)
        dayAdapter.setList(weather.days)
        val quality = ArrayList(weather.quality.orEmpty())
        if (quality.isNotEmpty()) find<TodayAriView>(R.id.ari_view).setData(quality)
        qualityAdapter.setList(quality)
        aqiHourAdapter.setList(weather.aqiHours)
        aqiDayAdapter.setList(weather.aqiForecast)
        weather.liveIndex?.forEach { it.resource = levelDrawable(it.level) }
        liveIndexAdapter.setList(weather.liveIndex)
        weather.health?.forEach { it.resource = levelDrawable(it.level) }
        healthAdapter.setList(weather.health)
        val today = GYDateUtil.dateToStr(Date(), "yyyy-MM-dd")
        val forecast = weather.forecast.orEmpty()
        forecast.forEach { it.selected = it.predictDate == today }
        forecastAdapter.setList(forecast)
        rainDays = forecast.filter { it.conditionDay?.contains("雨") == true }
        forecast.firstOrNull { it.predictDate == today }?.let {
            find<TodayMoonSunView>(R.id.moon_sun).setMoonSun(it)
            val low = minOf(it.tempDay!!.toInt(), it.tempNight!!.toInt())
            val high = maxOf(it.tempDay!!.toInt(), it.tempNight!!.toInt())
            city?.code?.let { code -> GYCityUtils.updateCityWeather(code, weather.conditionId, weather.type, "$low~$high°") }
        }
    }

    private fun showError(text: String) {
        find<TextView>(R.id.tv_error).text = text
        find<TextView>(R.id.tv_error).visibility = View.VISIBLE
        GYToastUtils.showShort(text)
    }

    /** The server's index level 1..4 as the app's own marker drawable. */
    private fun levelDrawable(level: Int): Int = when (level) {
        1 -> R.drawable.gy_shape_level_1
        2 -> R.drawable.gy_shape_level_2
        3 -> R.drawable.gy_shape_level_3
        4 -> R.drawable.gy_shape_level_4
        else -> 0
    }

    private fun <T : View> find(id: Int): T = requireView().findViewById(id)

    private fun list(id: Int, adapter: BaseQuickAdapter<*, *>, manager: RecyclerView.LayoutManager) {
        val recyclerView = find<RecyclerView>(id)
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
    }
}
