/*
 * Binds address entries into grid cells: a non-empty nickname is shown as is, otherwise the name
 * is shown, shortened when long. A cell is marked selected when its code is already among the
 * managed cities.
 */
package com.ys.weather.watch.rain.ui.adress

import android.text.TextUtils
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.bean.GYAdressBean
import com.ys.weather.watch.rain.util.GYCityUtils
import com.ys.weather.watch.rain.util.GYStringUtils

class CityLevelQueryAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<GYAdressBean, BaseViewHolder>(layoutResId, null) {
    override fun convert(holder: BaseViewHolder, item: GYAdressBean) {
        if (GYStringUtils.isEmpty(item.nickname)) {
            // Names over five characters keep the first three, an ellipsis and the last one, e.g.
            // ABCDEFG becomes ABC...G.
            if (item.name!!.length > 5) {
                holder.setText(R.id.tvAreaName, item.name!!.substring(0, 3) + "..." + item.name!!.substring(item.name!!.length - 1, item.name!!.length))
            } else {
                holder.setText(R.id.tvAreaName, (item.name))
            }
        } else {
            holder.setText(R.id.tvAreaName, (item.nickname))
        }

        val tvAreaName = holder.getView<TextView>(R.id.tvAreaName)
        tvAreaName.isSelected = !TextUtils.isEmpty(GYCityUtils.findCityManagerById(item.code))
    }
}
