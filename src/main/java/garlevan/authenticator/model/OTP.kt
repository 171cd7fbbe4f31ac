/*
 * Serializable OTP model; toOTP maps a response's otp_id to id and copies status.
 */
package garlevan.authenticator.model

import kotlinx.serialization.Serializable
import garlevan.authenticator.network.model.response.OTPResponse

@Serializable
data class OTP(val id: String, val status: String)

fun OTPResponse.toOTP() =
    OTP(id = otp_id, status = status)
