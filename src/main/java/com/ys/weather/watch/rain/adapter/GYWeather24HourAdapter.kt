/*
 * Renders hourly forecast rows showing weather text, temperature, wind direction and wind level,
 * and highlights the row for the current hour. The item's type picks the source. Type 1 uses the
 * HF icon mapping and expects the current hour at position 0. Type 2 uses the Moji icon mapping
 * and may start with a dimmed previous-hour row, so its current hour can sit at position 0 or 1.
 * The current hour is read from the device clock on each bind.
 */
package com.ys.weather.watch.rain.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.bean.GYWeather24HBean
import com.ys.weather.watch.rain.util.GYDateUtil
import com.ys.weather.watch.rain.util.GYWeatherTools
import java.util.Date

class GYWeather24HourAdapter : BaseQuickAdapter<GYWeather24HBean, BaseViewHolder>(R.layout.gy_item_weather_hour){

    override fun convert(holder: BaseViewHolder, item: GYWeather24HBean) {
        holder.setText(R.id.tv_item_weather_hour_weather, item.weather)
        holder.setText(R.id.tv_item_weather_hour_tem, item.tem.toInt().toString() + "°")
        holder.setText(R.id.tv_item_weather_hour_wind, item.windDirection + "风")
        holder.setText(R.id.tv_item_weather_hour_wind_power, item.windLevel + "级")
        when (item.type) {
            1 -> {
                holder.setImageResource(R.id.im_weather_hour_icon, GYWeatherTools.getHFWeatherIcon(item.weatherIcon))
                // Type 1 compares strings, so the current hour matches only when item.time is
                // written in the HH pattern, with two digits such as 09.
                if (holder.adapterPosition == 0 && GYDateUtil.dateToStr(Date(), "HH") == item.time) {
                    holder.setText(R.id.tv_item_weather_hour_time, "现在")
                    holder.setTextColorRes(R.id.tv_item_weather_hour_time,R.color.colorPrimary)
                    holder.setBackgroundResource(R.id.v_item_weather_hour_point, R.drawable.gy_shape_bgd_point)
                } else {
                    holder.setText(R.id.tv_item_weather_hour_time, item.time + "时")
                    holder.setTextColorRes(R.id.tv_item_weather_hour_time, R.color.weather_hour_time)
                    // Rows that are not the current hour reset the time colour and turn the point
                    // white, undoing any highlight a recycled view may still carry.
                    holder.setBackgroundColor(R.id.v_item_weather_hour_point, Color.parseColor("#ffffff"))
                }
            }
            2 -> {
                holder.setImageResource(R.id.im_weather_hour_icon, GYWeatherTools.getMojiWeatherIcon(item.weatherIcon))

                // 首项为上一小时的数据
                if ((holder.adapterPosition == 0) && (Integer.parseInt(GYDateUtil.dateToStr(Date(), "HH")) == (Integer.parseInt( item.time!!)+ 1) % 24)) {
                    holder.setText(R.id.tv_item_weather_hour_time, item.time + "时")
                    holder.setTextColorRes(R.id.tv_item_weather_hour_time, R.color.weather_hour_time)
                    holder.setBackgroundColor(R.id.v_item_weather_hour_point, Color.parseColor("#ffffff"))
                    holder.itemView.alpha = 0.5f
                    return
                } else if (((holder.adapterPosition == 1) || (holder.adapterPosition == 0 )) && (Integer.parseInt(GYDateUtil.dateToStr(Date(), "HH")) == Integer.parseInt( item.time!!))) {
                    holder.itemView.alpha = 1f
                    holder.setText(R.id.tv_item_weather_hour_time, "现在")
                    holder.setTextColorRes(R.id.tv_item_weather_hour_time,R.color.colorPrimary)
                    holder.setBackgroundResource(R.id.v_item_weather_hour_point, R.drawable.gy_shape_bgd_point)
                    return
                }
                // Every remaining row resets alpha, the time colour and the point, because recycled
                // views may still show the dimmed or highlighted state.
                holder.itemView.alpha = 1f
                holder.setText(R.id.tv_item_weather_hour_time, item.time + "时")
                holder.setTextColorRes(R.id.tv_item_weather_hour_time, R.color.weather_hour_time)
                holder.setBackgroundColor(R.id.v_item_weather_hour_point, Color.parseColor("#ffffff"))

            }
        }
    }

}
