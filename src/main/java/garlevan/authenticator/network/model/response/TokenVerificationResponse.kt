/*
 * Serializable body holding a token check's status, message and validity flag.
 */
package garlevan.authenticator.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class TokenVerificationResponse(
    val status: String,
    val message: String,
    val validToken: Boolean,
)
