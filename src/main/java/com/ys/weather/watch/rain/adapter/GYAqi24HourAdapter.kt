/*
 * Renders a 24-entry hourly air-quality strip in which position 23 is treated as the current hour.
 * That row is fully opaque, labelled "现在" and marked with a point, while earlier rows are dimmed
 * and labelled with their hour. Each row also shows the index number and a level badge whose
 * background, text and colour all come from the same index.
 */
package com.ys.weather.watch.rain.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.bean.gyweather.HFAirquality1dayBean
import com.ys.weather.watch.rain.util.GYDateUtils
import com.ys.weather.watch.rain.util.GYWeatherTools

class GYAqi24HourAdapter : BaseQuickAdapter<HFAirquality1dayBean, BaseViewHolder>(R.layout.gy_item_air_24h) {

    override fun convert(holder: BaseViewHolder, item: HFAirquality1dayBean) {
        // 第24项为当前时刻
        holder.itemView.alpha =if (holder.adapterPosition == 23) 1f else 0.5f
        if (holder.adapterPosition == 23) {
            holder.setBackgroundResource(R.id.v_item_air_24h_point, R.drawable.gy_shape_bgd_point)
            holder.setText(R.id.tv_item_air_24h_time, "现在")
        } else {
            // Resource 0 clears any point that a recycled view may still carry from row 23.
            holder.setBackgroundResource(R.id.v_item_air_24h_point, 0)
            // The timestamp must carry a numeric offset such as "T14:00:00+08:00" to parse with
            // XXX; only its hour is kept, so that example shows as "14时".
            val time = GYDateUtils.dateToStr(GYDateUtils.strToDate(item.date,"yyyy-MM-dd'T'HH:mm:ssXXX") ,"HH")
            holder.setText(R.id.tv_item_air_24h_time, "${time}时")
        }
        holder.setText(R.id.tv_item_air_24h_aqi, item.index.toString())

        holder.setBackgroundResource(R.id.tv_item_air_24h_level, GYWeatherTools.getAqiIndexBg(item.index))
        holder.setText(R.id.tv_item_air_24h_level, GYWeatherTools.getAirQualityText(item.index,1))
        holder.setTextColor(R.id.tv_item_air_24h_level, GYWeatherTools.getAqiIndexColor(item.index))
    }

}
