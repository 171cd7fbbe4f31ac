/*
 * Closed set of navigation destinations: each subtype carries only its screen's data (a URL, an
 * access token or code-exchange data), so a when over Route can cover every case.
 */
package au.com.bratebex.locke.common.navigation

import au.com.bratebex.locke.codeexchange.CodeExchangeData
import au.com.bratebex.locke.config.ClickThroughSource

sealed class Route {
    object PersonalInformation : Route()
    data class OpenURL(val url: String) : Route()
    /**
     * Both fields default to null, so LogInHostedUI() needs no arguments.
     */
    data class LogInHostedUI(
        val clickThroughSource: ClickThroughSource? = null,
        val urlFragment: String? = null
    ) : Route()

    data class CreateAccountHostedUI(
        val clickThroughSource: ClickThroughSource? = null
    ) : Route()

    object ForgotPassword : Route()

    data class SetupMfaWebView(val accessToken: String) : Route()
    data class UpdatePhoneNumberWebView(val accessToken: String) : Route()
    data class UpdateEmailWebView(val accessToken: String) : Route()
    data class UpdatePasswordWebView(val accessToken: String) : Route()
    data class CodeExchange(val data: CodeExchangeData) : Route()
}
