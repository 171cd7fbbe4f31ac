/*
 * Carries a one-time code's length, time to live and numeric flag.
 */
package garlevan.authenticator.network.model.request

import kotlinx.serialization.Serializable

@Serializable
internal data class OtpOptions(
    val length: Int,
    val ttl: Int,
    val isNumeric: Boolean
)
