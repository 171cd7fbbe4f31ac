/*
 * Packs the email-update parameters, plus any tracking entries, into a single redirect_path value
 * pointing at /email/update.
 */
package au.com.bratebex.locke.config.params

import au.com.bratebex.locke.config.TrackingConfig

internal class UpdateEmailParams(
    val redirectUri: String,
    val trackingConfig: TrackingConfig?
) : ParamsProvider {
    /**
     * Sorting by key keeps the string order stable, so with redirectUri x and no tracking it reads
     * /email/update?platform=android&redirect_uri=x&sdk_version=4.2.1&webview=true, and tracking
     * keys can replace these values.
     */
    override val params: Map<String, String>
        get() = mutableMapOf<String, String>(
            "redirect_uri" to redirectUri,
            "webview" to "true",
            "platform" to "android",
            "sdk_version" to "4.2.1"
        ).also { config ->
            trackingConfig?.let { c -> config.putAll(c.params) }
        }.let { config ->
            mapOf(
                "redirect_path" to "/email/update?${config.entries
                    .sortedBy { it.key }
                    .map { "${it.key}=${it.value}" }
                    .joinToString(separator = "&")}"
            )
        }
}
