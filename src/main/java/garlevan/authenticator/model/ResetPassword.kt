/*
 * Serializable value holding the error, message and status of a password reset reply.
 */
package garlevan.authenticator.model

import kotlinx.serialization.Serializable

@Serializable
data class ResetPassword(val error: String, val message: String, val status: String)
