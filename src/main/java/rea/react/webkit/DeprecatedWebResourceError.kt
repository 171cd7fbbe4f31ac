/*
 * Wraps raw error values as WebResourceErrorX; a null description becomes the code as text.
 */
package rea.react.webkit

import rea.react.webkit.IncognitoWebView.WebResourceErrorX

class DeprecatedWebResourceError(private val rawDescription: String?, override val errorCode: Int) : WebResourceErrorX() {
    override val description: CharSequence
        get() = rawDescription ?: "$errorCode"
}
