package com.ys.weather.watch.rain.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.ys.weather.watch.rain.R

/**
 * Confirmation for revoking the privacy consent. Cancel only closes; confirming closes and tells
 * the listener.
 */
class DeleteUserDialogGY(activity: Activity) : Dialog(activity, R.style.dialog) {
    interface OnClickListen {
        fun onClickSure()
    }

    private var listen: OnClickListen? = null

    init {
        setContentView(R.layout.dialog_delete_gy)
        findViewById<TextView>(R.id.tv_content).setText(R.string.set_delete_user_tip)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            listen?.onClickSure()
        }
    }

    fun setSureListen(listen: OnClickListen) {
        this.listen = listen
    }
}
