/*
 * Reads a Serializable extra from the activity's intent, cast unchecked to T; null when extras or
 * key are absent.
 */
package au.com.bratebex.locke.common.utils

import android.app.Activity

@Suppress("UNCHECKED_CAST")
fun <T : Any> Activity.getData(key: String): T? {
    return intent.extras?.getSerializable(key) as T?
}
