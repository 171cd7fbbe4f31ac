/*
 * Splits registration data into two disjoint string maps.
 */
package garlevan.authenticator.network.model.request

/**
 * Credentials only; the other three fields go in toQueryParams.
 */
internal fun RegistrationData.toRequestParams(): Map<String, String> {
    return mapOf(
        "email" to this.email,
        "password" to this.password,
    )
}

/**
 * locale becomes lang, redirectUrl becomes redirect_uri.
 */
internal fun RegistrationData.toQueryParams(): Map<String, String> {
    return mapOf(
        "lang" to this.locale,
        "response_type" to this.responseType,
        "redirect_uri" to this.redirectUrl,
    )
}
