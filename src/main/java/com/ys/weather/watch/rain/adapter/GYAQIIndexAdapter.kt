/*
 * Binds each AQI detail entry to a list row by copying its name and content into two text views
 * and using its id as the row's image resource.
 */
package com.ys.weather.watch.rain.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.bean.GYAQIBean

/**
@Description:AQI适配器
 */
class GYAQIIndexAdapter: BaseQuickAdapter<GYAQIBean, BaseViewHolder>(R.layout.gy_item_aqi_detail){
    override fun convert(holder: BaseViewHolder, item: GYAQIBean) {
        holder.setText(R.id.tv_item_aqi_detail_name,item.name)
        holder.setText(R.id.tv_item_aqi_detail_content,item.content)
        holder.setImageResource(R.id.im_item_aqi_detail,item.id)
    }

}
