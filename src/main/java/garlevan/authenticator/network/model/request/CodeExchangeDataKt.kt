@file:JvmName("CodeExchangeDataKt")

package garlevan.authenticator.network.model.request

/**
 * Extension function to convert [CodeExchangeData] to a [Map] of request parameters.
 *
 * @return A [Map] of parameter names and their values.
 */
fun CodeExchangeData.toRequestParams(): Map<String, String> =
  mapOf(
    "code" to this.code,
    "code_verifier" to this.codeVerifier,
    "grant_type" to this.grantType,
    "redirect_uri" to this.redirectUrl
  )
