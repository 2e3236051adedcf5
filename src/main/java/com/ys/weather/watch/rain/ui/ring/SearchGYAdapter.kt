/*
 * Binds ColumnListBean.Data items into item_zm_column rows. Each row shows the title and aword,
 * and either a play icon when the item is playing or its 1-based position otherwise. One button
 * opens a web page through WebHelper with the item's id in the query. The other passes the item to
 * the listener given to setSetListener.
 */
package com.ys.weather.watch.rain.ui.ring

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import app.util.click
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.ui.wb.WebHelper

class SearchGYAdapter : BaseQuickAdapter<ColumnListBean.Data, BaseViewHolder>(R.layout.item_zm_column) {
    /**
     * Stays null until setSetListener is called, and until then taps on tv_set_ls do nothing.
     */
    private var mLinstener: Linstener? = null

    interface Linstener {
        fun onClick(item: ColumnListBean.Data)
    }
    fun setSetListener(linstener: Linstener?) {
        this.mLinstener = linstener
    }

    override fun convert(holder: BaseViewHolder, item: ColumnListBean.Data) {

        // An empty title or aword clears the text, so a recycled row keeps none of the previous item's.
        if (!TextUtils.isEmpty(item.title)) {
            holder.setText(R.id.tv_column_title, item.title)
        } else holder.setText(R.id.tv_column_title, "")
        if (!TextUtils.isEmpty(item.aword)) {
            holder.setText(R.id.tv_des, item.aword)
        } else holder.setText(R.id.tv_des, "")
        // Both branches set the icon and the number view, so a recycled row never shows both at
        // once.
        if (item.isPlaying) {
            holder.setGone(R.id.tv_play, true)
            holder.setVisible(R.id.iv_play, true)
            holder.setImageResource(R.id.iv_play, R.mipmap.yy_play)
            holder.setTextColor(R.id.tv_column_title, Color.parseColor("#333333"))
        } else {
            holder.setTextColor(R.id.tv_column_title, Color.parseColor("#333333"))
            holder.setImageResource(R.id.iv_play, 0)
            holder.setGone(R.id.iv_play, true)
            holder.setVisible(R.id.tv_play, true)
            // The number is position plus one, so the third row shows "3".
            holder.setText(R.id.tv_play, (holder.position + 1).toString())
        }
        // Click handlers are rebound on every convert and capture the current item, so a recycled
        // row acts on its new item.
        holder.itemView.findViewById<TextView>(R.id.tv_set_cl).click {
            // The item's id is appended as the wno query value, and the page title is passed as
            // the last argument.
            WebHelper.showWeb(
                context,
                "https://iring.diyring.cc/friend/YOUR_PARTNER_ID?wno=" + item.id,
                "设置彩铃"
            )
        }
        holder.itemView.findViewById<TextView>(R.id.tv_set_ls).click {
            if (mLinstener!=null){
                mLinstener?.onClick(item)
            }
        }
    }
}
