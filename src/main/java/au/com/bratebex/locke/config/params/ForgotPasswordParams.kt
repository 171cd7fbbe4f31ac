/*
 * Supplies forgot-password request parameters that ask for an authorization code; the lang entry
 * is kept even when language is null.
 */
package au.com.bratebex.locke.config.params

internal class ForgotPasswordParams(
    val clientId: String,
    val redirectUri: String,
    val language: String?
) : ParamsProvider {
    override val params: Map<String, String?>
        get() = mapOf(
            "client_id" to clientId,
            "response_type" to "code",
            "redirect_uri" to redirectUri,
            "lang" to language
        )
}
