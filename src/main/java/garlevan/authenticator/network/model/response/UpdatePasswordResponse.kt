/*
 * Serializable model of a password-update reply, where error, message and status may each be null.
 */
package garlevan.authenticator.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class UpdatePasswordResponse(
    val error: String?,
    val message: String?,
    val status: String?
)
