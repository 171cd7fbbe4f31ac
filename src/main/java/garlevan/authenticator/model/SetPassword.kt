/*
 * Serializable value holding the error code and message of a set-password reply.
 */
package garlevan.authenticator.model

import kotlinx.serialization.Serializable

@Serializable
data class SetPassword(val errorCode: String, val message: String)
