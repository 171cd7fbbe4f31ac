/*
 * Supplies a custom tab's start URL, its callback prefixes and the follow-up URI for each
 * callback.
 */
package au.com.bratebex.locke.common.webview

import android.net.Uri

abstract class CustomTabBaseViewModel {
    abstract val initialUrl : String
    abstract val callbackPrefixes : Set<String>
    abstract fun callbackUrl(url: String?) : Uri?
}
