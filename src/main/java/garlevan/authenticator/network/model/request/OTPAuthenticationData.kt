/*
 * Holds the recipient and id of a one-time-password request, plus its region and locale.
 */
package garlevan.authenticator.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class OTPAuthenticationData(
    val recipient: String,
    val id: String,
    val region: String,
    val locale: String
)
