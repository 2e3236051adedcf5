/*
 * Runnable that, when run, ends the refresh state of the RefreshLayout it holds.
 */
package com.ys.weather.watch.rain.ui.home

import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 结束刷新回调
 */
class RefreshRunnable(val refreshLayout: RefreshLayout) : Runnable {
    override fun run() {
        refreshLayout.finishRefresh()
    }

}
