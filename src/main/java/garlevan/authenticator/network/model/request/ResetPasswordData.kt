/*
 * Serializable value holding an email plus redirect, client, locale and response-type strings for
 * a reset.
 */
package garlevan.authenticator.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class ResetPasswordData(
    val email: String,
    val redirectUrl: String,
    val clientId: String,
    val locale: String,
    val responseType: String
)
