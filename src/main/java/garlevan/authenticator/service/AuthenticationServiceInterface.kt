/*
 * Declares the callback-based authentication operations, from sign-up and login through password
 * reset, email and OTP verification, to account deletion. Each operation delivers a Result of its
 * own model type to the callback rather than returning it.
 */
package garlevan.authenticator.service

import java.security.NoSuchAlgorithmException
import garlevan.authenticator.Result
import garlevan.authenticator.model.DeleteAccount
import garlevan.authenticator.model.OTP
import garlevan.authenticator.model.OtpVerification
import garlevan.authenticator.model.Register
import garlevan.authenticator.model.ResetPassword
import garlevan.authenticator.model.SetPassword
import garlevan.authenticator.model.Token
import garlevan.authenticator.model.UpdatePasswordConfirmation
import garlevan.authenticator.model.UserExist
import garlevan.authenticator.model.VerifiedEmail
import garlevan.authenticator.model.VerifiedToken

interface AuthenticationServiceInterface {
    fun signUp(email: String, password: String, callback: (Result<Register>) -> Unit)

    /**
     * All credential parameters default to null, so a caller names only the ones its kind of login
     * uses, such as email and password, socialToken with provider, or otpId with otp; callback
     * comes last so it can be a trailing lambda.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun login(
        email: String? = null,
        password: String? = null,
        socialToken: String? = null,
        provider: String? = null,
        otpId: String? = null,
        otp: String? = null,
        callback: (Result<Token>) -> Unit
    )

    fun resetPassword(email: String, callback: (Result<ResetPassword>) -> Unit)
    fun verifyEmail(token: String, callback: (Result<VerifiedEmail>) -> Unit)
    fun updatePassword(token: String, newPassword: String, callback: (Result<UpdatePasswordConfirmation>) -> Unit)
    fun verifyResetPasswordToken(token: String, callback: (Result<VerifiedToken>) -> Unit)
    fun verifyUserExist(email: String, callback: (Result<UserExist>) -> Unit)
    fun deleteAccount(userId: String, callback: (Result<DeleteAccount>) -> Unit)
    fun generateOTP(recipient: String, id: String, callback: (Result<OTP>) -> Unit)
    /**
     * currentPassword may be null, while the new password and refresh token are required.
     */
    fun setPassword(currentPassword: String?, newPassword: String, refreshToken: String, callback: (Result<SetPassword>) -> Unit)
    fun verifyOtp(otpId: String, otp: String, callback: (Result<OtpVerification>) -> Unit)

}
