/*
 * Loads one page of column items for RingGYFragment in a coroutine on the main thread, then merges
 * that page into the fragment's list and adapter. The fragment's from value decides two things:
 * which refresh indicator gets closed, and whether the page replaces columnList or is added to it.
 * After each successful load, the adapter's click handlers are attached again. Any failure closes
 * the same indicator and is handed to the fragment's toException.
 */
package com.ys.weather.watch.rain.ui.ring

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.api.GYRetrofitClient
import com.ys.weather.watch.rain.api.VIDEO_URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.HashMap
import java.util.UUID

class ColumnListCallback(val fragment: RingGYFragment) : (String?) -> Unit{
    override fun invoke(search: String?) {

        // The scope is created fresh on every call, so this job is not tied to the fragment's
        // lifecycle; the only handle to it is the reference stored in columnListJob.
        fragment.columnListJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val mapParams: HashMap<String, Any> = java.util.HashMap()
                mapParams["a"] = search ?: ""
                // subId must be set before this runs; if it is null, the NullPointerException
                // lands in the catch below and is handled like a failed request.
                mapParams["id"] = fragment.subId!!
                mapParams["px"] = fragment.from
                // The page size here must match the 20 used in the load-more check below.
                mapParams["ps"] = 20
                mapParams["tc"] = UUID.randomUUID().toString().replace("-", "")
                val response = GYRetrofitClient(VIDEO_URL).service.getColumnList(mapParams)
                // A from of 0 is treated as a first-page refresh; any other value is treated as a
                // load-more request.
                if (fragment.from == 0) {
                    fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                } else {
                    fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                }
                response.data?.let {
                    // A page shorter than the requested size means there is nothing more to load
                    if (it.size < 20) {
                        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
                    } else {
                        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
                    }
                    if (fragment.from == 0) {
                        // The first page replaces the list outright. Later pages are appended, so
                        // two full pages give 40 items.
                        fragment.columnList = it as MutableList<ColumnListBean.Data>
                        fragment.columnGYListAdapter?.setNewInstance(fragment.columnList)
                    } else {
                        fragment.columnList.addAll(it as MutableList<ColumnListBean.Data>)
                        fragment.columnGYListAdapter?.setList(fragment.columnList)
                    }
                    fragment.columnGYListAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                            // Tapping the row that is already playing pauses it and clears every
                            // flag. Any other tap plays that row and flags only the item whose id
                            // matches. Either way, mPosition is updated to the tapped position.
                            if (fragment.isPlaying() && fragment.mPosition == position) {
                                fragment.pause()
                                for (data in fragment.columnList) {
                                    data.isPlaying = false
                                }
                                fragment.columnGYListAdapter?.notifyDataSetChanged()
                            } else {
                                fragment.type = 0
                                fragment.play(fragment.columnList[position].audiourl)
                                for (data in fragment.columnList) {
                                    data.isPlaying = data.id == fragment.columnList[position].id
                                }
                                fragment.columnGYListAdapter?.notifyDataSetChanged()
                            }
                            fragment.mPosition = position
                        }
                    })
                    // The item is stored in mAudioBean before checkAndRequestPermission runs, so
                    // that method can read the chosen item.
                    fragment.columnGYListAdapter!!.setSetListener(object : ColumnGYListAdapter.Linstener {
                        override fun onClick(data: ColumnListBean.Data) {
                            fragment.mAudioBean = data
                            fragment.checkAndRequestPermission()
                        }
                    })
                }
            } catch (e: Exception) {
                // On failure, the indicator closed here is the same one the success path would
                // have closed.
                if (fragment.from == 0) {
                    fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                } else {
                    fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                }
                fragment.toException(e)
            }
        }
    }
}
