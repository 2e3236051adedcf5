package com.ys.weather.watch.rain.ui.ring

/**
 * Closing the dialog after a failed permission does nothing.
 */
class PermissionFailListener : SetGYTingShowDialog.Linstener {
    override fun onClick() {
        // No action on click
    }

}
