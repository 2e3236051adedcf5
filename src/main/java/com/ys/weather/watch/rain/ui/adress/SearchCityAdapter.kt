/*
 * Binds each search result as one coloured line whose segments depend on which address fields are
 * filled. It shows the province alone when district and city are both empty, city·province when
 * only the district is empty, and district·city·province otherwise. Each name segment is drawn in
 * #3FEAE4 when it contains searchText, and in black when it does not.
 */
package com.ys.weather.watch.rain.ui.adress

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.bean.GYAdressManagerBean
import com.ys.weather.watch.rain.util.GYSpanUtils

class SearchCityAdapter(@LayoutRes val layoutResId: Int) :
    BaseQuickAdapter<GYAdressManagerBean, BaseViewHolder>(layoutResId) {
    /**
     * Read at bind time, so a new value shows only on rows bound afterwards. While it is empty,
     * every segment is highlighted, since any string contains the empty string.
     */
    var searchText = ""
    override fun convert(holder: BaseViewHolder, item: GYAdressManagerBean) {
        val mBuilder = SpannableStringBuilder()
        val tvAddress: TextView = holder.getView(R.id.tvContent)
        // Province is asserted non-null in every branch and city in the last two, so a null in
        // those fields throws during binding.
        if (TextUtils.isEmpty(item.district) && TextUtils.isEmpty(item.city)) {
            tvAddress.setText(
                GYSpanUtils.with(tvAddress)
                    .append(item.province!!)
                    .setForegroundColor(
                        if (item.province!!.contains(searchText)) Color.parseColor("#3FEAE4") else Color.BLACK
                    )
                    .create())
        } else if (TextUtils.isEmpty(item.district)) {
            tvAddress.setText(
                GYSpanUtils.with(tvAddress)
                    .append(item.city!!)
                    .setForegroundColor(
                        if (item.city!!.contains(searchText)) Color.parseColor(
                            "#3FEAE4"
                        ) else Color.BLACK
                    )
                    .append("·")
                    .append(item.province!!)
                    .setForegroundColor(
                        if (item.province!!.contains(searchText)) Color.parseColor(
                            "#3FEAE4"
                        ) else Color.BLACK
                    )
                    .create()
    )

        } else {
            // Matching is case-sensitive. For example, with searchText "Nan", city "Nanning" is
            // highlighted, while a district "Xinan" and a province "Guangxi" stay black.
            tvAddress.setText(
                GYSpanUtils.with(tvAddress)
                    .append(item.district)
                    .setForegroundColor(
                        if (item.district.contains(searchText)) Color.parseColor(
                            "#3FEAE4"
                        ) else Color.BLACK
                    )
                    .append("·")
                    .append(item.city!!)
                    .setForegroundColor(
                        if (item.city!!.contains(searchText)) Color.parseColor(
                            "#3FEAE4"
                        ) else Color.BLACK
                    )
                    .append("·")
                    .append(item.province!!)
                    .setForegroundColor(
                        if (item.province!!.contains(searchText)) Color.parseColor(
                            "#3FEAE4"
                        ) else Color.BLACK
                    )
                    .create()
            )
        }
    }
}
