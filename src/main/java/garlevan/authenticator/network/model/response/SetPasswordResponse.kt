/*
 * Serializable model of a set-password reply whose error code and message, unlike the reset
 * reply's fields, are never null.
 */
package garlevan.authenticator.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class SetPasswordResponse(
    val errorCode: String,

    val message: String
)
