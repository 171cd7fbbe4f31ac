/*
 * Builds the body, query and header maps for a one-time-password request from
 * OTPAuthenticationData. The body carries two JSON strings: notification options chosen by whether
 * the recipient is all digits, and fixed code options of length 5, ttl 300, numeric. The query map
 * uses only region and locale.
 */
@file:JvmName("OTPAuthenticationDataKt")

package garlevan.authenticator.network.model.request

import com.google.gson.Gson

/**
 * matches() tests the whole string, so "60123" is a phone number but "+60123" or an empty
 * recipient is not.
 */
private val digitRegex = Regex("\\d+")

internal fun OTPAuthenticationData.toRequestParams(): Map<String, Any> {
    return mapOf(
        "recipient" to recipient,
        "id" to id,
        "notificationOptions" to Gson().toJson(getNotificationOptions(recipient)),
        "otpOptions" to Gson().toJson(OtpOptions(5, 300, true))
    )
}

internal fun OTPAuthenticationData.toQueryParams(): Map<String, String> {
    return mapOf(
        "brand" to "ipp",
        "country" to region,
        "locale" to locale
    )
}

internal fun OTPAuthenticationData.toHeaderParams(): Map<String, String> {
    return mapOf(
        "Content-Type" to "application/json"
    )
}

// Recipients made only of digits are sent an SMS, everything else an e-mail.
private fun getNotificationOptions(recipient: String): NotificationOptions {
    if (isPhoneNumber(recipient))
        return NotificationOptions(
            "AUTH",
            "AUTH_API",
            "AUTH_SMS_OTP",
            "MY",
            null,
            "AUTH_IPP_MY_EN_SMS_OTP_TEMPLATE",
            "iProperty"
        )
    return NotificationOptions(
            "AUTH_MY",
            "AUTH_API_MY",
            "AUTH_EMAIL_OTP_MY",
            "MY",
            "AUTH/AUTH_API/AUTH_EMAIL_OTP/auth_ipp_email_otp.consumer.en.twig",
            null,
            null
    )
}

private fun isPhoneNumber(recipient: String): Boolean {
    return recipient.matches(digitRegex)
}
