/*
 * Serializable DeleteAccount model, plus a mapper that copies a DeleteAccountResponse's message
 * into it.
 */
package garlevan.authenticator.model

import kotlinx.serialization.Serializable
import garlevan.authenticator.network.model.response.DeleteAccountResponse

@Serializable
data class DeleteAccount(val message: String)

fun DeleteAccountResponse.toDeleteAccount() =
    DeleteAccount(message = message)
