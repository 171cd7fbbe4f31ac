package garlevan.authenticator.network.model.request

import kotlinx.serialization.Serializable

/**
 * Internal to the SDK, built by the OTP request mapping; nullable template fields may be absent.
 */
@Serializable
internal data class NotificationOptions(
    val clientName: String,
    val clientAppName: String,
    val categoryName: String,
    val marketplace: String,
    val templatePath: String?,
    val templateName: String?,
    val from: String?
)
