/*
 * Binds saved-city rows for a city manager list that has a normal mode and an edit mode. Edit mode
 * shows the delete and set-default controls, hides the weather icon and range, and disables the
 * row's weather entry. The three registered child views report their clicks to the adapter's child
 * click listener.
 */
package com.ys.weather.watch.rain.ui.adress

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.bean.GYAdressManagerBean
import com.ys.weather.watch.rain.util.GYLogUtils
import com.ys.weather.watch.rain.util.GYWeatherTools

class CityManagerAdapter : BaseQuickAdapter<GYAdressManagerBean, BaseViewHolder>(R.layout.item_city_manager_fragment_rv_gy, null) {
    /**
     * Read in convert, so a change shows only in rows bound afterwards; nothing here requests a
     * redraw.
     */
    @JvmField
    var isEdit: Boolean = false

    init {
        addChildClickViewIds(R.id.ibDelete)
        addChildClickViewIds(R.id.tvSetDefaultCity)
        addChildClickViewIds(R.id.llStartWeather)
    }

    fun getEdit(): Boolean {
        return isEdit
    }

    fun isEdit(isEdit: Boolean) {
        this.isEdit = isEdit
    }

    override fun convert(holder: BaseViewHolder, item: GYAdressManagerBean) {
        if (isEdit) {
            holder.getView<View>(R.id.ibDelete).visibility = View.VISIBLE
            holder.getView<View>(R.id.tvSetDefaultCity).visibility = View.VISIBLE
            holder.getView<View>(R.id.ivAreaWeatherLogo).visibility = View.GONE
            holder.getView<View>(R.id.tvWeatherRange).visibility = View.GONE
            holder.getView<View>(R.id.llStartWeather).isEnabled = false//点击事件失效
        } else {
            holder.getView<View>(R.id.ibDelete).visibility = View.GONE
            holder.getView<View>(R.id.tvSetDefaultCity).visibility = View.GONE
            holder.getView<View>(R.id.ivAreaWeatherLogo).visibility = View.VISIBLE
            holder.getView<View>(R.id.tvWeatherRange).visibility = View.VISIBLE
            holder.getView<View>(R.id.llStartWeather).isEnabled = true
        }

        // The label falls back from district to city to province to empty, e.g. an empty district
        // with city C shows C.
        holder.getView<TextView>(R.id.tvAdress).text = (if (TextUtils.isEmpty(item.district)) (if (TextUtils.isEmpty(item.city)) (item.province ?: "") else item.city) else item.district)
        holder.getView<View>(R.id.ivLocationAdressLogo).visibility = (if (item.isLocation) View.VISIBLE else View.GONE)

        GYLogUtils.e("city mangaer" + " " + item.iconId)
        GYLogUtils.e("city mangaer type" + " " + item.type)
        // The icon source depends on type: 1 uses getHFWeatherIcon, 2 uses getMojiWeatherIcon, and
        // any other type sets no image here.
        when (item.type) {
            1 -> {
                holder.setImageResource(R.id.ivAreaWeatherLogo, GYWeatherTools.getHFWeatherIcon(item.iconId))
            }
            2 -> {
                holder.setImageResource(R.id.ivAreaWeatherLogo, GYWeatherTools.getMojiWeatherIcon(item.iconId))
            }
        }

        holder.getView<TextView>(R.id.tvWeatherRange).text = (item.weatherRange ?: "")

        // Selected states let the layout style the currently shown city and the default city, and
        // the default city's label also switches its text.
        holder.getView<View>(R.id.rlTop).isSelected = item.isCurrentShow
        holder.getView<TextView>(R.id.tvSetDefaultCity).isSelected = item.isDefault
        holder.getView<TextView>(R.id.tvSetDefaultCity).text = (if (item.isDefault) "已为默认城市" else "设为默认城市")

    }
}
