/*
 * Holds an authorization code and its verifier; it is Serializable so it can be sent as an intent
 * extra.
 */
package au.com.bratebex.locke.codeexchange

import java.io.Serializable

data class CodeExchangeData(val code: String, val codeVerifier: String) : Serializable
