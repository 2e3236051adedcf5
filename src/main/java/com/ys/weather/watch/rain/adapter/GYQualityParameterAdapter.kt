/*
 * Binds air-quality parameter entries to list rows, showing each name and value and colouring a
 * marker view according to the entry's status text.
 */
package com.ys.weather.watch.rain.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.bean.GYQualityParameterBean

/**
@Description:空气质量参数适配器
 */
class GYQualityParameterAdapter: BaseQuickAdapter<GYQualityParameterBean, BaseViewHolder>(R.layout.gy_item_quality_parameter){
    override fun convert(holder: BaseViewHolder, item: GYQualityParameterBean) {
        holder.setText(R.id.tv_item_qp_name,item.name)
        // The string template formats the value through its toString, whatever the value's type.
        holder.setText(R.id.tv_item_qp_value,"${item.value}")
        // Statuses are matched as exact grade labels, from 优 and 良 through 轻度污染, 中度污染 and 重度污染 to
        // 严重污染. Any other text leaves the marker's current background as it is.
        when (item.status) {
            "优" -> {
                holder.getView<View>(R.id.v_qp_color_item).background = context.resources.getDrawable(R.drawable.gy_bg_opacity_cloudless)
            }
            "中度污染" -> {
                holder.getView<View>(R.id.v_qp_color_item).background = context.resources.getDrawable(R.drawable.gy_bg_opacity_moderate_pollution)
            }
            "良" -> {
                holder.getView<View>(R.id.v_qp_color_item).background = context.resources.getDrawable(R.drawable.gy_bg_opacity_good)
            }
            "严重污染" -> {
                // 严重污染 uses the drawable named unknown, which is the same one the five-day adapter
                // uses for values above 300.
                holder.getView<View>(R.id.v_qp_color_item).background = context.resources.getDrawable(R.drawable.gy_bg_opacity_unknown)
            }
            "轻度污染" -> {
                holder.getView<View>(R.id.v_qp_color_item).background = context.resources.getDrawable(R.drawable.gy_bg_opacity_mild_pollution)
            }
            "重度污染" -> {
                holder.getView<View>(R.id.v_qp_color_item).background = context.resources.getDrawable(R.drawable.gy_bg_opacity_severe_pollution)
            }
            else -> {

            }
        }




    }
}
