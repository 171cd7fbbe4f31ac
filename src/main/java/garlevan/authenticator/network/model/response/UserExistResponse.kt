/*
 * Serializable reply holding a user id and an email-verified flag, both non-null and with no
 * defaults.
 */
package garlevan.authenticator.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class UserExistResponse(
    val id: String,
    val isEmailVerified: Boolean
)
