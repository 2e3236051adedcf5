/*
 * Drives the ring page fragment inside a bare FragmentActivity under Robolectric, talking to
 * StubServer, and checks its column lists, paging, playback, search, search history and ringtone
 * setting. Each test first calls open(), which commits RingGYFragment and waits until the first
 * page of 20 rows is laid out. The small helpers then read views from the fragment's root view.
 * Replies and downloads finish off the main thread, so every check that depends on them goes
 * through settle, which keeps advancing the main looper in 50 ms steps. Ringtone tests register
 * LegacyMediaProvider under the media authority so the saved ringtone URI can be traced back to
 * its file path.
 */
package com.ys.weather.watch.rain.ring

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.download.storage.media.audio.task.RingFileUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.ys.weather.watch.rain.AppTest
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.StubServer
import com.ys.weather.watch.rain.ui.ring.FlowLayout
import com.ys.weather.watch.rain.ui.ring.RingGYFragment
import com.ys.weather.watch.rain.ui.ring.SearchHiUtils
import com.ys.weather.watch.rain.ui.ring.SetGYTingShowDialog
import com.ys.weather.watch.rain.ui.wb.WebGYActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

/** The ring page in a plain activity, against the stand-in ring server. */
@RunWith(RobolectricTestRunner::class)
class RingTest : AppTest() {
    /**
     * Set by open(); every test must call open() before touching these two fields or the helpers
     * below.
     */
    private lateinit var activity: FragmentActivity
    private lateinit var fragment: RingGYFragment

    /**
     * Runs before every test, so the server is up before open() sends its first request.
     */
    @Before
    fun server() {
        StubServer.ensureStarted()
        // Gives every ShadowMediaPlayer source a 20000 ms duration and no preparation delay, so
        // playback counts as started as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(20000, 0) }
    }

    /**
     * Uses setup() so the activity is resumed before the fragment is added. commitNow() attaches
     * the fragment at once rather than on a later looper pass. Waiting for both 20 items and
     * laid-out children means later row() calls find view holders.
     */
    private fun open() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = RingGYFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        settle { fragment.columnList.size == 20 && rv(R.id.re_column_list).childCount > 0 }
    }

    /** Runs the main looper (with frames and animations) until the condition holds. */
    private fun settle(cond: () -> Boolean) = waitFor {
        // Advances virtual time rather than real time, so posted delays and animations progress
        // while background threads deliver their replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        cond()
    }

    private fun <T : View> v(id: Int): T = fragment.requireView().findViewById(id)
    private fun rv(id: Int) = v<RecyclerView>(id)
    /**
     * The holder exists only for positions currently laid out, so the !! throws a
     * NullPointerException if pos is off screen or not yet bound.
     */
    private fun row(id: Int, pos: Int): View = rv(id).findViewHolderForAdapterPosition(pos)!!.itemView
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Types the word into the search box and presses the keyboard's search key. */
    private fun search(word: String) = v<EditText>(R.id.ring_r).run {
        setText(word)
        // Calls the editor action path directly, as a keyboard search key would, rather than
        // clicking a button.
        onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun pageShowsServerSubColumnsAndTheFirstOnesList() {
        open()
        // The adapter's data must hold exactly the server's four sub-columns, in this order.
        assertEquals(listOf("热门铃声", "经典老歌", "搞笑铃声", "轻音乐"), fragment.columnGYSubAdapter!!.data.map { it.name })
        // The first sub-column starts selected, which the test reads as its title being filled in
        // the second title view.
        assertEquals("热门铃声", text(row(R.id.re_column_sub, 0), R.id.tv_sub_title2))
        assertTrue(fragment.columnList.all { it.id.startsWith("324823") })
        assertEquals(fragment.columnList[0].title, text(row(R.id.re_column_list, 0), R.id.tv_ring_name))
        // Row numbers are shown 1-based, so position 0 displays the text 1.
        assertEquals("1", text(row(R.id.re_column_list, 0), R.id.tv_ring_num))

        row(R.id.re_column_sub, 1).performClick()
        // Clicking the second sub-column reloads the list with ids under a different prefix. It
        // also clears the first row's label, so the label marks only the selected sub-column.
        settle { fragment.columnList[0].id.startsWith("324825") && text(row(R.id.re_column_sub, 0), R.id.tv_sub_title2) == "" }
        assertEquals("经典老歌", text(row(R.id.re_column_sub, 1), R.id.tv_sub_title2))
    }

    @Test
    fun refreshAndLoadMorePageBy20AndStopAtTheEnd() {
        open()
        val layout = v<SmartRefreshLayout>(R.id.refreshLayout)
        // The server holds 45 rings in this sub-column. With pages of 20, the first load-more
        // brings 40 and the second brings the short page of 5, giving 45.
        for (size in listOf(40, 45)) {
            assertTrue(layout.autoLoadMore())
            settle { fragment.columnList.size == size && layout.state == RefreshState.None }
        }
        assertEquals(45, fragment.columnGYListAdapter!!.data.size)
        // The last page held fewer than 20 items, so the layout refuses any further load-more.
        assertFalse("the last page was short, so no more loading", layout.autoLoadMore())
        assertTrue(layout.autoRefresh())
        // A refresh drops back to the first page of 20, after which loading more is allowed again.
        settle { fragment.columnList.size == 20 && layout.state == RefreshState.None }
        assertTrue(layout.autoLoadMore())
    }

    @Test
    fun aFailedColumnRequestStillEndsTheRefresh() {
        open()
        val layout = v<SmartRefreshLayout>(R.id.refreshLayout)
        // With subId null the request cannot be built. The test checks that the layout still
        // leaves the refreshing state and that the 20 rows already loaded are kept.
        fragment.subId = null // no sub-column to ask for, so the request fails
        assertTrue(layout.autoRefresh())
        settle { layout.state == RefreshState.None }
        assertEquals(20, fragment.columnList.size)
    }

    @Test
    fun tappingARowPlaysAndMarksItTappingAgainPausesHidingPauses() {
        open()
        row(R.id.re_column_list, 1).performClick()
        // A playing row swaps its number text for the playing icon; the test waits for both the
        // player and the rebind.
        settle { fragment.isPlaying() && row(R.id.re_column_list, 1).findViewById<View>(R.id.iv_ring_num).visibility == View.VISIBLE }
        // Only the tapped item is flagged as playing; the first item stays false.
        assertEquals(listOf(false, true), fragment.columnList.take(2).map { it.isPlaying })
        assertEquals(View.GONE, row(R.id.re_column_list, 1).findViewById<View>(R.id.tv_ring_num).visibility)

        row(R.id.re_column_list, 1).performClick()
        // Pausing is checked with no settle, so the second tap must stop the player synchronously;
        // only the row rebind needs the looper.
        assertFalse(fragment.isPlaying())
        settle { row(R.id.re_column_list, 1).findViewById<View>(R.id.tv_ring_num).visibility == View.VISIBLE }
        assertTrue(fragment.columnList.none { it.isPlaying })

        row(R.id.re_column_list, 0).performClick()
        settle { fragment.isPlaying() }
        // Hiding the fragment must stop playback at once, with no looper pass in between.
        activity.supportFragmentManager.beginTransaction().hide(fragment).commitNow()
        assertFalse(fragment.isPlaying())
    }

    @Test
    fun caiLingOpensTheWebPageForTheRing() {
        open()
        // The tv_set_cl button on a row starts WebGYActivity rather than playing the ring.
        row(R.id.re_column_list, 0).findViewById<View>(R.id.tv_set_cl).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebGYActivity::class.java.name, intent.component!!.className)
        // The URL passed in the url extra must end with the ring's id as its wno parameter.
        assertTrue(intent.getStringExtra("url")!!.endsWith("wno=" + fragment.columnList[0].id))
    }

    @Test
    fun hotWordFillsTheBoxRecordsHistoryAndShowsResults() {
        open()
        val chips = v<FlowLayout>(R.id.fl_jishenyiqu)
        // The server's hot words arrive asynchronously as seven chips in the FlowLayout.
        settle { chips.childCount == 7 }
        val chip = chips.getChildAt(0) as TextView
        assertEquals("月光", chip.text.toString())
        chip.performClick()
        assertEquals("月光", v<EditText>(R.id.ring_r).text.toString())
        // A single chip click fills the box, stores the word in history and starts a search.
        assertEquals(listOf("月光"), SearchHiUtils().getHistoryList())
        assertEquals(View.VISIBLE, v<View>(R.id.ll_no_search_history).visibility)
        settle { fragment.searchList.isNotEmpty() && rv(R.id.re_ring_sslb).childCount > 0 }
        assertTrue(fragment.searchList.all { "月光" in it.title })
        // While results show, the search list layout is visible and the column area is gone.
        assertEquals(View.VISIBLE, v<View>(R.id.refreshLayout2).visibility)
        assertEquals(View.GONE, v<View>(R.id.ll_ring_column).visibility)
    }

    @Test
    fun searchedWordShowsMatchingRingsAnUnknownOneNotFound() {
        open()
        search("林一凡")
        settle { fragment.searchList.isNotEmpty() && rv(R.id.re_ring_sslb).childCount > 0 }
        // Every result must carry the searched word as its singer.
        assertTrue(fragment.searchList.all { it.singer == "林一凡" })
        assertEquals(fragment.searchList[0].title, text(row(R.id.re_ring_sslb, 0), R.id.tv_column_title))

        search("不存在的歌")
        // For a word with no match, the results list is hidden and wss shows a not-found message
        // built from the word.
        settle { v<View>(R.id.wss).visibility == View.VISIBLE }
        assertEquals("未搜索到不存在的歌铃声", v<TextView>(R.id.wss).text.toString())
        assertEquals(View.GONE, v<View>(R.id.re_ring_sslb).visibility)
        // History keeps search order, oldest first, with both the matched and the unmatched word
        // recorded.
        assertEquals(listOf("林一凡", "不存在的歌"), SearchHiUtils().getHistoryList())
    }

    @Test
    fun searchLoadMoreAppendsTheNextPageWhereTheListWas() {
        open()
        search("来电")
        val list = rv(R.id.re_ring_sslb)
        // The first search page holds 20 items; the server has 24 for this word.
        settle { fragment.searchList.size == 20 && list.childCount > 0 }
        list.scrollToPosition(19)
        // Scrolling to the last of 20 moves the first visible position above 0, which the final
        // assertion checks is kept after the append.
        settle { (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0 }
        assertTrue(v<SmartRefreshLayout>(R.id.refreshLayout2).autoLoadMore())
        // The second page adds the remaining 4, giving 24.
        settle { fragment.searchList.size == 24 && v<SmartRefreshLayout>(R.id.refreshLayout2).state == RefreshState.None }
        // Appending must not reset the list to the top.
        assertTrue((list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0)
    }

    @Test
    fun historyRowsDelete() {
        // History is stored before open(), so the fragment reads it when its view is created.
        SearchHiUtils().apply { insertHistory("小雨"); insertHistory("星河") }
        open()
        settle { rv(R.id.re_ring_ssls).childCount == 2 }
        assertEquals(View.VISIBLE, v<View>(R.id.ll_no_search_history).visibility)
        // The on-screen list is newest first, the reverse of getHistoryList's order.
        assertEquals("newest first", "星河", text(row(R.id.re_ring_ssls, 0), R.id.tv_name))
        row(R.id.re_ring_ssls, 0).findViewById<View>(R.id.iv_delete).performClick()
        // Deleting updates the stored history at once, with no looper pass.
        assertEquals(listOf("小雨"), SearchHiUtils().getHistoryList())
        settle { rv(R.id.re_ring_ssls).childCount == 1 }
        assertEquals("小雨", text(row(R.id.re_ring_ssls, 0), R.id.tv_name))
        row(R.id.re_ring_ssls, 0).findViewById<View>(R.id.iv_delete).performClick()
        assertTrue(SearchHiUtils().getHistoryList().isEmpty())
        // Once the last entry is deleted the history panel is hidden.
        assertEquals(View.GONE, v<View>(R.id.ll_no_search_history).visibility)
    }

    @Test
    fun historyKeepsEachWordOnceNewestLast() {
        val history = SearchHiUtils()
        history.insertHistory("月光")
        history.insertHistory("小雨")
        history.insertHistory("月光")
        // A repeated word is moved to the end rather than added twice, so the list stays oldest
        // first with each word once.
        assertEquals(listOf("小雨", "月光"), history.getHistoryList())
        // deleteHistoryList returns the list that remains after removal.
        assertEquals(listOf("月光"), history.deleteHistoryList("小雨"))
    }

    @Test
    fun setRingtoneDownloadsSetsItAndASecondTimeNeedsNoDownload() {
        // Granting storage permissions up front lets the ringtone flow go straight to the
        // download.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // setupContentProvider returns the provider instance, so its rows can be inspected later.
        val media = Robolectric.setupContentProvider(LegacyMediaProvider::class.java, MediaStore.AUTHORITY)
        open()
        val ring = fragment.columnList[0]
        val file = File(RingFileUtils.getRingPath(ring.audiourl))
        assertFalse(file.exists())
        row(R.id.re_column_list, 0).findViewById<View>(R.id.tv_set_ls).performClick()
        // The dialog appears only after the download and the ringtone write have finished.
        settle { ShadowDialog.getLatestDialog() is SetGYTingShowDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("尊享奇妙来电", dialog.findViewById<TextView>(R.id.tv_status).text.toString())
        // A complete download has exactly the byte size the server reports in mp3sz.
        assertEquals(ring.mp3sz.toLong(), file.length())
        assertEquals("100%", v<TextView>(R.id.tv_load_percent).text.toString())
        assertEquals(View.GONE, v<View>(R.id.ll_download).visibility)
        val ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE)
        // Insert ids are row count after insertion, so id 1 is rows[0]. The default ringtone's id
        // is turned back into a list index to check its _data path.
        assertEquals(file.path, media.rows[ContentUris.parseId(ringtone!!).toInt() - 1].getAsString(MediaStore.MediaColumns.DATA))

        dialog.findViewById<View>(R.id.tv_sure).performClick()
        assertFalse(dialog.isShowing)
        // The second click is not followed by settle; the assertions below expect the dialog to
        // already be showing.
        row(R.id.re_column_list, 0).findViewById<View>(R.id.tv_set_ls).performClick()
        // Already on disk: set at once, with no download thread to wait for.
        val again = ShadowDialog.getLatestDialog()
        assertNotSame(dialog, again)
        assertTrue(again.isShowing)
        // Only one row exists, so the second set found the file's row by its _data query instead
        // of inserting again.
        assertEquals("the file's row is used again", 1, media.rows.size)
    }

    @Test
    fun aDownloadEndingAfterThePageClosedIsNoCrash() {
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Robolectric.setupContentProvider(LegacyMediaProvider::class.java, MediaStore.AUTHORITY)
        open()
        // Uses the second ring so its file path differs from the first ring's.
        val file = File(RingFileUtils.getRingPath(fragment.columnList[1].audiourl))
        row(R.id.re_column_list, 1).findViewById<View>(R.id.tv_set_ls).performClick()
        // Removes the fragment while the download is still running, so its completion arrives with
        // no view attached.
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        settle { file.exists() }
        // Real time for the download thread to post its result after writing the file. The idle()
        // then runs that result on the main looper; the test passes if nothing throws.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun refusedPermissionShowsTheFailureDialog() {
        open()
        val ring = fragment.columnList[0]
        row(R.id.re_column_list, 0).findViewById<View>(R.id.tv_set_ls).performClick()
        // Robolectric records the permission request instead of showing a system prompt, so the
        // test answers it itself.
        val request = shadowOf(activity).lastRequestedPermission
        val denied = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        // Every requested permission is reported as denied, in the order requested.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied)
        settle { ShadowDialog.getLatestDialog() is SetGYTingShowDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("未开通相应权限，设置失败", dialog.findViewById<TextView>(R.id.tv_status).text.toString())
        // A refused permission must not leave a downloaded file behind.
        assertFalse(File(RingFileUtils.getRingPath(ring.audiourl)).exists())
    }
}

/**
 * Stand-in for the media provider of the Android versions this code targets (before Q, where an
 * app could store a file path in _data): rows of values, found again by _data.
 */
class LegacyMediaProvider : ContentProvider() {
    /**
     * Rows in insertion order; the 1-based position of a row is its id.
     */
    val rows = mutableListOf<ContentValues>()
    override fun onCreate() = true
    /**
     * Answers only with _id, matching rows whose _data equals the first selection argument; the
     * columns, where clause and sort order are ignored.
     */
    override fun query(uri: Uri, columns: Array<out String>?, where: String?, args: Array<out String>?, order: String?) =
        MatrixCursor(arrayOf(MediaStore.MediaColumns._ID)).apply {
            // A row's id is its index plus 1, the same id insert returned for it.
            rows.forEachIndexed { i, row -> if (row.getAsString(MediaStore.MediaColumns.DATA) == args?.get(0)) addRow(arrayOf(i + 1)) }
        }
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Throws a NullPointerException on null values, since every row must carry values to be
        // matched later.
        rows += values!!
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }
    /**
     * Reports the same type for every URI.
     */
    override fun getType(uri: Uri) = "audio/*"
    /**
     * Update and delete change nothing and report zero rows affected.
     */
    override fun update(uri: Uri, values: ContentValues?, where: String?, args: Array<out String>?) = 0
    override fun delete(uri: Uri, where: String?, args: Array<out String>?) = 0
}
