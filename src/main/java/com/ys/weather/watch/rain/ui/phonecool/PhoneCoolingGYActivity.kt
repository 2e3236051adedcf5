package com.ys.weather.watch.rain.ui.phonecool

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.ui.base.BaseGYActivity
import com.ys.weather.watch.rain.util.GYMmkvUtil
import com.ys.weather.watch.rain.util.GYStatusBarUtil
import java.util.Date

/**
 * The cooling screen: opening it starts cooling (the time is stored as "start_cooling_time"), and
 * leaving it, by its button or back, returns result 301 to the cooling page.
 */
class PhoneCoolingGYActivity : BaseGYActivity() {
    override fun setLayoutId(): Int = R.layout.activity_phone_cooling

    override fun initView(savedInstanceState: Bundle?) {
        GYStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).setText(R.string.cool_title)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_cool_finish).setOnClickListener { finish() }
    }

    override fun initData() {
        GYMmkvUtil.setLong("start_cooling_time", Date().time)
        setResult(301)
    }
}
