/*
 * Serializable response whose six fields are all nullable and default to null, so a body that
 * omits any of these keys still decodes.
 */
package garlevan.authenticator.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class EmailVerificationResponse(
    val okCode: String? = null,
    val okMessage: String? = null,
    val clientId: String? = null,
    val redirect_uri: String? = null,
    val token: String? = null,
    val scope: String? = null,
)
