/*
 * Turns AuthenticationData into a map of snake_case request parameter names to its values.
 */
@file:JvmName("AuthenticationDataKt")

package garlevan.authenticator.network.model.request

fun AuthenticationData.toRequestParams(): Map<String, String?> {
    // All twelve keys are always present; null fields stay as null values. Note that socialToken
    // is sent as access_token and otp as otp_token.
    return mapOf(
        "grant_type" to grantType,
        "response_type" to responseType,
        "scope" to scope,
        "username" to username,
        "password" to password,
        "access_token" to socialToken,
        "provider" to provider,
        "otp_id" to otpId,
        "otp_token" to otp,
        "code_challenge" to codeChallenge,
        "code_challenge_method" to codeChallengeMethod,
        "redirect_uri" to redirectUrl
    )
}
