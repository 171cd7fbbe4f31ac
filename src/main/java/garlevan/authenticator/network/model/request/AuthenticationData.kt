/*
 * Bundles the values for one authentication request: code challenge, grant and response type, and
 * scope are always set, while credentials, social token, provider, one-time password fields and
 * redirect URL may be null.
 */
package garlevan.authenticator.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class AuthenticationData(
    val codeChallenge: String,
    val codeChallengeMethod: String,
    val username: String?,
    val password: String?,
    val socialToken: String?,
    val grantType: String,
    val responseType: String,
    val provider: String?,
    val otpId: String?,
    val otp: String?,
    val scope: String,
    val redirectUrl: String?
)
