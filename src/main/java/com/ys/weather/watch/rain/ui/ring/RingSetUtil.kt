/*
 * Sets the system default phone ringtone to an audio file. The path from RingFileUtils.getRingPath
 * is looked up in MediaStore by its DATA column; a matching row's id is reused, otherwise a new
 * ringtone row is inserted. The resulting content Uri goes to
 * RingtoneManager.setActualDefaultRingtoneUri. Listener.onSuccess is called only after that call
 * returns, and failures only show a toast. The cursor is closed in finally on every path,
 * including the early return.
 */
package com.ys.weather.watch.rain.ui.ring

import android.app.Activity
import android.content.ContentValues
import android.database.Cursor
import android.media.RingtoneManager
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import app.download.storage.media.audio.task.RingFileUtils

/**
 * Stateless singleton, so callers use setDefaultRing directly with no setup.
 */
object RingSetUtil {
    /**
     * There is no failure callback, so a caller waiting on this hears nothing when the change
     * fails.
     */
    interface Listener {
        fun onSuccess()
    }

    //设置铃声
    fun setDefaultRing(activity: Activity?, ringPath: String?, title: String?, artist: String?, listener: Listener?) {
        // Any exception, including a null activity at the !! below, ends the call with the failure
        // toast (when there is an activity to show it) and no onSuccess.
        var cursor: Cursor? = null
        try {
            val uri: Uri?
            val path: String = RingFileUtils.getRingPath(ringPath)
            // The content Uri is chosen from the path's location, so the query and the insert
            // below target the same audio table.
            val baseUri = MediaStore.Audio.Media.getContentUriForPath(path)
            cursor =
                activity!!.contentResolver.query(baseUri, arrayOf(MediaStore.Audio.Media._ID), MediaStore.MediaColumns.DATA+"=? ", arrayOf(path), null)
            if (cursor != null && cursor.moveToFirst()) {
                // If several rows share the path, moveToFirst takes the first one; for example, id
                // 42 gives baseUri with "/42" appended.
                val id: Int = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                uri = Uri.withAppendedPath(baseUri, "" + id)
                if (null == uri) {
                    Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
                } else {
                    RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri)
                    listener?.onSuccess()
                }
            } else {
                // With no row for the file, it is registered with IS_RINGTONE true and the
                // notification and alarm flags false.
                val values: ContentValues = ContentValues()
                values.put(MediaStore.MediaColumns.DATA, path)
                values.put(MediaStore.MediaColumns.TITLE, title)
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*")
                values.put(MediaStore.Audio.Media.ARTIST, artist)
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true)
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false)
                values.put(MediaStore.Audio.Media.IS_ALARM, false)
                values.put(MediaStore.Audio.Media.IS_MUSIC, true)
                if (activity.contentResolver == null) {
                    Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
                    // Returning inside try still runs finally, so the cursor is closed here too.
                    return
                }
                // insert gives the new row's Uri, or null when the provider rejects the row, which
                // the check below turns into the failure toast.
                uri = activity.contentResolver.insert(baseUri, values)
                if (null == uri) {
                    Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
                } else {
                    RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri)
                    listener?.onSuccess()
                }
            }
        } catch (e: Exception) {
            if (activity != null) Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
        } finally {
            cursor?.close()
        }
    }

}
