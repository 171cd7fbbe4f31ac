/*
 * Passes debug and warning messages straight to Android's log under the caller's tag.
 */
package au.com.bratebex.locke.common.utils

import android.util.Log

internal object Logger {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun w(tag: String, message: String) {
        Log.w(tag, message)
    }
}
