/*
 * Serializable registration input: credentials plus locale, redirect URL and response type, all
 * non-null.
 */
package garlevan.authenticator.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class RegistrationData(
    val email: String,
    val password: String,
    val locale: String,
    val redirectUrl: String,
    val responseType: String,
)
