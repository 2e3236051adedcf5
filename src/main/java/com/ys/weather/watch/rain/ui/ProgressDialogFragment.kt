package com.ys.weather.watch.rain.ui

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A modal progress dialog with a message.
 */
class ProgressDialogFragment : DialogFragment() {
    @StringRes
    private var message: Int = 0

    fun show(fragmentManager: FragmentManager, @StringRes message: Int, isCancelable: Boolean) {
        this.message = message
        this.isCancelable = isCancelable
        show(fragmentManager, "progress_dialog")
    }

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ProgressDialog(requireContext()).apply { setMessage(getString(message)) }

    companion object {
        fun newInstance() = ProgressDialogFragment()
    }
}
