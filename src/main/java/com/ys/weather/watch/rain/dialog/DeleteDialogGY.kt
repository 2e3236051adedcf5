package com.ys.weather.watch.rain.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.ys.weather.watch.rain.R

/**
 * Account removal confirmation: mode 0 is the first warning, mode 1 the final confirmation.
 * Cancel only closes; agreeing closes and tells the listener.
 */
class DeleteDialogGY(activity: Activity, mode: Int) : Dialog(activity, R.style.dialog) {
    interface OnClickListen {
        fun onClickAgree()
    }

    private var listen: OnClickListen? = null

    init {
        setContentView(R.layout.dialog_delete_gy)
        findViewById<TextView>(R.id.tv_content).setText(if (mode == 0) R.string.set_delete_tip0 else R.string.set_delete_tip1)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            listen?.onClickAgree()
        }
    }

    fun setSurekListen(listen: OnClickListen) {
        this.listen = listen
    }
}
