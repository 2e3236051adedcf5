/*
 * Requests the sub-columns for the given id on the main thread, removes two named columns, selects
 * the first one left, and fills the fragment's adapter before loading its data list. All state
 * lives on the fragment: this callback writes its job, column list and selected id, and the click
 * listener reads them again on each tap. Any exception goes to toException.
 */
package com.ys.weather.watch.rain.ui.ring

import com.ys.weather.watch.rain.api.GYRetrofitClient
import com.ys.weather.watch.rain.api.VIDEO_URL
import com.ys.weather.watch.rain.util.GYLogUtils
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RingGetDataCallback(private val fragment: RingGYFragment) : (String?) -> Unit {
    override fun invoke(id: String?) {
        // The job is kept on the fragment so the fragment can reach it later.
        fragment.subColumnJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val map = HashMap<String, Any>()
                // A null id is sent as an empty string.
                map["a"] = id ?: ""
                map["id"] = "324821"
                map["px"] = 0
                map["ps"] = 20
                // Each request gets a fresh UUID with its hyphens removed, which leaves 32 hex
                // characters.
                map["tc"] = UUID.randomUUID().toString().replace("-", "")

                var columns: ArrayList<ColumnSutBean.Data.Col>
                GYRetrofitClient(VIDEO_URL).service.getColumnSub(
                    map
                ).data?.cols?.apply {
                    // Drop the banner and hot-songs columns from the sub-column list
                    columns = ArrayList()
                    for (i in this) {
                        if (i.name != "轮播图") {
                            columns.add(i)
                        }
                    }
                    fragment.cloumnSub = columns

                    columns = ArrayList()
                    for (i in fragment.cloumnSub!!) {
                        if (i.name != "抖音热歌") {
                            columns.add(i)
                        }
                    }
                    fragment.cloumnSub = columns

                    // If filtering leaves no columns, get(0) throws, and the catch block passes
                    // the error to toException.
                    fragment.cloumnSub?.get(0)!!.isSelected = true
                    fragment.subId = fragment.cloumnSub?.get(0)!!.id
                    GYLogUtils.e("subid " + fragment.cloumnSub?.get(0)!!.id)

                    fragment.columnGYSubAdapter?.setNewInstance(fragment.cloumnSub as MutableList<ColumnSutBean.Data.Col>?)
                    fragment.getDataList()
                    fragment.columnGYSubAdapter?.setOnItemClickListener { adapter, view, position ->
                        if (fragment.mSubPosition == position) ""
                        else {
                            // A tap on a different position pauses playback, moves the selection
                            // by id, resets paging to 0 and refreshes.
                            if (fragment.isPlaying()) {
                                fragment.pause()
                            }
                            fragment.mSubPosition = position
                            fragment.subId = fragment.cloumnSub?.get(position)!!.id
                            for (i in fragment.cloumnSub!!) {
                                // Items are matched by id, so columns that share an id are all
                                // selected together.
                                i.isSelected = i.id == fragment.subId
                            }
                            fragment.from = 0
                            fragment.toRefreshGetData()
                            fragment.columnGYSubAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            } catch (e: Exception) {
                fragment.toException(e)
            }
        }
    }
}
