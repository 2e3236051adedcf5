/*
 * Renders a five-day air-quality forecast in which position 0 is yesterday and position 1 is
 * today. Today's row is fully opaque and every other row is dimmed, and rows past position 1 take
 * their weekday from the item date. Each row shows the date as MM/dd, the AQI value, its level
 * text and colour, and a background drawable chosen from fixed AQI bands.
 */
package com.ys.weather.watch.rain.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.bean.gyweather.MojiAqiForecastBean
import com.ys.weather.watch.rain.util.GYDateUtil
import com.ys.weather.watch.rain.util.GYDateUtils
import com.ys.weather.watch.rain.util.GYWeatherTools

class GYAqi5DayAdapter : BaseQuickAdapter<MojiAqiForecastBean, BaseViewHolder>(R.layout.gy_item_air_5d) {

    override fun convert(holder: BaseViewHolder, item: MojiAqiForecastBean) {
        holder.itemView.alpha =if (holder.adapterPosition == 1) 1f else 0.5f
        when (holder.adapterPosition) {
            0 -> {
                holder.setText(R.id.tv_item_air_5d_weekday, "昨天")
            }
            1 -> {
                holder.setText(R.id.tv_item_air_5d_weekday, "今天")
            }
            else -> {
                holder.setText(R.id.tv_item_air_5d_weekday, GYDateUtils.getWeekDay(item.date))
            }
        }
        // The date is parsed with the pattern yyyy-MM-dd and written back out as MM/dd, so the
        // item date must use that pattern.
        holder.setText(R.id.tv_item_air_5d_date, GYDateUtil.toLocaleString(GYDateUtil.strToDate(item.date,"yyyy-MM-dd"),"MM/dd"))

        holder.setText(R.id.tv_item_air_5d_aqi, item.value.toString())
        holder.setText(R.id.tv_item_air_5d_level, GYWeatherTools.getAirQualityText(item.value,1))

        holder.setTextColor(R.id.tv_item_air_5d_level, GYWeatherTools.getAqiIndexColor(item.value))

        val value = item.value
        // Bands are inclusive: up to 50, 51–100, 101–150, 151–200, 201–300 and above 300. For
        // example, a value of 120 matches the 101–150 band and gets the mild-pollution drawable,
        // while 350 gets the drawable named unknown.
        when {
            value <= 50 -> {
                holder.getView<View>(R.id.v_item_air_5d_bg).background = context.resources.getDrawable(R.drawable.gy_bg_opacity_cloudless)
            }
            51 <= value && 100 >= value -> {
                holder.getView<View>(R.id.v_item_air_5d_bg).background = context.resources.getDrawable(R.drawable.gy_bg_opacity_good)
            }
            101 <= value && 150 >= value -> {
                holder.getView<View>(R.id.v_item_air_5d_bg).background = context.resources.getDrawable(R.drawable.gy_bg_opacity_mild_pollution)
            }
            151 <= value && 200 >= value -> {
                holder.getView<View>(R.id.v_item_air_5d_bg).background = context.resources.getDrawable(R.drawable.gy_bg_opacity_moderate_pollution)
            }
            201 <= value && 300 >= value -> {
                holder.getView<View>(R.id.v_item_air_5d_bg).background = context.resources.getDrawable(R.drawable.gy_bg_opacity_severe_pollution)
            }
            value > 300 -> {
                holder.getView<View>(R.id.v_item_air_5d_bg).background = context.resources.getDrawable(R.drawable.gy_bg_opacity_unknown)
            }
        }
    }

}
