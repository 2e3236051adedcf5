/*
 * Lets the user pick a place by drilling from provinces to cities to districts in a three-column
 * grid, with one adapter whose data is swapped at each step. The province and city fields record
 * the path taken and so decide which level a tap belongs to. The back icon clears the deepest of
 * them and reloads the level above. Tapping a district saves it through GYCityUtils, posts a
 * city_select event after a short delay and returns to MainActivity.
 */
package com.ys.weather.watch.rain.ui.adress

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.bean.GYAdressBean
import com.ys.weather.watch.rain.bean.GYAdressManagerBean
import com.ys.weather.watch.rain.bean.GYMessageEvent
import com.ys.weather.watch.rain.ui.MainActivity
import com.ys.weather.watch.rain.ui.base.BaseGYFragment
import com.ys.weather.watch.rain.util.GYCityUtils
import com.ys.weather.watch.rain.util.GYObjectUtils
import com.ys.weather.watch.rain.util.GYRxUtils
import com.ys.weather.watch.rain.util.GYSizeUtils
import com.ys.weather.watch.rain.util.GYToastUtils
import com.ys.weather.watch.rain.view.SpaceDecoration

import android.content.Intent

import org.greenrobot.eventbus.EventBus

class CityLevelQueryGYFragment : BaseGYFragment() {

    /**
     * Set once a province is chosen; with city also set, the district list is showing.
     */
    private var province: GYAdressBean? = null
    private var city: GYAdressBean? = null
    var fromType = 0
    /**
     * Time of the last accepted tap, used to drop taps that come within one second of it.
     */
    private var clickTime: Long = 0
    private val adapter by lazy { CityLevelQueryAdapter(R.layout.item_adress_level_list2) }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_city_level_query_gy
    }

    override fun initData() {

    }

    private fun backupOneLevel() {
        Log.i("LocationUtils", "" + (province!!.name ?: ""))
        if (GYObjectUtils.isEmpty(province)) {
            return
        }

        // With a city chosen the district list is up, so clearing the city and reloading that
        // province's cities goes back one level; otherwise clearing the province returns to the
        // province list.
        if (GYObjectUtils.isNotEmpty(city)) {
            city = null
            getCityList(province!!)
        } else if (GYObjectUtils.isNotEmpty(province)) {
            province = null//级联判断
            getProvince()
        }
    }

    private fun getCityList(province: GYAdressBean) {

        val citys = GYCityUtils.getCitys(province.code!!)
        // Stored before setTitleInfo so the title and later taps see the new level.
        this.province = province

        adapter.setNewInstance(citys)

        setTitleInfo()
    }

    private fun getDistrict(city: GYAdressBean) {

        val districts = GYCityUtils.getDistricts(city.code!!)
        this.city = city

        adapter.setNewInstance(districts)

        setTitleInfo()
    }

    private fun getProvince() {

        val provinces: MutableList<GYAdressBean> = GYCityUtils.province

        adapter.setNewInstance(provinces)

        setTitleInfo()
    }

    private fun setTitleInfo() {
        if (GYObjectUtils.isEmpty(province)) {
            requireView().findViewById<TextView>(R.id.tvAddressInfo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.tvGoBackUpOneLevel).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvAddressInfo).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.tvGoBackUpOneLevel).visibility = View.VISIBLE
            // Province and city joined by a separator; with no city yet it ends in the separator,
            // e.g. P、 and later P、C.
            val titleAddressInfo = ((province?.name ?: "") + "、" + (city?.name ?: ""))

            requireView().findViewById<TextView>(R.id.tvAddressInfo).setText(titleAddressInfo)
        }
    }

    private var isClick = false
    override fun initView() {

        requireView().findViewById<TextView>(R.id.tvAddressInfo).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.tvGoBackUpOneLevel).visibility = View.GONE

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpaceDecoration(GYSizeUtils.dp2px(6f)))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        adapter.setOnItemClickListener { adapter, view, position ->
            if (isClick) {
                return@setOnItemClickListener
            }
            isClick = true

            // Throttle: after a tap accepted at 4000 ms, a tap at 4600 ms is ignored because 600
            // is under 1000.
            if (System.currentTimeMillis() - clickTime < 1000) {
                isClick = false
                return@setOnItemClickListener
            }
            clickTime = System.currentTimeMillis()
            isClick = false

            val data = adapter.data[position] as GYAdressBean
            // The level is read from the stored path: no province means a province was tapped, no
            // city means a city was tapped, and otherwise a district.
            if (GYObjectUtils.isEmpty(province)) {
                getCityList(data)
            } else if (GYObjectUtils.isEmpty(city)) {
                getDistrict(data)
            } else {//省市区级联结束,可将省市区保存与城市管理
                val selectCitys = GYCityUtils.getSelectCitys()
                // Limit of ten saved cities, checked before the duplicate scan.
                if (selectCitys.size==10) {
                    GYToastUtils.showLong("最多只能添加10个城市")
                    return@setOnItemClickListener
                }

                // A district counts as already saved when its code matches any saved entry's code.
                var isHasSaveCity = false
                for (item in selectCitys) {
                    if (TextUtils.equals(data.code, item.code)) {
                        isHasSaveCity = true
                    }
                }
                if (isHasSaveCity) {
                    GYToastUtils.showLong("当前城市已存在")
                    return@setOnItemClickListener
                }

                // The entry is keyed by the district's code and holds the chosen city, province
                // and district names.
                val gYAdressManagerBean = GYAdressManagerBean(city!!.name!!, data.code!!)
                gYAdressManagerBean.province = province!!.name
                gYAdressManagerBean.district = data.name!!
                if (GYCityUtils.insertCity(gYAdressManagerBean)) {
                    // The event is posted 100 ms later on the main looper, after MainActivity has
                    // been started with its task flags and this activity has finished.
                    mHandler.postDelayed({
                        EventBus.getDefault().post(GYMessageEvent(gYAdressManagerBean.cityId, "city_select"))
                    }, 100)

                    val intent = Intent(activity, MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    activity?.finish()
                } else {
                    GYToastUtils.showLong("最多只能添加10个城市")
                }
            }

        }

        // The back icon goes through GYRxUtils.doubleClick, which calls backupOneLevel.
        GYRxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.tvGoBackUpOneLevel), object : GYRxUtils.OnEvent {
            override fun onEventClick() {
                backupOneLevel()
            }
        }, 1)

        // Starts at the province level, with the title and back icon hidden.
        getProvince()
    }

    /**
     * Created when the fragment is constructed, so it exists before any click handler uses it.
     */
    private val mHandler = Handler(Looper.getMainLooper())
}
