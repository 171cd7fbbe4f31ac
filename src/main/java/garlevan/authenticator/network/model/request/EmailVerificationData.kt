/*
 * Carries the token, redirect, scope and client id for email verification.
 */
package garlevan.authenticator.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class EmailVerificationData(
    val token: String,
    val redirectUrl: String,
    val scope: String,
    val clientId: String
)
