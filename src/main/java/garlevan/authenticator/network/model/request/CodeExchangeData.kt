package garlevan.authenticator.network.model.request

import kotlinx.serialization.Serializable

/**
 * Data class for exchanging OAuth code for tokens.
 *
 * @property code The Authorization Code.
 * @property codeVerifier The PKCE code verifier.
 * @property grantType The OAuth grant type.
 * @property redirectUrl The redirect URI used in the initial auth request.
 */
@Serializable
data class CodeExchangeData(
  val code: String,
  val codeVerifier: String,
  val grantType: String,
  val redirectUrl: String
)
