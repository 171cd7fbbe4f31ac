package garlevan.authenticator.network.model.response

import kotlinx.serialization.Serializable

/**
 * Represents the data structure of the response returned when an OTP is verified.
 *
 * @property status The status of the verification process.
 * @property recipient Identifier of the entity that received the OTP.
 * @property recipient_id The identifier associated with the OTP recipient.
 */
@Serializable
data class OtpVerificationResponse (
    val status: String,
    val recipient: String,
    val recipient_id: String
)
