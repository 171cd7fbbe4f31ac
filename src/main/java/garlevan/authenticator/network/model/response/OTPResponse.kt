package garlevan.authenticator.network.model.response

import kotlinx.serialization.Serializable

/**
 * Represents the data structure of the response returned when an OTP is sent.
 *
 * @property otp_id The Unique identifier for the specific OTP.
 * @property status Indicates the status of the request.
 */

@Serializable
data class OTPResponse(
    val otp_id: String,
    val status: String
)
