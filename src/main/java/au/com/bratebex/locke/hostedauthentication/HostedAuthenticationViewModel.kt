/*
 * Drives a hosted login or sign-up page. It opens the URL for the given link relation and handles
 * redirects to the app's auth redirect URI. A redirect without a code becomes an error-page URL. A
 * redirect with a code either runs the token exchange and then the client auth exchange, or hands
 * the code to the code-exchange route, depending on useTokenExchangeFlow; both paths pass on the
 * PKCE verifier from the same link relation.
 */
package au.com.bratebex.locke.hostedauthentication

import android.net.Uri

import au.com.bratebex.locke.Locke
import au.com.bratebex.locke.Result
import au.com.bratebex.locke.codeexchange.CodeExchangeData
import au.com.bratebex.locke.common.navigation.Navigator
import au.com.bratebex.locke.common.navigation.Route
import au.com.bratebex.locke.common.utils.PKCE
import au.com.bratebex.locke.common.webview.CustomTabBaseViewModel
import au.com.bratebex.locke.config.Config
import au.com.bratebex.locke.tokenexchange.ClientAuthExchangeRequest
import au.com.bratebex.locke.tokenexchange.TokenExchangeData
import au.com.bratebex.locke.tokenexchange.TokenExchangeRequest
import au.com.bratebex.locke.tokenexchange.TokenExchangeResponse

class HostedAuthenticationViewModel(
    private val navigator: Navigator,
    linkRelation: Config.LinkRelation
) : CustomTabBaseViewModel() {

    override val initialUrl: String = Locke.instance.linkTo(linkRelation)
    override val callbackPrefixes: Set<String> = setOf(Locke.instance.authRedirectUri)
    /**
     * Initialised after initialUrl, so for an unsupported relation linkTo has already run before
     * getPKCE throws.
     */
    private val pkce: PKCE = getPKCE(linkRelation)
    override fun callbackUrl(url: String?): Uri? =
        Uri.parse(url).run {
            when (val authCode = getQueryParameter("code")) {
                // Example: a start URL with ?client_id=a&state=s and a redirect with ?error=denied
                // give errorHandlingURL?client_id=a&state=s&error=denied.
                null, "" -> onAuthError(currentUri = this, hostedAuthUri = Uri.parse(initialUrl))
                else -> if (Locke.instance.useTokenExchangeFlow) {
                    onAuthSuccess(currentUri = this, codeVerifier = pkce.codeVerifier)
                } else {
                    // Passes the raw code and verifier on and closes this screen.
                    navigator.navigateToAndFinish(
                        Route.CodeExchange(CodeExchangeData(code = authCode, codeVerifier = pkce.codeVerifier))
                    )
                    null
                }
            }
        }

    /**
     * Each name is appended once, with its first value, start-URL parameters before redirect
     * parameters, after any parameters already on errorHandlingURL.
     */
    private fun onAuthError(currentUri: Uri, hostedAuthUri: Uri): Uri {
        return Locke.instance.config.errorHandlingURL.buildUpon().apply {
            hostedAuthUri.queryParameterNames.forEach {
                appendQueryParameter(it, hostedAuthUri.getQueryParameter(it))
            }
            currentUri.queryParameterNames.forEach {
                appendQueryParameter(it, currentUri.getQueryParameter(it))
            }
        }.build()
    }

    private fun onAuthSuccess(currentUri: Uri, codeVerifier: String): Uri? {

        // Parameters with a null value are dropped, and a repeated name keeps only its first
        // value.
        val queryMap = currentUri.queryParameterNames.mapNotNull { queryKey ->
            currentUri.getQueryParameter(queryKey)?.let { queryValue ->
                queryKey to queryValue
            }
        }.toMap()

        TokenExchangeRequest().exchange(
            TokenExchangeData(queryMap, codeVerifier)
        ) { result: Result<TokenExchangeResponse> ->
            when (result) {
                is Result.Success -> {
                    // On success, the client auth exchange takes over, using this navigator.
                    ClientAuthExchangeRequest(navigator).clientAuthExchange(result)
                }
                is Result.Error -> {
                    // On failure, the listener receives the error and the screen closes.
                    Locke.instance.eventListener?.onLoginFailure(result.error)
                    navigator.finish()
                }
            }
        }
        // Returns at once; the exchange result arrives later through the callback.
        return null
    }

    private fun getPKCE(linkRelation: Config.LinkRelation): PKCE {
        return when (linkRelation) {
            is Config.LinkRelation.SignUp -> linkRelation.pkce
            is Config.LinkRelation.Login -> linkRelation.pkce
            else -> throw IllegalArgumentException("HostedAuthenticationViewModel only accept Login and Signup Link Relation")
        }
    }
}
