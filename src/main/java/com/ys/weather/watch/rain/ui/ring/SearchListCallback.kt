/*
 * Runs a paged ringtone search against the service at VIDEO_URL and shows the result in the
 * fragment's search list. Invoking the callback starts a main-thread coroutine. It builds request
 * parameters from the keyword and the fragment's paging state, then passes the response to
 * handleResult. handleResult closes the refresh or load-more indicator, then either shows an empty
 * message or fills the adapter and links item taps to playback. The fragment's fields
 * (searchContent, searchFrom, searchList, mSearchPosition, mAudioBean, type) are shared state, so
 * searchContent and searchFrom must be set before each call.
 */
package com.ys.weather.watch.rain.ui.ring

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.api.GYRetrofitClient
import com.ys.weather.watch.rain.api.VIDEO_URL
import com.ys.weather.watch.rain.util.GYLogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

class SearchListCallback(
    private val fragment: RingGYFragment
) : (String?) -> Unit {

    override fun invoke(keyword: String?) {
        // The job is stored in searchJob, replacing any earlier reference held there.
        fragment.searchJob =
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val rvList = fragment.requireView().findViewById<RecyclerView>(R.id.re_ring_sslb)
                    // The layout manager is created only on the first search; later searches reuse
                    // it.
                    if (rvList.layoutManager == null) rvList.layoutManager = LinearLayoutManager(fragment.requireContext(), RecyclerView.VERTICAL, false)
                    val params = mutableMapOf<String, Any>()
                    params["a"] = keyword ?: ""
                    // searchContent must be non-null here; if it is null, the NullPointerException
                    // is caught below, which closes the indicator and reports through toException.
                    params["w"] = fragment.searchContent!!
                    // searchFrom is sent as px; a value of 0 selects the first-page path in
                    // handleResult.
                    params["px"] = fragment.searchFrom
                    // This page size of 20 is the same number handleResult uses to decide whether
                    // more pages exist.
                    params["ps"] = 20
                    // Each request gets a fresh random token of 32 hex characters, which is a UUID
                    // with its four dashes removed.
                    params["tc"] = UUID.randomUUID().toString().replace("-", "")
                    handleResult(GYRetrofitClient(VIDEO_URL).service.getSearchLbList(params))
                } catch (e: Exception) {
                    finishRefresh()
                    fragment.toException(e)
                }
            }
    }

    private fun finishRefresh() {
        // A first-page request ends the pull-to-refresh animation, and any later page ends the
        // load-more animation.
        if (fragment.searchFrom == 0) {
            fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.finishRefresh()
        } else {
            fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.finishLoadMore()
        }
    }

    private fun handleResult(columnListBean: ColumnListBean) {
        try {
            if (fragment.searchFrom == 0) {
                fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.finishRefresh()
            } else {
                fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.finishLoadMore()
            }

            if (fragment.searchFrom == 0) {
                // The empty-state message appears only for the first page; null data on a later
                // page reaches data!! and throws, and the catch below handles it.
                if (columnListBean.data == null) {
                    fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility = View.VISIBLE
                    fragment.requireView().findViewById<RecyclerView>(R.id.re_ring_sslb).visibility = View.GONE
                    fragment.requireView().findViewById<TextView>(R.id.wss).visibility = View.VISIBLE
                    fragment.requireView().findViewById<TextView>(R.id.wss).text = "未搜索到${fragment.searchContent}铃声"
                    return
                }
            }
            GYLogUtils.e("get search list ${columnListBean.data?.size}")

            // A short page marks the end of the results: 13 items disable load-more, while exactly
            // 20 keep it enabled.
            if (columnListBean.data!!.size < 20) {
                fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.setEnableLoadMore(false)
            } else {
                fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.setEnableLoadMore(true)
            }

            if (fragment.searchFrom == 0) {
                // A first page replaces the list, and later pages are appended to it.
                fragment.searchList = columnListBean.data as MutableList<ColumnListBean.Data>
                fragment.searchGYAdapter?.setNewInstance(fragment.searchList)
            } else {
                fragment.searchList.addAll(columnListBean.data as MutableList<ColumnListBean.Data>)
                fragment.searchGYAdapter?.setList(fragment.searchList)
            }

            // The listener is set again after every page, and positions index into the current
            // searchList.
            fragment.searchGYAdapter!!.setOnItemClickListener { _, _, position ->
                if (fragment.isPlaying() && fragment.mSearchPosition == position) {
                    // Tapping the row that is already playing pauses it and clears every playing
                    // flag.
                    fragment.pause()
                    fragment.searchList.forEach { it.isPlaying = false }
                    fragment.searchGYAdapter?.notifyDataSetChanged()
                } else {
                    // Any other tap plays the tapped item, flags only its id, and clears the
                    // column list's flags so that only one list shows a playing row.
                    fragment.type = 1
                    fragment.play(fragment.searchList[position].audiourl)
                    fragment.searchList.forEach { it.isPlaying = it.id == fragment.searchList[position].id }
                    fragment.searchGYAdapter?.notifyDataSetChanged()
                    fragment.columnList.forEach { it.isPlaying = false }
                    fragment.columnGYListAdapter?.notifyDataSetChanged()
                }
                // The position is recorded in both branches, so a second tap on the same row
                // pauses it.
                fragment.mSearchPosition = position
            }
            fragment.searchGYAdapter!!.setSetListener(object : SearchGYAdapter.Linstener {
                override fun onClick(bean: ColumnListBean.Data) {
                    // The tapped item is stored in mAudioBean before checkAndRequestPermission
                    // runs.
                    fragment.mAudioBean = bean
                    fragment.checkAndRequestPermission()
                }
            })
        } catch (e: Exception) {
            finishRefresh()
            fragment.toException(e)
        }
    }

}
