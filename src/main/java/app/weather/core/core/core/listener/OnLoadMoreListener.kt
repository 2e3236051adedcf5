/*
 * A fun interface, so a lambda can be passed as the listener.
 */
package app.weather.core.core.core.listener

/** Told by the preloader (repository.LoadMorePreloader) when the next page should be loaded. */
fun interface OnLoadMoreListener {
    fun onLoadMore()
}
