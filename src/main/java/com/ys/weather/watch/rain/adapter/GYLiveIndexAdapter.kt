/*
 * Binds each life-index entry to a list row: its name and status go into two text views, and its
 * resource field becomes the background of a colour marker view.
 */
package com.ys.weather.watch.rain.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.bean.GYLiveIndexBean

/**
@Description:天气生活指数列表适配器
 */
class GYLiveIndexAdapter(): BaseQuickAdapter<GYLiveIndexBean, BaseViewHolder>(R.layout.gy_item_live_index){
    override fun convert(holder: BaseViewHolder, item: GYLiveIndexBean) {
        holder.setText(R.id.tv_item_li_name,item.name)
        holder.setText(R.id.tv_item_li_status,item.status)
        holder.setBackgroundResource(R.id.v_li_color_item,item.resource)
    }
}
