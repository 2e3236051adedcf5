// Stand-in for the call-show SDK's CallShowApi (the call-show account service): it makes an
// account key for the app on a background thread and answers on the main thread; it stores nothing.
package app.callshow.base

import android.os.Handler
import android.os.Looper
import java.util.UUID

object CallShowApi {
    fun fetchAccountInfo(appId: String, debug: Boolean, appKey: String, callback: CallShowCallback) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            if (appId.isEmpty() || appKey.isEmpty()) {
                main.post { callback.error() }
            } else {
                val key = (if (debug) "debug-" else "") + "$appId-" + UUID.randomUUID()
                main.post { callback.callshowInfro(key) }
            }
        }.start()
    }
}
