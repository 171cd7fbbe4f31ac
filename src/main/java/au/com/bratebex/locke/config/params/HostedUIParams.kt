/*
 * Builds the hosted UI parameter map by layering caller extras and then tracking parameters over a
 * fixed set of defaults.
 */
package au.com.bratebex.locke.config.params

import au.com.bratebex.locke.config.TrackingConfig

internal class HostedUIParams(
    private val clientId: String,
    private val redirectUri: String,
    private val trackingConfig: TrackingConfig?,
    private val extraParams: Map<String, String>,
    private val language: String?
) : ParamsProvider {
    override val params: Map<String, String?>
        get() = mutableMapOf(
            "client_id" to clientId,
            "response_type" to "code",
            "redirect_uri" to redirectUri,
            "webview" to "true",
            "platform" to "android",
            "lang" to language,
            "sdk_version" to "4.2.1",
            "contract_version" to "1"
        ).also {
            // Extras go in after the defaults, so a matching key such as lang replaces the default
            // value; tracking entries are added next and override both.
            it.putAll(extraParams)
            trackingConfig?.let { c -> it.putAll(c.params) }
        }
}
