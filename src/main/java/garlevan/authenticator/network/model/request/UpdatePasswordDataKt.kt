/*
 * Splits UpdatePasswordData into two string maps: the new password alone as request parameters,
 * and all other fields as query parameters.
 */
@file:JvmName("UpdatePasswordDataKt")

package garlevan.authenticator.network.model.request

fun UpdatePasswordData.toRequestParams(): Map<String, String> {
  return mapOf(
    "newPassword" to newPassword,
  )
}

/**
 * Keys differ from field names: locale goes under lang, redirectUrl under redirect_uri, and
 * clientType under audience.
 */
fun UpdatePasswordData.toQueryParams(): Map<String, String> {
  return mapOf(
    "response_type" to responseType,
    "client_id" to clientId,
    "lang" to locale,
    "redirect_uri" to redirectUrl,
    "token" to token,
    "audience" to clientType,
  )
}
