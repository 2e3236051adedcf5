/*
 * A non-cancelable dialog that reports the result of setting a ringtone. Status 0 shows the
 * success image and text, and any other status shows the missing-permission failure message. Only
 * tv_sure closes it, and that tap calls the listener from setSureListener before dismissing.
 * initView runs in onCreate after setContentView, because findViewById needs the inflated layout.
 */
package com.ys.weather.watch.rain.ui.ring

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ys.weather.watch.rain.R

class SetGYTingShowDialog(private val activity: Activity, private val status: Int = 0) : Dialog(activity, R.style.dialog), View.OnClickListener {
    private var mLinstener: Linstener? = null

    interface Linstener {
        fun onClick()
    }

    private fun initView() {
        if (status == 0) {
            findViewById<ImageView>(R.id.iv_head).setImageResource(R.mipmap.lr_zfece)
            findViewById<TextView>(R.id.tv_status).text = "尊享奇妙来电"
        } else {
            findViewById<ImageView>(R.id.iv_head).setImageResource(R.mipmap.lr_zean)
            findViewById<TextView>(R.id.tv_status).text = "未开通相应权限，设置失败"
        }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // The listener runs before dismiss, while the dialog is still showing.
        mLinstener?.onClick()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_set_ting)
        // Together with setCancelable(false), this ignores back presses and outside taps, leaving
        // tv_sure as the only way to close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initView()
    }

    fun setSureListener(linstener: Linstener?) {
        mLinstener = linstener
    }
}
