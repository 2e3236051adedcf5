/*
 * Relays download-task events to the ring fragment's UI. The download panel is shown on start, its
 * percent text is updated while downloading, and it is hidden on cancel, pause, error or
 * completion. The fragment's toRing() is called once the file is complete or already present.
 * Every view change is posted through ThreadUtils.runOnUiThread and looks up views via
 * fragment.view, so nothing changes if the page is gone.
 */
package com.ys.weather.watch.rain.ui.ring

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.util.GYLogUtils
import com.ys.weather.watch.rain.util.ThreadUtils
import com.ys.weather.watch.rain.util.isInternetAvailable

import app.download.storage.media.audio.task.DownloadCallback
import app.download.storage.media.audio.task.DownloadTask

internal class DownloadVideoListener(private val fragment: RingGYFragment) : DownloadCallback {
    /**
     * Calls toRing() on the calling thread and touches no panel, unlike onCompleted.
     */
    override fun onAlreadyDownload() {
        GYLogUtils.e("download onAlreadyDownload")
        fragment.toRing()
    }

    override fun onCancel(downloadTask: DownloadTask?) {
        GYLogUtils.e("download onCancel")
        // The page may be gone by now; then there is no panel to hide.
        ThreadUtils.runOnUiThread {
            val downloadPanel = fragment.view?.findViewById<LinearLayout>(R.id.ll_download)
            downloadPanel?.visibility = View.GONE
        }
    }

    override fun onCompleted(downloadTask: DownloadTask?) {
        GYLogUtils.e("download onCompleted")
        ThreadUtils.runOnUiThread {
            val downloadPanel = fragment.view?.findViewById<LinearLayout>(R.id.ll_download)
            downloadPanel?.visibility = View.GONE
            // Runs after the panel is hidden, inside the same UI-thread block.
            fragment.toRing()
        }
    }

    override fun onDownloading(downloadTask: DownloadTask?) {
        GYLogUtils.e("download onDownloading")
        // toInt() drops any fraction of a fractional progress value, so 42.7 shows as "42%".
        ThreadUtils.runOnUiThread { fragment.view?.findViewById<TextView>(R.id.tv_load_percent)?.text = "${downloadTask?.progress?.toInt()}%" }
    }

    override fun onError(downloadTask: DownloadTask?, errorCode: Int) {
        GYLogUtils.e("download onError")
        ThreadUtils.runOnUiThread {
            // The toast appears only when there is no connection; otherwise an error just hides
            // the panel.
            if (!isInternetAvailable()) {
                // activity?.let skips the toast when the fragment has no activity.
                fragment.activity?.let { Toast.makeText(it, "网络连接异常！", Toast.LENGTH_LONG).show() }
            }
            val downloadPanel = fragment.view?.findViewById<LinearLayout>(R.id.ll_download)
            downloadPanel?.visibility = View.GONE
        }
    }

    override fun onPause(downloadTask: DownloadTask?) {
        GYLogUtils.e("download onPause")
        ThreadUtils.runOnUiThread {
            val downloadPanel = fragment.view?.findViewById<LinearLayout>(R.id.ll_download)
            downloadPanel?.visibility = View.GONE
        }
    }

    /**
     * Only logs; the panel first becomes visible in onStart.
     */
    override fun onPrepare(downloadTask: DownloadTask?) {
        GYLogUtils.e("download onPrepare")
    }

    override fun onStart(downloadTask: DownloadTask?) {
        GYLogUtils.e("download onStart")
        ThreadUtils.runOnUiThread {
            val downloadPanel = fragment.view?.findViewById<LinearLayout>(R.id.ll_download)
            downloadPanel?.visibility = View.VISIBLE
        }
    }
}
