/*
 * Runs the ringtone page: it wires the column tabs, the paged column list, search results, hot
 * words and history to their adapters, and showSearch swaps the column area for the search area.
 * Loads go through callback objects that are handed this fragment, and onDestroy cancels the four
 * job fields. One MediaPlayer is rebuilt for each play call. Setting a ringtone goes through
 * checkAndRequestPermission, which re-enters itself after each permission result until both grants
 * are in place.
 */
package com.ys.weather.watch.rain.ui.ring

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.storage.media.audio.task.RingFileUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.ui.base.BaseGYFragment
import com.ys.weather.watch.rain.util.GYLogUtils
import com.ys.weather.watch.rain.util.GYToastUtils
import com.ys.weather.watch.rain.util.isInternetAvailable
import kotlinx.coroutines.Job

/**
 * Ringtone page: sub-column tabs with their ranked list, hot words, search history and search
 * results; a row plays on tap and can be set as the phone's ringtone.
 */
class RingGYFragment : BaseGYFragment() {
    /**
     * Job handles for the loads; onDestroy cancels each non-null one, and HotSearchCallback fills
     * hotSearchJob.
     */
    var subColumnJob: Job? = null
    var columnListJob: Job? = null
    var searchJob: Job? = null
    var hotSearchJob: Job? = null

    var cloumnSub: List<ColumnSutBean.Data.Col>? = null
    var subId: String? = null
    var mSubPosition = 0
    var columnGYSubAdapter: ColumnGYSubAdapter? = null

    /** Offset of the column page to load; pages hold 20. */
    var from = 0
    var columnList: MutableList<ColumnListBean.Data> = ArrayList()
    var mPosition = -1
    var columnGYListAdapter: ColumnGYListAdapter? = null

    var searchContent: String? = null
    /**
     * Offset of the search page: reset to 0 on refresh and on a new search, raised by 20 on
     * load-more.
     */
    var searchFrom = 0
    var searchList: MutableList<ColumnListBean.Data> = ArrayList()
    var mSearchPosition = -1
    var searchGYAdapter: SearchGYAdapter? = null
    var searchHiUtils: SearchHiUtils? = null
    var searchGYHistoryAdapter: SearchGYHistoryAdapter? = null

    /** How the current search began: "flow" from a hot word, "input" from the box. */
    var status = ""

    /** Which list the playing row is in: 0 the column list, 1 the search results. */
    var type = 0
    /**
     * The row picked for download and ringtone setting; toRing does nothing while it is null.
     */
    var mAudioBean: ColumnListBean.Data? = null
    /**
     * Created anew on each play and released in onDestroy; null before the first play.
     */
    private var mediaPlayer: MediaPlayer? = null

    override fun setLayoutResId() = R.layout.fragment_ring

    override fun initView() {
        val view = requireView()
        columnGYSubAdapter = ColumnGYSubAdapter()
        view.findViewById<RecyclerView>(R.id.re_column_sub).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = columnGYSubAdapter
        }
        columnGYListAdapter = ColumnGYListAdapter()
        view.findViewById<RecyclerView>(R.id.re_column_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = columnGYListAdapter
        }
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshListener { toRefreshGetData() }
            // Load-more steps the offset by one page of 20; pull-to-refresh puts it back to 0
            // through toRefreshGetData.
            setOnLoadMoreListener {
                from += 20
                getDataList()
            }
        }
        searchGYAdapter = SearchGYAdapter()
        view.findViewById<RecyclerView>(R.id.re_ring_sslb).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = searchGYAdapter
        }
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout2).apply {
            // Same paging rules as the column list, applied to searchFrom.
            setOnRefreshListener {
                searchFrom = 0
                SearchListCallback(this@RingGYFragment)(null)
            }
            setOnLoadMoreListener {
                searchFrom += 20
                SearchListCallback(this@RingGYFragment)(null)
            }
        }
        searchHiUtils = SearchHiUtils()
        searchGYHistoryAdapter = SearchGYHistoryAdapter().apply {
            setDeleteListener(object : SearchGYHistoryAdapter.Linstener {
                override fun onClick(item: String) {
                    // Deleting an entry redraws history from the list that deleteHistoryList
                    // returns.
                    showHistory(searchHiUtils!!.deleteHistoryList(item))
                }
            })
        }
        view.findViewById<RecyclerView>(R.id.re_ring_ssls).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = searchGYHistoryAdapter
        }
        // Stored history appears at start; its block is hidden when there is none.
        showHistory(searchHiUtils!!.getHistoryList())
        view.findViewById<EditText>(R.id.ring_r).apply {
            // The typed text is trimmed, and search ignores what is left if it is empty.
            setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) search(v.text.toString().trim())
                // Returns true only for the search action, so other editor actions keep their
                // default handling.
                actionId == EditorInfo.IME_ACTION_SEARCH
            }
            // An emptied box brings the columns back.
            doAfterTextChanged {
                if (it.isNullOrEmpty()) {
                    // Playback pauses too, so a result ring stops when the results are hidden.
                    if (isPlaying()) pause()
                    showSearch(false)
                }
            }
        }
    }

    override fun initData() {
        // Starts the tab load and the hot-word load; the null term makes the hot-word request send
        // an empty string.
        RingGetDataCallback(this)(null)
        HotSearchCallback(this)(null)
    }

    fun toRefreshGetData() {
        from = 0
        getDataList()
    }

    fun getDataList() {
        ColumnListCallback(this)(null)
    }

    /**
     * Shared by typed searches and hot-word chips; both set searchContent and history before
     * calling it.
     */
    fun toRefreshSearchData() {
        searchFrom = 0
        showSearch(true)
        requireView().findViewById<View>(R.id.re_ring_sslb).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.wss).visibility = View.GONE
        SearchListCallback(this)(null)
    }

    private fun search(word: String) {
        // An empty word starts nothing and stores no history.
        if (word.isEmpty()) return
        toHideSoft()
        searchContent = word
        val box = requireView().findViewById<EditText>(R.id.ring_r)
        // The box is rewritten only when its text differs from the word, as when "  rain " was
        // trimmed to "rain".
        if (box.text.toString() != word) box.setText(word)
        searchHiUtils!!.insertHistory(word)
        showHistory(searchHiUtils!!.getHistoryList())
        status = "input"
        if (isPlaying()) pause()
        toRefreshSearchData()
    }

    /**
     * The column area and the search results are never shown together: true shows results, false
     * shows columns.
     */
    private fun showSearch(searching: Boolean) {
        requireView().findViewById<View>(R.id.ll_ring_column).visibility = if (searching) View.GONE else View.VISIBLE
        requireView().findViewById<View>(R.id.refreshLayout2).visibility = if (searching) View.VISIBLE else View.GONE
    }

    private fun showHistory(list: List<String>) {
        requireView().findViewById<View>(R.id.ll_no_search_history).visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        // The adapter gets a reversed copy, so the caller's list stays as it was and the last
        // stored word comes first.
        searchGYHistoryAdapter?.setNewInstance(list.reversed().toMutableList())
    }

    fun play(url: String?) {
        // Any earlier player is released first, so only one ring sounds; start waits for the
        // asynchronous prepare.
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer()
        try {
            mediaPlayer!!.apply {
                setDataSource(url)
                // The completion handler reads type when the ring ends, so it clears the list that
                // type names at that moment.
                setOnPreparedListener { it.start() }
                // A finished ring is no longer marked in its list.
                setOnCompletionListener {
                    (if (type == 0) columnList else searchList).forEach { it.isPlaying = false }
                    (if (type == 0) columnGYListAdapter else searchGYAdapter)?.notifyDataSetChanged()
                }
                // Preparation runs in the background; a setDataSource failure is reported through
                // toException.
                prepareAsync()
            }
        } catch (e: Exception) {
            toException(e)
        }
    }

    fun pause() {
        // Does nothing when no player exists or it is not playing.
        mediaPlayer?.let { if (it.isPlaying) it.pause() }
    }

    /**
     * False before the first play and after onDestroy, when no player exists.
     */
    fun isPlaying(): Boolean = mediaPlayer?.isPlaying == true

    /** Asks for write-settings, then storage; with both granted the ring of mAudioBean downloads. */
    fun checkAndRequestPermission() {
        val activity = requireActivity()
        // From API 23 the write-settings grant comes first; the settings screen reports back
        // through onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(activity)) {
            startActivityForResult(
                Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.packageName)),
                REQUEST_WRITE_SETTINGS
            )
            return
        }
        // If either storage permission is missing, both are requested; the answer arrives in
        // onRequestPermissionsResult.
        if (STORAGE.any { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }) {
            requestPermissions(STORAGE, REQUEST_STORAGE)
            return
        }
        requireView().findViewById<TextView>(R.id.tv_load_percent).text = "0%"
        RingFileUtils.downloadRing(mAudioBean?.audiourl, DownloadVideoListener(this))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the write-settings request is handled here; once it is granted, the whole check
        // runs again and moves on to storage.
        if (requestCode != REQUEST_WRITE_SETTINGS) return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(requireContext())) {
            checkAndRequestPermission()
        } else {
            showPermissionFail()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_STORAGE) return
        // An empty result, as when the request is interrupted, counts as a denial.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            checkAndRequestPermission()
        } else {
            showPermissionFail()
        }
    }

    private fun showPermissionFail() {
        SetGYTingShowDialog(requireActivity(), 1).apply { setSureListener(PermissionFailListener()) }.show()
    }

    /** Sets the downloaded ring of mAudioBean as the phone's ringtone. */
    fun toRing() {
        val bean = mAudioBean ?: return
        // Only success is handled here: it shows SetGYTingShowDialog with 0.
        RingSetUtil.setDefaultRing(activity, bean.audiourl, bean.title, bean.singer, object : RingSetUtil.Listener {
            override fun onSuccess() {
                SetGYTingShowDialog(requireActivity(), 0).show()
            }
        })
    }

    fun toException(e: Exception) {
        GYLogUtils.e("ring: $e")
        // The error is always logged; the toast appears only when the device is offline.
        if (!isInternetAvailable()) {
            GYToastUtils.showShort("网络连接异常！")
        }
    }

    fun toHideSoft() {
        val box = requireView().findViewById<EditText>(R.id.ring_r)
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(box.windowToken, 0)
        box.clearFocus()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding the fragment pauses playback; showing it again does not resume it.
        if (hidden && isPlaying()) pause()
    }

    /**
     * Cancels all four jobs and frees the player before the base class is destroyed.
     */
    override fun onDestroy() {
        subColumnJob?.cancel()
        columnListJob?.cancel()
        searchJob?.cancel()
        hotSearchJob?.cancel()
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }

    companion object {
        private const val REQUEST_WRITE_SETTINGS = 11
        private const val REQUEST_STORAGE = 12
        private val STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
