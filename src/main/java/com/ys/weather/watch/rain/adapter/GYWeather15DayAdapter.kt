/*
 * Renders the rows of a 15-day forecast from either of two sources, chosen by the item's type
 * field. Every row shows the date as MM/dd, a summary text, a low~high temperature range and, when
 * present, an air level. Type 1 treats position 0 as today and uses the HF icon mapping. Type 2
 * treats position 0 as a dimmed yesterday and position 1 as today, and uses the Moji icon mapping.
 */
package com.ys.weather.watch.rain.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.bean.GYWeather15DayBean
import com.ys.weather.watch.rain.util.GYDateUtil
import com.ys.weather.watch.rain.util.GYWeatherTools
import kotlin.math.max
import kotlin.math.min

/**
@Description:15天天气适配器
 */
class GYWeather15DayAdapter: BaseQuickAdapter<GYWeather15DayBean, BaseViewHolder>(R.layout.gy_item_weather_15d){

    override fun convert(holder: BaseViewHolder, item: GYWeather15DayBean) {
        holder.setText(R.id.tv_item_15dw_date, GYDateUtil.getWeatherDate(item.time, "MM/dd"))
        holder.setText(R.id.tv_item_15dw_generalization, item.weatherText1)
        // A null air level hides the whole air block, so rows without air data take no space for
        // it.
        if (item.airLevel == null) {
            holder.getView<LinearLayout>(R.id.ll_item_15dw_air).visibility = View.GONE
        } else {
            holder.getView<LinearLayout>(R.id.ll_item_15dw_air).visibility = View.VISIBLE
            holder.setText(R.id.tv_item_15dw_air, item.airLevel)
            holder.getView<TextView>(R.id.tv_item_15dw_air).setTextColor(GYWeatherTools.getAqiIndexColor(item.airLevel!!))
        }

        // min and max put the pair in order, so a night of 18 and a day of 12 still read 12~18°.
        holder.setText(R.id.tv_item_15dw_tem, "${min(item.tempNight, item.tempDay)}" + "~" + "${ max(item.tempNight, item.tempDay)}" + "°")
        when (item.type) {
            1 -> {
                if (holder.adapterPosition == 0) {
                    holder.setText(R.id.tv_item_15dw_weekday, "今天")
                } else {
                    holder.setText(R.id.tv_item_15dw_weekday, item.weekDay)
                }
                holder.setImageResource(R.id.im_item_15dw_icon, GYWeatherTools.getHFWeatherIcon(item.iconDay))
            }
            2 -> {
                // Only type 2 sets alpha per row; rows after position 0 are set back to 1 because
                // the view may be recycled from the dimmed row.
                when {
                    holder.adapterPosition == 0 -> {
                        holder.itemView.alpha = 0.5f
                        holder.setText(R.id.tv_item_15dw_weekday, "昨天")
                    }
                    holder.adapterPosition == 1 -> {
                        holder.itemView.alpha = 1f
                        holder.setText(R.id.tv_item_15dw_weekday, "今天")
                    }
                    else -> {
                        holder.itemView.alpha = 1f
                        holder.setText(R.id.tv_item_15dw_weekday, item.weekDay)
                    }
                }
                holder.setImageResource(R.id.im_item_15dw_icon, GYWeatherTools.getMojiWeatherIcon(item.iconDay))
            }
        }
    }

}
