/*
 * Shows the hot-city list in a three-column grid and adds a tapped city to the saved selection. A
 * tap must first pass a 2000 ms gap check. It is then refused with a toast when ten cities are
 * already saved or when its code is already among them. Otherwise GYCityUtils.insertCity stores
 * the city, a city_select event carrying its cityId is posted 100 ms later on the main looper, and
 * MainActivity is started while this activity finishes. Pending posts are dropped in onDestroy.
 */
package com.ys.weather.watch.rain.ui.adress

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.bean.GYAdressManagerBean
import com.ys.weather.watch.rain.bean.GYMessageEvent
import com.ys.weather.watch.rain.ui.MainActivity
import com.ys.weather.watch.rain.ui.base.BaseGYFragment
import com.ys.weather.watch.rain.util.GYCityUtils
import com.ys.weather.watch.rain.util.GYSizeUtils
import com.ys.weather.watch.rain.util.GYStringUtils
import com.ys.weather.watch.rain.util.GYToastUtils
import com.ys.weather.watch.rain.view.SpaceDecoration

import kotlinx.android.synthetic.main.city_gy_fragment_hot.*

import org.greenrobot.eventbus.EventBus

import com.chad.library.adapter.base.listener.OnItemClickListener

class HotCityGYFragment: BaseGYFragment() {

    private val adapter: HotCityAdapter by lazy { HotCityAdapter(R.layout.item_adress_hot_city) }
    /**
     * Time of the last accepted tap; because it starts at 0, the first tap always gets through.
     */
    private var clickTime: Long = 0
    var isClick = false
    var fromType = 0

    override fun setLayoutResId(): Int {
        return R.layout.city_gy_fragment_hot
    }

    val mHandler: Handler = Handler(Looper.getMainLooper())
    override fun initView() {
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.addItemDecoration(SpaceDecoration(GYSizeUtils.dp2px(8f)))
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(
            object : OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    if(isClick){
                        return
                    }
                    isClick = true
                    // Taps less than 2000 ms after the last accepted one are dropped. After an
                    // accepted tap at 5000, a tap at 6500 is ignored and one at 7100 goes on. A
                    // dropped tap does not move clickTime.
                    if (System.currentTimeMillis() - clickTime < 2000) {
                        isClick = false
                        return
                    }
                    clickTime =  System.currentTimeMillis()
                    isClick = false;
                    val bean = adapter.data[position] as GYAdressManagerBean
                    val selectBeans: List<GYAdressManagerBean> = GYCityUtils.getSelectCitys()
                    // Only a count of exactly 10 is caught here; when insertCity refuses the city,
                    // the same limit message is shown below.
                    if (selectBeans.size == 10) {
                        GYToastUtils.showLong("最多只能添加10个城市")
                    }else{
                        var isHaveCity = false
                        // Matches on code with a null-safe comparison, and scans the whole list
                        // even after a hit.
                        for (b in selectBeans) {
                            if (TextUtils.equals(bean.code, b.code)) {
                                isHaveCity = true
                            }
                        }
                        if(isHaveCity){
                            GYToastUtils.showLong("当前城市已存在")
                        }else{
                            if (GYCityUtils.insertCity(bean)) {
                                // The event goes through the main-looper handler 100 ms later
                                // rather than straight away, so the navigation below starts first.
                                mHandler.postDelayed({
                                    EventBus.getDefault().post(
                                        GYMessageEvent(
                                            bean.cityId,
                                            "city_select"
                                        )
                                    )
                                }, 100)
                                val intent = Intent(activity, MainActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                startActivity(intent)
                                activity?.finish()
                            }else{
                                GYToastUtils.showLong("最多只能添加10个城市")
                            }
                        }
                    }
                }
            }
        )
        val hotCities = GYCityUtils.getHotCites()
        // With a null or empty result, the adapter keeps its default empty data.
        if(hotCities != null && hotCities.size > 0){
            adapter.setNewInstance(hotCities)
        }
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }

    class HotCityAdapter(layoutResId: Int) : BaseQuickAdapter<GYAdressManagerBean, BaseViewHolder>(layoutResId) {
        override fun convert(holder: BaseViewHolder, item: GYAdressManagerBean) {
            // A null or empty name leaves the text view unchanged. Names over 5 characters show
            // only their first 2: a 6-character name shows 2 characters, while a 5-character name
            // shows in full.
            if (!GYStringUtils.isEmpty(item.city)) {
                if(item.city!!.length > 5){
                    holder.setText(R.id.tvContent, item.city!!.substring(0, 2))
                }else{
                    holder.setText(R.id.tvContent, item.city)
                }
            }
            val cityBean =  GYCityUtils.findCityManagerById(item.code)
            // The cell is marked selected when looking up its code returns non-empty text.
            holder.getView<TextView>(R.id.tvContent).isSelected = !TextUtils.isEmpty(cityBean)
        }

    }
}
