package com.ys.weather.watch.rain.ui.home

import u3169u3168u3168u3169.u3167u3168u3168u316au3168u3169u3167.u316au3168u3169u3168u3167.u316au3168u3169u3168u3167.u316au3168u3169u3168u3167.RefreshLayout

/**
 * 结束刷新回调
 */
class RefreshRunnable(val refreshLayout: RefreshLayout) : Runnable {
    /**
     * Runs finishRefresh as a task, so ending a refresh can be posted or delayed.
     */
    override fun run() {
        refreshLayout.finishRefresh()
    }

}
