/*
 * Holds the fields of a password update, serializable with kotlinx.serialization, which the
 * extension functions split into request and query maps.
 */
package garlevan.authenticator.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class UpdatePasswordData(
  val newPassword: String,
  val redirectUrl: String,
  val clientId: String,
  val locale: String,
  val responseType: String,
  val token: String,
  val clientType: String,
)
