/*
 * Binds each forecast day of a long-range list into a grid cell showing the day of month, a
 * day-condition icon, the higher and lower of the day and night temperatures, a rain marker and a
 * selected background. Items with no predictDate have their content hidden, so they render as
 * empty cells.
 */
package com.ys.weather.watch.rain.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.bean.gyweather.MojiForecastBean
import com.ys.weather.watch.rain.util.GYDateUtils
import com.ys.weather.watch.rain.util.GYWeatherTools

class GYWeather45DayAdapter :
    BaseQuickAdapter<MojiForecastBean, BaseViewHolder>(R.layout.gy_item_weather_45day) {
    override fun convert(holder: BaseViewHolder, item: MojiForecastBean) {
        if (item.predictDate.isNullOrEmpty()) {
            holder.setVisible(R.id.llContent, false)
        } else {
            holder.setVisible(R.id.llContent, true)
            // predictDate is parsed as yyyy-MM-dd and only the two-digit day of month is shown.
            holder.setText(
                R.id.tvDay, GYDateUtils.dateToStr(
                    GYDateUtils.strToDate(
                        item.predictDate,
                        "yyyy-MM-dd"
                    ), "dd"
                )
            )
            // conditionIdDay, the temperatures, conditionDay and selected are asserted non-null,
            // so a missing or non-integer value throws while binding.
            val imgRes = GYWeatherTools.getMojiWeatherIcon(item.conditionIdDay!!.toInt())
            holder.setImageResource(R.id.ivWeatherIcon, imgRes)
            // The right label takes the larger temperature and the left the smaller, so day 25 and
            // night 18 show 25° and 18° either way round.
            holder.setText(
                R.id.tvTempRt, "${Math.max(item.tempDay!!.toInt(), item.tempNight!!.toInt())}°"
            )
            holder.setText(
                R.id.tvTempLe, "${Math.min(item.tempDay!!.toInt(), item.tempNight!!.toInt())}°"
            )
            if (item.conditionDay!!.contains("雨")) {
                holder.setVisible(R.id.flRain, true)
            }else{
                holder.setVisible(R.id.flRain, false)
            }
            // Resource 0 clears any selected shape left on a recycled holder.
            if (item.selected!!){
                holder.setBackgroundResource(R.id.llContent, R.drawable.gy_shape_round_selected)
            }else{
                holder.setBackgroundResource(R.id.llContent, 0)
            }
        }
    }
}
