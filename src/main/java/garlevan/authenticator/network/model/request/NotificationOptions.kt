package garlevan.authenticator.network.model.request

import kotlinx.serialization.Serializable

/**
 * Private to this file, so only code in this file can build or serialize it; nullable template
 * fields may be absent.
 */
@Serializable
private data class NotificationOptions(
    val clientName: String,
    val clientAppName: String,
    val categoryName: String,
    val marketplace: String,
    val templatePath: String?,
    val templateName: String?,
    val from: String?
)
