package garlevan.authenticator.network.model.request

import kotlinx.serialization.Serializable

/**
 * Data class for requesting account deletion.
 *
 * @property id The ID of the account to delete.
 */
@Serializable
data class DeleteAccountData(
  val id: String
)
