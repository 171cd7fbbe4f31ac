/*
 * Serializable OtpVerification model, plus a mapper that copies status, recipient and recipient_id
 * field for field from an OtpVerificationResponse.
 */
package garlevan.authenticator.model

import kotlinx.serialization.Serializable
import garlevan.authenticator.network.model.response.OtpVerificationResponse

@Serializable
data class OtpVerification(
    val status: String,
    val recipient: String,
    val recipient_id: String
)

fun OtpVerificationResponse.toOtpVerification() = OtpVerification(
    status = status,
    recipient = recipient,
    recipient_id = recipient_id
)
