/*
 * Splits a ResetPasswordData into two string maps keyed by snake_case or short names.
 */
@file:JvmName("ResetPasswordDataKt")

package garlevan.authenticator.network.model.request

/**
 * Holds only the email, while the other four fields go to toQueryParams.
 */
internal fun ResetPasswordData.toRequestParams(): Map<String, String> =
    mapOf("email" to email)

internal fun ResetPasswordData.toQueryParams(): Map<String, String> =
    mapOf(
        "response_type" to responseType,
        "client_id" to clientId,
        "lang" to locale,
        "redirect_uri" to redirectUrl
    )
