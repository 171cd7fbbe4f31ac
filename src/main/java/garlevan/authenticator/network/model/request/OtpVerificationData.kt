/*
 * Serializable holder for an OTP identifier and code, both nullable.
 */
package garlevan.authenticator.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class OtpVerificationData(
    val otpId: String?,
    val otp: String?,
)
