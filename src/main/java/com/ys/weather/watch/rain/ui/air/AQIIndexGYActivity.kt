/*
 * Shows a fixed, scrolling legend of six air-quality index bands, from 0-50 up to 301-500, each
 * with a text resource and an image. The base class's onCreate calls initView first, which pads
 * the header, wires the back button and gives the list a vertical layout manager. It then calls
 * initData, which fills mData and binds it to the list through a GYAQIIndexAdapter.
 */
package com.ys.weather.watch.rain.ui.air

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.adapter.GYAQIIndexAdapter
import com.ys.weather.watch.rain.bean.GYAQIBean
import com.ys.weather.watch.rain.ui.base.BaseGYActivity
import com.ys.weather.watch.rain.util.GYStatusBarUtil

class AQIIndexGYActivity : BaseGYActivity() {
    /**
     * Exposed as a plain field; holds the bands in ascending order, the order the list shows them.
     */
    @JvmField
    val mData = ArrayList<GYAQIBean>()
    override fun setLayoutId(): Int {
        return R.layout.activity_aqi_index
    }

    // The adapter's data setter is internal to the library
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_SETTER")
    override fun initData() {
        // Each band pairs a range label with its string and image resource; entries are appended,
        // so a second initData call would list every band twice.
        mData.add(GYAQIBean("0-50优", resources.getString(R.string.aqi_text_1), R.mipmap.aqi_img_1))
        mData.add(GYAQIBean("51-100良", resources.getString(R.string.aqi_text_2), R.mipmap.aqi_img_2))
        mData.add(GYAQIBean("101-150轻度污染", resources.getString(R.string.aqi_text_3), R.mipmap.aqi_img_3))
        mData.add(GYAQIBean("151-200中度污染", resources.getString(R.string.aqi_text_4), R.mipmap.aqi_img_4))
        mData.add(GYAQIBean("201-300重度污染", resources.getString(R.string.aqi_text_5), R.mipmap.aqi_img_5))
        mData.add(GYAQIBean("301-500严重污染", resources.getString(R.string.aqi_text_6), R.mipmap.aqi_img_6))
        val adapter = GYAQIIndexAdapter()
        val rcvAqi = findViewById<RecyclerView>(R.id.rcv_aqi_index)
        rcvAqi.adapter = adapter
        // The layout manager is already set at this point, because initView runs before initData.
        adapter.data = mData
    }

    override fun initView(savedInstanceState: Bundle?) {
        val topView = findViewById<RelativeLayout>(R.id.rl_aqi_index_top)
        GYStatusBarUtil.setPaddingSmart(this, topView)
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener { finish() }
        // This is the same RecyclerView that initData later gives its adapter.
        val rcvAqi = findViewById<RecyclerView>(R.id.rcv_aqi_index)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rcvAqi.layoutManager = layoutManager
    }
}
