/*
 * Serializable inputs for setting a password, where the current password may be null.
 */
package garlevan.authenticator.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class SetPasswordData(
    val currentPassword: String?,
    val newPassword: String,
    val refreshToken: String
)
