/*
 * Exposes the tracking profile, env and optional context as a map of string parameters.
 */
package au.com.bratebex.locke.config

import au.com.bratebex.locke.config.params.ParamsProvider

/**
 * Container for tracking specific config.
 */
data class TrackingConfig(
    val profile: String,
    val env: String,
    var context: TrackingContext?
) : ParamsProvider {
    override val params: Map<String, String> get() {
        return mutableMapOf<String, String>().apply {
            put("profile", profile)
            put("env", env)
            // The key is absent when context is null; otherwise it holds the context's
            // Base64-encoded JSON.
            context?.let { put("context", it.base64EncodedString()) }
        }.toMap()
    }
}
