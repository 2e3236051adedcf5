package app.weather.core.core.core.repository

import com.chad.library.adapter.base.BaseQuickAdapter

import app.weather.core.core.core.listener.OnLoadMoreListener

open class SplashRepository(baseQuickAdapter: BaseQuickAdapter<*, *>) {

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
     * Calls onLoadMore only when enabled, not loading, a listener is set, and position <=
     * preLoadNumber; with the default 1, positions 0 and 1 qualify.
     */
    fun preLoad(position: Int) {
        if (isLoadMoreEnable) {
            if (!isLoading) {
                if (position <= preLoadNumber) {
                    if (listener != null) {
                        listener!!.onLoadMore()
                    }
                }
            }
        }
    }


}
