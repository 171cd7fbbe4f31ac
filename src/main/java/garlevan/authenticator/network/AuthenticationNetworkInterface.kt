/*
 * Declares the contract for talking to the authentication server, one method per server operation.
 * Each method takes a request model, or a bare string for the token and email checks, and returns
 * nothing directly. Instead it hands its callback one Result that wraps either the matching
 * response model or the failure. Endpoint has an Operation for each of these calls, so
 * implementations can pair each method with its URL.
 */
package garlevan.authenticator.network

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
import garlevan.authenticator.network.model.response.AuthResponse
import garlevan.authenticator.network.model.response.DeleteAccountResponse
import garlevan.authenticator.network.model.response.EmailVerificationResponse
import garlevan.authenticator.network.model.response.OTPResponse
import garlevan.authenticator.network.model.response.OtpVerificationResponse
import garlevan.authenticator.network.model.response.RegistrationResponse
import garlevan.authenticator.network.model.response.ResetPasswordResponse
import garlevan.authenticator.network.model.response.SetPasswordResponse
import garlevan.authenticator.network.model.response.TokenVerificationResponse
import garlevan.authenticator.network.model.response.UpdatePasswordResponse
import garlevan.authenticator.network.model.response.UserExistResponse

interface AuthenticationNetworkInterface {

    /**
     * Login and token exchange both deliver an AuthResponse, so callers can handle the outcome of
     * either the same way.
     */
    fun login(param: AuthenticationData, callback: (Result<AuthResponse>) -> Unit)
    fun signUp(param: RegistrationData, callback: (Result<RegistrationResponse>) -> Unit)
    fun exchangeToken(param: CodeExchangeData, callback: (Result<AuthResponse>) -> Unit)
    fun resetPassword(param: ResetPasswordData, callback: (Result<ResetPasswordResponse>) -> Unit)
    fun verifyEmail(param: EmailVerificationData, callback: (Result<EmailVerificationResponse>) -> Unit)
    fun updatePassword(param: UpdatePasswordData, callback: (Result<UpdatePasswordResponse>) -> Unit)
    /**
     * Takes the reset token as a bare string; Endpoint's VERIFY_TOKEN URL has a %s placeholder
     * that such a token can fill.
     */
    fun verifyResetPasswordToken(token: String, callback: (Result<TokenVerificationResponse>) -> Unit)
    /**
     * Only an email is needed to ask whether an account exists.
     */
    fun verifyUserExist(email: String, callback: (Result<UserExistResponse>) -> Unit)
    fun deleteAccount(param: DeleteAccountData, callback: (Result<DeleteAccountResponse>) -> Unit)
    /**
     * Generating a one-time code and verifying it are separate calls, each with its own request
     * and response model.
     */
    fun generateOTP(param: OTPAuthenticationData, callback: (Result<OTPResponse>) -> Unit)
    fun setPassword(param: SetPasswordData, callback: (Result<SetPasswordResponse>) -> Unit)
    fun verifyOtp(param: OtpVerificationData, callback: (Result<OtpVerificationResponse>) -> Unit)
}
