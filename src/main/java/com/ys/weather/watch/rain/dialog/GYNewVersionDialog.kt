package com.ys.weather.watch.rain.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.ys.weather.watch.rain.R

/**
 * A newer version: its number and notes; "立即更新" opens the download link. A must-update
 * version cannot be dismissed and offers no "以后再说".
 */
class GYNewVersionDialog(
    activity: Activity,
    versionId: String,
    versionBody: String,
    downloadUrl: String,
    mustUpdate: Boolean
) : Dialog(activity, R.style.dialog) {
    init {
        setContentView(R.layout.dialog_new_version)
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.tv_version_id).text = activity.getString(R.string.ver_title, versionId)
        findViewById<TextView>(R.id.tv_version_body).text = versionBody
        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            if (!mustUpdate) dismiss()
        }
        val later = findViewById<TextView>(R.id.tv_later)
        later.visibility = if (mustUpdate) View.GONE else View.VISIBLE
        later.setOnClickListener { dismiss() }
    }
}
