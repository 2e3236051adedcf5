/*
 * Binds each forecast day into a list row with the date as MM/dd, the weekday from the same parsed
 * date, a day-condition icon, the day condition text and a low~high temperature range.
 */
package com.ys.weather.watch.rain.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.bean.gyweather.MojiForecastBean
import com.ys.weather.watch.rain.util.GYDateUtil
import com.ys.weather.watch.rain.util.GYDateUtils
import com.ys.weather.watch.rain.util.GYWeatherTools

class GYWeatherRainAdapter :
    BaseQuickAdapter<MojiForecastBean, BaseViewHolder>(R.layout.gy_item_weather_rain) {
    override fun convert(holder: BaseViewHolder, item: MojiForecastBean) {
        // predictDate must be in yyyy-MM-dd form; it is parsed twice, once for this label and once
        // for the weekday.
        holder.setText(
            R.id.tvDate, GYDateUtils.dateToStr(
                GYDateUtils.strToDate(
                    item.predictDate,
                    "yyyy-MM-dd"
                ), "MM/dd"
            )
        )
        holder.setText(
            R.id.tvWeek, GYDateUtil.getDateOfWeek(
                GYDateUtils.strToDate(
                    item.predictDate,
                    "yyyy-MM-dd"
                )
            )
        )
        holder.setImageResource(
            R.id.ivWeatherIcon,
            GYWeatherTools.getMojiWeatherIcon(item.conditionIdDay!!.toInt())
        )
        holder.setText(R.id.tvTemp, item.conditionDay)
        // Night and day values are ordered by size, so night 18 with day 25, or the reverse, both
        // show 18~25°.
        holder.setText(
            R.id.tvDegree, "${
                Math.min(item.tempNight!!.toInt(), item.tempDay!!.toInt())
            }~${
                Math.max(item.tempNight!!.toInt(), item.tempDay!!.toInt())
            }°"
        )
    }
}
