/*
 * Serializable response body holding a single, required message string.
 */
package garlevan.authenticator.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class DeleteAccountResponse(
    val message: String
)
