/*
 * Loads the hot-search words and turns each into a tappable chip in the fl_jishenyiqu flow layout.
 * The request runs in a coroutine on the main dispatcher, and its job is stored on the fragment.
 * Each chip's tap handler writes into the fragment's search state, history list and player, then
 * asks it to refresh the results. Any exception while requesting or building chips goes to the
 * fragment's toException.
 */
package com.ys.weather.watch.rain.ui.ring

import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.click
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.api.GYRetrofitClient
import com.ys.weather.watch.rain.api.VIDEO_URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.HashMap
import java.util.UUID

/**
 * Callback taking a search term; each call starts a new hot-list load on the main thread.
 */
class HotSearchCallback(private val fragment: RingGYFragment) : Function1<String?, Unit> {

    override fun invoke(str: String?) {
        // The job is kept in hotSearchJob. It runs on Main because it updates views after the
        // request returns.
        fragment.hotSearchJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val params = HashMap<String, Any>().apply {
                    // A null term is sent as an empty string.
                    put("a", str ?: "")
                    // A new random 32-character hex token is sent with every request.
                    put("tc", UUID.randomUUID().toString().replace("-", ""))
                }
                // Suspends until the reply arrives; if the fragment's view is gone by then,
                // requireView throws and the catch takes it.
                val hotList = GYRetrofitClient(VIDEO_URL).service.getRmSearchList(params)
                // Clear the previous chips so repeated calls replace the list instead of appending
                // to it.
                fragment.requireView().findViewById<FlowLayout>(R.id.fl_jishenyiqu).removeAllViews()
                // A null data list throws here and is handled by the catch below.
                hotList.data!!.forEachIndexed { i, _ ->
                    val hotView =
                        LayoutInflater.from(fragment.requireActivity()).inflate(R.layout.item_hot_word, null, false)
                    // The chip is inflated without a parent, so it takes the flow layout's default
                    // layout params when it is added.
                    val tvValue = hotView.findViewById<TextView>(R.id.tv_name)
                    tvValue.text = hotList.data!![i]
                    fragment.requireView().findViewById<FlowLayout>(R.id.fl_jishenyiqu).addView(hotView)
                    // Tapping a chip searches its text: it fills the box, records history, then
                    // refreshes.
                    tvValue.click {
                        fragment.toHideSoft()
                        // searchContent and the box both receive the tapped word before history is
                        // touched.
                        fragment.searchContent = hotList.data!![i]
                        fragment.requireView().findViewById<EditText>(R.id.ring_r).text =
                            Editable.Factory.getInstance().newEditable(hotList.data!![i])
                        // The word is stored before the list is read back, so the history shown
                        // already holds it.
                        fragment.searchHiUtils!!.insertHistory(hotList.data!![i])
                        val historyList = fragment.searchHiUtils!!.getHistoryList()
                        if (historyList.size > 0) {
                            fragment.requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility =
                                View.VISIBLE
                            // Reversed in place before it reaches the adapter, matching the
                            // newest-first order that showHistory gives.
                            historyList.reverse()
                            fragment.searchGYHistoryAdapter?.setNewInstance(historyList)
                            fragment.searchGYHistoryAdapter?.notifyDataSetChanged()
                            // The same adapter is set again on re_ring_ssls after its data is
                            // replaced.
                            fragment.requireView().findViewById<RecyclerView>(R.id.re_ring_ssls).adapter =
                                fragment.searchGYHistoryAdapter
                        } else {
                            fragment.requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility =
                                View.GONE
                        }
                        fragment.status = "flow"
                        // Playback is paused before the new search runs.
                        if (fragment.isPlaying()) {
                            fragment.pause()
                        }
                        // Resets the search offset, shows the result area and starts the search
                        // load.
                        fragment.toRefreshSearchData()
                    }
                }
            } catch (e: Exception) {
                // One handler covers a null list, a failed request and a missing view.
                fragment.toException(e)
            }
        }
    }
}
