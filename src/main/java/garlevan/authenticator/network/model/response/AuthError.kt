/*
 * Serializable error body holding a code and a message, both required when decoded.
 */
package garlevan.authenticator.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class AuthError(
    val code: String,
    val message: String
)
