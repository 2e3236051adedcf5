package com.ys.weather.watch.rain.ui.ring

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.watch.rain.R

class ColumnGYSubAdapter: BaseQuickAdapter<ColumnSutBean.Data.Col, BaseViewHolder>(R.layout.item_column_sub) {
    override fun convert(holder: BaseViewHolder, item: ColumnSutBean.Data.Col) {
        if (!TextUtils.isEmpty(item.name)){
            holder.setText(R.id.tv_sub_title,item.name)
            // The second title shows the name only when selected and is cleared otherwise. Rows
            // with an empty name clear both texts.
            if (item.isSelected){
                holder.setText(R.id.tv_sub_title2,item.name)
            }else{
                holder.setText(R.id.tv_sub_title2,"")
            }
        } else {
            holder.setText(R.id.tv_sub_title, "")
            holder.setText(R.id.tv_sub_title2, "")
        }
    }
}
