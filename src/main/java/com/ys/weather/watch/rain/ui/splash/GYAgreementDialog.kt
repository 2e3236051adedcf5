/*
 * Builds and shows the agreement dialog in one call and returns it already showing; agree calls
 * onAgree and decline calls onDelay.
 */
package com.ys.weather.watch.rain.ui.splash

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.ys.weather.watch.rain.R

/**
 * The first-run agreement dialog: it can only be left through agree or decline.
 */
object GYAgreementDialog {
    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }

    /**
     * Back presses and outside taps are ignored because the dialog is not cancelable.
     */
    fun showAgreementDialog(activity: Activity, callBack: AgreementCallBack): AlertDialog =
        AlertDialog.Builder(activity)
            .setTitle(R.string.agreement_title)
            .setMessage(R.string.agreement_message)
            .setCancelable(false)
            .setPositiveButton(R.string.agreement_agree) { _, _ -> callBack.onAgree() }
            .setNegativeButton(R.string.agreement_decline) { _, _ -> callBack.onDelay() }
            .show()
}
