/*
 * Shows a rain-forecast list screen titled with the located city's name. The list reaches the
 * screen through the static rainListOf field rather than the Intent. start() stores it there, then
 * launches the activity, and initView reads it into a GYWeatherRainAdapter. If rainListOf is still
 * null when the screen opens, null goes to the adapter.
 */
package com.ys.weather.watch.rain.ui.home

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.adapter.GYWeatherRainAdapter
import com.ys.weather.watch.rain.bean.GYAdressManagerBean
import com.ys.weather.watch.rain.bean.gyweather.MojiForecastBean
import com.ys.weather.watch.rain.ui.base.BaseGYActivity
import com.ys.weather.watch.rain.util.GYCityUtils
import com.ys.weather.watch.rain.util.GYMmkvUtil
import com.ys.weather.watch.rain.util.GYStatusBarUtil

class RainDetailGYActivity : BaseGYActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_rain_detail
    }


    /**
     * Filled in initView from GYCityUtils.queryLocationCity(). A null result hides the title.
     */
    var city: GYAdressManagerBean? = null

    override fun initView(savedInstanceState: Bundle?) {
        GYStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        GYStatusBarUtil.darkMode(this, false)
        // Both flags are written as true every time this screen is created, not only the first
        // time.
        GYMmkvUtil.set("isFirst", true)

        GYMmkvUtil.set("isFirst2", true)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }


        city = GYCityUtils.queryLocationCity()

        if (city != null) {
            findViewById<TextView>(R.id.tv_title).visibility = android.view.View.VISIBLE
            // Title falls back from district to city to province
            findViewById<TextView>(R.id.tv_title).text = if (city?.district.isNullOrEmpty()) {
                if (city?.city.isNullOrEmpty()) {
                    // For example, if district and city are both empty and province is null, the
                    // title becomes an empty string.
                    city?.province ?: ""
                } else {
                    city?.city
                }
            } else {
                city?.district
            }
        } else {
            // GONE rather than INVISIBLE, so no blank title takes up space.
            findViewById<TextView>(R.id.tv_title).visibility = android.view.View.GONE
        }

        val adapter: BaseQuickAdapter<MojiForecastBean, BaseViewHolder> = GYWeatherRainAdapter()

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Copies the static list into a new mutable list for the adapter. If rainListOf is null,
        // null is passed through as is.
        adapter.setNewInstance(rainListOf?.toMutableList())
    }

    override fun initData() {

    }

    companion object {
        /**
         * Shared by all instances and kept after the screen closes. It holds the last list passed
         * to start() until the next call replaces it.
         */
        var rainListOf: List<MojiForecastBean>? = null
        fun start(requireActivity: FragmentActivity, rainListOf: List<MojiForecastBean>) {
            // Must be assigned before startActivity so that the new activity's initView finds this
            // list.
            this.rainListOf = rainListOf
            requireActivity.startActivity(
                Intent(
                    requireActivity, RainDetailGYActivity::class.java
                )
            )
        }
    }
}
