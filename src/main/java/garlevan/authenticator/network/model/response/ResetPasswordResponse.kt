/*
 * Serializable model of a password-reset reply, holding error, message and status text, each of
 * which may be null.
 */
package garlevan.authenticator.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class ResetPasswordResponse(
    val error: String?,

    val message: String?,

    val status: String?
)
