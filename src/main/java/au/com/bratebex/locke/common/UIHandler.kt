/*
 * Runs a block on the main thread, inline if already there, otherwise posted to run later.
 */
package au.com.bratebex.locke.common

import android.os.Handler
import android.os.Looper

internal object UIHandler {
    val uiHandler = Handler(Looper.getMainLooper())

    fun run(f: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            f()
        } else {
            uiHandler.post(f)
        }
    }
}
