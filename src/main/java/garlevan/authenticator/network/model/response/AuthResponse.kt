/*
 * Serializable authentication result whose token, redirect and authorization-code fields are all
 * optional and become null when missing from decoded input.
 */
package garlevan.authenticator.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class AuthResponse(
    val accessToken: String? = null,
    val refreshToken: String? = null,
    val idToken: String? = null,
    val redirectUri: String? = null,
    val authorizationCode: String? = null
)
