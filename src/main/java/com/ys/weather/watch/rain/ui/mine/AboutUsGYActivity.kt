/*
 * Shows the about screen. initData sets status-bar padding, the title and the version text, and
 * initView only makes the back arrow close the screen.
 */
package com.ys.weather.watch.rain.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.ui.base.BaseGYActivity
import com.ys.weather.watch.rain.util.GYAppUtils
import com.ys.weather.watch.rain.util.GYStatusBarUtil

class AboutUsGYActivity : BaseGYActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_about_us
    }


    override fun initData() {
        GYStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        GYStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        // Prefixes the app's version name with "V". For example, a version name of 1.2.0 is shown
        // as V1.2.0.
        findViewById<TextView>(R.id.tv_version).text =
            "V" + GYAppUtils.getAppVersionName()

    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }


}
