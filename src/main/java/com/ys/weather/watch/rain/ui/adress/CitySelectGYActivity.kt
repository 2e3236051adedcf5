package com.ys.weather.watch.rain.ui.adress

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.bean.GYAdressManagerBean
import com.ys.weather.watch.rain.bean.GYMessageEvent
import com.ys.weather.watch.rain.ui.MainActivity
import com.ys.weather.watch.rain.ui.base.BaseGYActivity
import com.ys.weather.watch.rain.util.GYCityUtils
import com.ys.weather.watch.rain.util.GYStatusBarUtil
import com.ys.weather.watch.rain.util.GYToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * Adds a city: a search box listing matching areas, over two pages, the hot cities and the
 * province → city → district choice. A chosen city is saved and home is brought back showing it.
 */
class CitySelectGYActivity : BaseGYActivity() {
    private val searchAdapter by lazy { SearchCityAdapter(R.layout.item_search_city) }
    private val mHandler = Handler(Looper.getMainLooper())

    companion object {
        fun show(activity: Activity, fromType: Int) {
            activity.startActivity(Intent(activity, CitySelectGYActivity::class.java).putExtra("fromType", fromType))
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_city_select

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        GYStatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.ll_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val fromType = intent.getIntExtra("fromType", 0)
        val pages = listOf(HotCityGYFragment().also { it.fromType = fromType }, CityLevelQueryGYFragment().also { it.fromType = fromType })
        val titles = listOf(getString(R.string.city_tab_hot), getString(R.string.city_tab_level))
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        viewPager.adapter = GYBaseFragmentAdapter(this, supportFragmentManager, pages)
        TabLayoutMediator(findViewById<TabLayout>(R.id.tab_layout), viewPager) { tab, position -> tab.text = titles[position] }.attach()

        val rvSearch = findViewById<RecyclerView>(R.id.rv_search)
        rvSearch.layoutManager = LinearLayoutManager(this)
        rvSearch.adapter = searchAdapter
        searchAdapter.setOnItemClickListener { _, _, position -> addCity(searchAdapter.data[position]) }
        findViewById<EditText>(R.id.et_search).doAfterTextChanged {
            val text = it?.toString()?.trim() ?: ""
            searchAdapter.searchText = text
            searchAdapter.setNewInstance(GYCityUtils.searchCity(text))
            rvSearch.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
            findViewById<View>(R.id.ll_pages).visibility = if (text.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /** Same rules and messages as the hot list: at most 10 cities, no city twice. */
    private fun addCity(bean: GYAdressManagerBean) {
        val selectCitys = GYCityUtils.getSelectCitys()
        if (selectCitys.size == 10) {
            GYToastUtils.showLong("最多只能添加10个城市")
            return
        }
        if (selectCitys.any { TextUtils.equals(bean.code, it.code) }) {
            GYToastUtils.showLong("当前城市已存在")
            return
        }
        if (GYCityUtils.insertCity(bean)) {
            mHandler.postDelayed({ EventBus.getDefault().post(GYMessageEvent(bean.cityId, "city_select")) }, 100)
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        } else {
            GYToastUtils.showLong("最多只能添加10个城市")
        }
    }
}
