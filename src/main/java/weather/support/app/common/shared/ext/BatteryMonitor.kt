/*
 * One shared instance holds the latest battery temperature. watchBattery registers a receiver on
 * the application context, and every battery broadcast overwrites the value.
 */
package weather.support.app.common.shared.ext

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * The battery's reported temperature, in °C, kept current from the battery broadcasts.
 */
class BatteryMonitor private constructor() {
    var temperature: Double = 0.0

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            update(intent)
        }
    }

    /** Registers for the battery broadcasts; the sticky one gives the current reading at once. */
    fun watchBattery(context: Context) {
        // A non-null return is the last battery broadcast, so temperature is filled in before any
        // new broadcast arrives.
        context.applicationContext.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.let { update(it) }
    }

    // The battery reports tenths of a degree.
    private fun update(intent: Intent) {
        // A missing extra reads as 0. For example, 325 becomes 32.5 °C.
        temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0
    }

    companion object {
        /**
         * Created as soon as the companion is loaded; temperature stays 0.0 until watchBattery
         * runs.
         */
        private val instance = BatteryMonitor()

        fun getInstance(): BatteryMonitor = instance
    }
}
