/*
 * Binds ranked ringtone entries into list rows: title and description, a rank number or a playing
 * icon, and two action buttons. The row position sets both the shown rank (position plus one) and
 * its color. The first three positions each get their own color and all later rows share one. One
 * button opens a web page for the item's id, and the other passes the item to the listener set
 * through setSetListener.
 */
package com.ys.weather.watch.rain.ui.ring

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.ui.wb.WebHelper
import app.util.click

class ColumnGYListAdapter: BaseQuickAdapter<ColumnListBean.Data, BaseViewHolder>(R.layout.item_column_list) {

    interface Linstener{
        fun onClick(data: ColumnListBean.Data)
    }

    /**
     * Stays null until setSetListener is called; while it is null, taps on tv_set_ls do nothing.
     */
    var mLinstener:Linstener? = null
    fun setSetListener(linstener:Linstener?){
        this.mLinstener = linstener
    }

    override fun convert(holder: BaseViewHolder, item: ColumnListBean.Data) {
        // Empty texts are set explicitly so a reused row never keeps the previous item's title or
        // description.
        if (!TextUtils.isEmpty(item.title)){
            holder.setText(R.id.tv_ring_name,item.title)
        } else holder.setText(R.id.tv_ring_name, "")
        if (!TextUtils.isEmpty(item.aword)){
            holder.setText(R.id.tv_ring_tip,item.aword)
        } else holder.setText(R.id.tv_ring_tip, "")
        // A playing item hides the number and shows the playing icon; otherwise the reverse
        // happens, and position 4, for example, shows 5 in the fallback color.
        if (item.isPlaying){
            holder.setGone(R.id.tv_ring_num,true)
            holder.setVisible(R.id.iv_ring_num,true)
            holder.setImageResource(R.id.iv_ring_num,R.mipmap.ic_ring_playing)
        }else{
            if (holder.position == 0){
                holder.setTextColor(R.id.tv_ring_num, Color.parseColor("#E12F2F"))
            }else if (holder.position == 1){
                holder.setTextColor(R.id.tv_ring_num, Color.parseColor("#EB5F00"))
            }else if (holder.position == 2){
                holder.setTextColor(R.id.tv_ring_num, Color.parseColor("#FFD445"))
            }else{
                holder.setTextColor(R.id.tv_ring_num, Color.parseColor("#666666"))
            }
            holder.setGone(R.id.iv_ring_num,true)
            holder.setVisible(R.id.tv_ring_num,true)
            holder.setText(R.id.tv_ring_num,(holder.position+1).toString())
        }

        holder.itemView.findViewById<TextView>(R.id.tv_set_cl).click {
            // The page address carries item.id as the wno parameter.
            WebHelper.showWeb(
                context,
                "https://iring.diyring.cc/friend/YOUR_PARTNER_ID?wno=${item.id}",
                "设置彩铃",
                )
        }

        holder.itemView.findViewById<TextView>(R.id.tv_set_ls).click {
            if (mLinstener != null){
                mLinstener?.onClick(item)
            }
        }
    }
}
