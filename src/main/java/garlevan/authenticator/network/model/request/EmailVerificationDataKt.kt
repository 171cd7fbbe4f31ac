@file:JvmName("EmailVerificationDataKt")

package garlevan.authenticator.network.model.request

/**
 * Returns the Map of query parameters for this request
 * @return a Map<String, String> representation of this request
 */
fun EmailVerificationData.toQueryParams(): Map<String, String> = mapOf(
    "token" to token,
    "scope" to scope,
    "redirect_uri" to redirectUrl,
    "client_id" to clientId
)
