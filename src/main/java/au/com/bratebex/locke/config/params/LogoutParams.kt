/*
 * Supplies the client id and logout URI parameters, building a fresh map each time params is read.
 */
package au.com.bratebex.locke.config.params

internal class LogoutParams(
    val clientId: String,
    val logoutUri: String
) : ParamsProvider {
    override val params: Map<String, String>
        get() = mapOf(
            "client_id" to clientId,
            "logout_uri" to logoutUri
        )
}
