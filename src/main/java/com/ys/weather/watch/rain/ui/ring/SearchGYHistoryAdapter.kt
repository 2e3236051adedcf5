/*
 * Shows search-history strings in item_lishilog rows and reports a tap on a row's delete icon to
 * the listener set with setDeleteListener. The adapter itself removes nothing, so the listener has
 * to update both storage and the adapter's data.
 */
package com.ys.weather.watch.rain.ui.ring

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.watch.rain.R
import app.util.click

class SearchGYHistoryAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_lishilog) {

    private var mLinstener: Linstener? = null

    interface Linstener {
        fun onClick(item: String)
    }
    fun setDeleteListener(linstener: Linstener?) {
        this.mLinstener = linstener
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_name, item)
        // Rebinding on each convert makes the handler report the string now shown in the row.
        holder.itemView.findViewById<ImageView>(R.id.iv_delete).click {
            mLinstener?.onClick(item)
        }
    }
}
