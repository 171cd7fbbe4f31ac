/*
 * Maps OTP data to snake_case keys; null fields stay as null entries.
 */
package garlevan.authenticator.network.model.request

internal fun OtpVerificationData.toRequestParams(): Map<String, String?> {
    return mapOf(
        "otp_id" to this.otpId,
        "otp" to this.otp,
    )
}
