/*
 * Carries the redirect query values and the PKCE code verifier that become the token exchange
 * parameters.
 */
package au.com.bratebex.locke.tokenexchange

import java.io.Serializable

data class TokenExchangeData(
    val queries: Map<String, String>,
    val codeVerifier: String
): Serializable
