package com.ys.weather.watch.rain.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.bean.GYMessageEvent
import com.ys.weather.watch.rain.ui.base.BaseGYActivity
import com.ys.weather.watch.rain.ui.home.WeatherGYFragment
import com.ys.weather.watch.rain.ui.phonecool.PhoneCoolingGYFragment
import com.ys.weather.watch.rain.ui.ring.RingGYFragment
import com.ys.weather.watch.rain.util.GYCityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Home: the weather, ring and phone-cooling pages under a tab bar. A page is added when first shown
 * and then switched by show/hide; the "index" extra (0 weather, 1 ring, 2 cooling) picks one.
 */
class MainActivity : BaseGYActivity() {
    private val tabIds = intArrayOf(R.id.tv_tab_weather, R.id.tv_tab_ring, R.id.tv_tab_cool)

    override fun setLayoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        tabIds.forEachIndexed { index, id -> findViewById<TextView>(id).setOnClickListener { select(index) } }
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        select(intent.getIntExtra("index", 0))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        select(intent.getIntExtra("index", 0))
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun page(index: Int): Fragment? = supportFragmentManager.findFragmentByTag("page$index")

    fun select(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        for (i in tabIds.indices) {
            val fragment = page(i)
            if (i == index) {
                if (fragment == null) transaction.add(R.id.fl_container, newPage(i), "page$i") else transaction.show(fragment)
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
            findViewById<TextView>(tabIds[i]).setTextColor(if (i == index) getColor(R.color.colorPrimary) else Color.GRAY)
        }
        transaction.commitNowAllowingStateLoss()
    }

    private fun newPage(index: Int): Fragment = when (index) {
        1 -> RingGYFragment()
        2 -> PhoneCoolingGYFragment()
        else -> WeatherGYFragment()
    }

    /** "city_select" (code = the city's id) makes that city current; "city_select_change" reloads the current one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GYMessageEvent) {
        when (event.message) {
            "city_select" -> GYCityUtils.setCurrentCity(event.code)
            "city_select_change" -> {}
            else -> return
        }
        val weather = page(0) as WeatherGYFragment?
        // A page added now loads the current city by itself.
        select(0)
        weather?.loadCurrent()
    }
}
