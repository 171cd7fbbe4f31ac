/*
 * Adapts a platform WebResourceError to WebResourceErrorX, reading its code and description on
 * each access.
 */
package rea.react.webkit

import android.webkit.WebResourceError
import rea.react.webkit.IncognitoWebView.WebResourceErrorX

class CompatibleWebResourceError(private val error: WebResourceError) : WebResourceErrorX() {
    override val errorCode: Int
        get() = error.errorCode

    override val description: CharSequence
        get() = error.description
}
