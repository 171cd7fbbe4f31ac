/*
 * Serializable value holding the body text of a registration reply.
 */
package garlevan.authenticator.model

import kotlinx.serialization.Serializable

@Serializable
data class Register(val body: String)
