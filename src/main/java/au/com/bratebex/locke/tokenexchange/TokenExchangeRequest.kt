/*
 * Posts an OAuth authorization-code grant to the link Locke resolves for token exchange, and wraps
 * the reply in a TokenExchangeResponse.
 */
package au.com.bratebex.locke.tokenexchange

import android.webkit.CookieManager
import au.com.bratebex.locke.Locke
import au.com.bratebex.locke.Result
import au.com.bratebex.locke.common.network.HttpRequest
import au.com.bratebex.locke.config.Config

class TokenExchangeRequest : HttpRequest(), TokenExchangeRequestType {
    /**
     * Supplies the base request with the cookie manager held by Locke.
     */
    override fun getCookieManager(): CookieManager = Locke.instance.cookieManager

    override fun exchange(data: TokenExchangeData, completionHandler: (Result<TokenExchangeResponse>) -> Unit) {
        // The queries are added last, so a query key such as client_id overrides the fixed value
        // of the same name.
        val params = mapOf(
            Pair("code_verifier", data.codeVerifier),
            Pair("redirect_uri", Locke.instance.authRedirectUri),
            Pair("grant_type", "authorization_code"),
            Pair("client_id", Locke.instance.clientId)
        ) + data.queries

        post(
            link = Locke.instance.linkTo(Config.LinkRelation.TokenExchange),
            parameters = params,
            completionHandler = completionHandler
        ) { TokenExchangeResponse(it) }
    }
}
