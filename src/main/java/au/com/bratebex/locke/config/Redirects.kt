/*
 * Groups five redirect strings, and the empty companion gives companion extensions a target.
 */
package au.com.bratebex.locke.config

data class Redirects(
    val auth: String,
    val codeExchange: String,
    val logout: String,
    val forgotPassword: String,
    val setupUser: String,
) {
    companion object
}
