/*
 * Sends a code exchange as an HTTP GET to Locke's configured exchange URI. It uses Locke's shared
 * cookie manager, the same one the view model flushes after completion.
 */
package au.com.bratebex.locke.codeexchange

import android.webkit.CookieManager
import au.com.bratebex.locke.Locke
import au.com.bratebex.locke.Result
import au.com.bratebex.locke.common.network.HttpRequest

internal class CodeExchangeRequest : HttpRequest(), CodeExchangeRequestType {

    override fun getCookieManager(): CookieManager? = Locke.instance.cookieManager

    override fun exchange(data: CodeExchangeData, completionHandler: (Result<CodeExchangeResponse>) -> Unit) {
        // The code, the verifier and Locke's auth redirect URI are sent as parameters; the
        // trailing lambda builds an empty CodeExchangeResponse.
        val params = mapOf(
            "code" to data.code,
            "code_verifier" to data.codeVerifier,
            "redirect_uri" to Locke.instance.authRedirectUri
        )

        get(Locke.instance.codeExchangeUri, params, completionHandler) { CodeExchangeResponse() }
    }
}
