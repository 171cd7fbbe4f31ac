package garlevan.authenticator.model

import kotlinx.serialization.Serializable
import garlevan.authenticator.network.model.response.AuthResponse

/**
 * Tokens handed back by every login; a token the response leaves out reads as "".
 */
@Serializable
data class Token(
    val accessToken: String,
    val refreshToken: String,
    val idToken: String,
    val redirectUri: String
)

/**
 * Only nulls become ""; a token sent as "" arrives the same, so missing and empty cannot be told
 * apart.
 */
fun AuthResponse.toToken() = Token(
    accessToken = accessToken.orEmpty(),
    refreshToken = refreshToken.orEmpty(),
    idToken = idToken.orEmpty(),
    redirectUri = redirectUri.orEmpty()
)
