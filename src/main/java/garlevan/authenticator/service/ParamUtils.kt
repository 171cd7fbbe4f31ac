package garlevan.authenticator.service

import garlevan.authenticator.Config
import garlevan.authenticator.network.model.request.AuthenticationData
import garlevan.authenticator.network.model.request.CodeExchangeData
import garlevan.authenticator.network.model.request.DeleteAccountData
import garlevan.authenticator.network.model.request.EmailVerificationData
import garlevan.authenticator.network.model.request.OTPAuthenticationData
import garlevan.authenticator.network.model.request.OtpVerificationData
import garlevan.authenticator.network.model.request.RegistrationData
import garlevan.authenticator.network.model.request.ResetPasswordData
import garlevan.authenticator.network.model.request.SetPasswordData
import garlevan.authenticator.network.model.request.UpdatePasswordData
import garlevan.authenticator.security.PKCE

/**
 * Generates data for a registration request.
 *
 * @receiver The configuration to use.
 * @param email The user's email.
 * @param password The user's password.
 * @return RegistrationData object for the registration request.
 */
fun Config.generateRegistrationData(email: String, password: String) =
    RegistrationData(
        email = email,
        password = password,
        locale = locale.value,
        redirectUrl = redirectUrl ?: "",
        responseType = responseType,
    )

/**
 * Generates OAuth2 authentication data for token exchange.
 *
 * @receiver The configuration to use.
 * @param email The user's email.
 * @param password The user's password.
 * @param socialToken The social provider token.
 * @param provider The social provider name.
 * @param otpId The OTP ID.
 * @param otp The OTP code.
 * @param codeChallenge The PKCE code challenge.
 * @param challengeMethod The PKCE challenge method.
 * @return AuthenticationData object for the token request.
 */
fun Config.generateAuthenticationData(
    email: String? = null,
    password: String? = null,
    socialToken: String? = null,
    provider: String? = null,
    otpId: String? = null,
    otp: String? = null,
    codeChallenge: String,
    challengeMethod: PKCE.ChallengeMethod
) = AuthenticationData(
    codeChallenge = codeChallenge,
    codeChallengeMethod = challengeMethod.value,
    username = email,
    password = password,
    socialToken = socialToken,
    grantType = if (otp.isNullOrEmpty()) grantType(provider) else "otp_login",
    responseType = responseType,
    provider = provider,
    otpId = otpId,
    otp = otp,
    scope = scope,
    redirectUrl = redirectUrl
)

/**
 * Generates data for exchanging an authorization code for tokens.
 *
 * @receiver The configuration to use.
 * @param authCode The authorization code.
 * @param codeVerifier The PKCE code verifier.
 * @return CodeExchangeData object for the code exchange request.
 */
fun Config.generateCodeExchangeData(
    authCode: String,
    codeVerifier: String
) = CodeExchangeData(
    code = authCode,
    codeVerifier = codeVerifier,
    redirectUrl = redirectUrl ?: "",
    grantType = grantType()
)

/**
 * Generates data for a reset password request.
 *
 * @receiver The configuration to use.
 * @param email The user's email.
 * @return ResetPasswordData object for the reset password request.
 */
fun Config.generateResetPasswordData(
    email: String,
) = ResetPasswordData(
    email = email,
    redirectUrl = redirectUrl ?: "",
    locale = locale.value,
    clientId = clientId,
    responseType = responseType
)

/**
 * Generates data for an email verification request.
 *
 * @receiver The configuration to use.
 * @param token The verification token.
 * @return EmailVerificationData object for the email verification request.
 */
fun Config.generateEmailVerificationData(
    token: String,
) = EmailVerificationData(
    token = token,
    scope = scope,
    redirectUrl = redirectUrl ?: "",
    clientId = clientId
)

/**
 * Generates data for an update password request.
 *
 * @receiver The configuration to use.
 * @param token The recovery token.
 * @param newPassword The new password.
 * @return UpdatePasswordData object for the update password request.
 */
fun Config.generateUpdatePasswordData(
    token: String,
    newPassword: String,
) = UpdatePasswordData(
    newPassword = newPassword,
    redirectUrl = redirectUrl ?: "",
    locale = locale.value,
    clientId = clientId,
    responseType = responseType,
    token = token,
    clientType = clientType.value,
)

/**
 * Generates data for a delete account request.
 *
 * @param id The user's ID.
 * @return DeleteAccountData object for the delete account request.
 */
fun generateDeleteAccountData(
    id: String
) = DeleteAccountData(id = id)

/**
 * Generates data for an OTP authentication request.
 *
 * @param recipient The recipient's contact information.
 * @param id The OTP ID.
 * @param region The region.
 * @param locale The locale.
 * @return OTPAuthenticationData object for the OTP authentication request.
 */
fun Config.generateOTPAuthenticationData(
    recipient: String,
    id: String,
    region : String,
    locale : String) =
    OTPAuthenticationData(
        recipient = recipient,
        id = id,
        region = region,
        locale = locale,
    )

/**
 * Generates data for a set password request.
 *
 * @param currentPassword The current password, if any.
 * @param newPassword The new password.
 * @param refreshToken The refresh token.
 * @return SetPasswordData object for the set password request.
 */
fun Config.generateSetPasswordData(
    currentPassword: String?,
    newPassword: String,
    refreshToken: String) =
    SetPasswordData(currentPassword,
        newPassword,
        refreshToken,
        )

/**
 * Generates data for an OTP verification request.
 *
 * @param otpId The OTP ID.
 * @param otp The OTP code.
 * @return OtpVerificationData object for the OTP verification request.
 */
fun Config.generateOtpVerificationData(
    otpId: String,
    otp: String) =
    OtpVerificationData(
        otpId = otpId,
        otp = otp
    )
