/*
 * Packs the setup-user parameters, plus any tracking entries, into a single redirect_path query
 * string.
 */
package au.com.bratebex.locke.config.params

import au.com.bratebex.locke.config.TrackingConfig

internal class SetupUserParams(
    val redirectUri: String,
    val trackingConfig: TrackingConfig?
) : ParamsProvider {
    /**
     * Entries are sorted by key and joined as key=value pairs separated by ampersands, so with
     * redirectUri x and no tracking the result is
     * /setup?attributes=mfa,phone_number&platform=android&redirect_uri=x&webview=true.
     */
    override val params: Map<String, String>
        get() = mutableMapOf<String, String>(
            "attributes" to "mfa,phone_number",
            "redirect_uri" to redirectUri,
            "webview" to "true",
            "platform" to "android"
        ).also { config ->
            trackingConfig?.let { c -> config.putAll(c.params) }
        }.let { config ->
            mapOf(
                "redirect_path" to "/setup?${config.entries
                    .sortedBy { it.key }
                    .map { "${it.key}=${it.value}" }
                    .joinToString(separator = "&")}"
            )
        }
}
