/*
 * Binds each health entry to a list row, writing its title and category into two text views and
 * using its resource field as the background of a colour marker view.
 */
package com.ys.weather.watch.rain.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.bean.GYHealthBean

/**
@Description:健康数据适配器
 */
class GYHealthParameterAdapter: BaseQuickAdapter<GYHealthBean, BaseViewHolder>(R.layout.gy_item_health_parameter){

    override fun convert(holder: BaseViewHolder, item: GYHealthBean) {
        holder.setText(R.id.tv_item_hp_name,item.title)
        holder.setText(R.id.tv_item_hp_status,item.category)
        holder.setBackgroundResource(R.id.v_hp_color_item,item.resource)

    }
}
