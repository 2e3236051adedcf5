/*
 * Triggers loading of the next page from list binding: callers pass each bound position to preLoad
 * and manage isLoading themselves.
 */
package app.weather.core.core.core.repository

import com.chad.library.adapter.base.BaseQuickAdapter

import app.weather.core.core.core.listener.OnLoadMoreListener

open class LoadMorePreloader(private val baseQuickAdapter: BaseQuickAdapter<*, *>) {

    /**
     * 预加载
     */
    @JvmField
    var preLoadNumber = 1
    @JvmField
    var listener: OnLoadMoreListener? = null //加载更多

    @JvmField
    var isLoading //正在加载
             = false

    @JvmField
    var isLoadMoreEnable //加载更多使能
             = false

    /**
     * Calls onLoadMore only when enabled, not loading, a listener is set, and position is within
     * preLoadNumber of the adapter's last item; with the default 1, the last two positions qualify.
     */
    fun preLoad(position: Int) {
        if (isLoadMoreEnable) {
            if (!isLoading) {
                // With 20 items and preLoadNumber 1 the threshold is 18, so positions 18 and 19
                // fire. An empty adapter gives -2, so any position fires.
                if (position >= baseQuickAdapter.itemCount - 1 - preLoadNumber) {
                    if (listener != null) {
                        // preLoad never sets isLoading, so each qualifying call fires again until
                        // the caller sets it.
                        listener!!.onLoadMore()
                    }
                }
            }
        }
    }


}
