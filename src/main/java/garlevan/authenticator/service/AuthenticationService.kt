/*
 * Implements the authentication operations by turning each call's arguments into a request body,
 * mostly through config's generate*Data builders, and sending it through network. The network
 * response is converted into a domain model and delivered to the caller's callback as
 * Result.Success, or as Result.Error on failure. None of the methods return a value; results
 * arrive only through callbacks. Login is the one multi-step path: it refreshes the keys on the
 * shared pkce instance and sends the code challenge. When the token-exchange flow applies, it
 * follows with a second request, exchange, that trades the returned authorization code and the
 * saved verifier for a token.
 */
package garlevan.authenticator.service

import java.security.NoSuchAlgorithmException
import garlevan.authenticator.Config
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
import garlevan.authenticator.model.toDeleteAccount
import garlevan.authenticator.model.toOTP
import garlevan.authenticator.model.toOtpVerification
import garlevan.authenticator.model.toRegister
import garlevan.authenticator.model.toResetPassword
import garlevan.authenticator.model.toSetPassword
import garlevan.authenticator.model.toToken
import garlevan.authenticator.model.toUpdatePassword
import garlevan.authenticator.model.toUserExist
import garlevan.authenticator.model.toVerifiedEmail
import garlevan.authenticator.model.toVerifiedToken
import garlevan.authenticator.network.AuthenticationNetworkInterface
import garlevan.authenticator.network.model.response.AuthResponse
import garlevan.authenticator.security.PKCE

/**
 * pkce is mutable shared state: each login overwrites its codeVerifier and codeChallenge, so those
 * fields only describe the most recent login.
 */
internal class AuthenticationService(
    private val network: AuthenticationNetworkInterface,
    private val config: Config,
    private val pkce: PKCE
) : AuthenticationServiceInterface {
    override fun signUp(email: String, password: String, callback: (Result<Register>) -> Unit) {
        // The response is mapped with toRegister; every public method below repeats this
        // success/failure shape, differing only in request builder and mapper.
        network.signUp(config.generateRegistrationData(email, password)) { result ->
            result.onSuccess { register ->
                callback(Result.Success(register.toRegister()))
            }
            result.onFailure { error ->
                callback(Result.Error(error))
            }
        }
    }

    /**
     * Declared because generateKeys can throw NoSuchAlgorithmException when SHA-256 is
     * unavailable; it escapes synchronously before any request is sent instead of reaching the
     * callback, while a failure inside challenge generation surfaces as IllegalStateException.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun login(
        email: String?,
        password: String?,
        socialToken: String?,
        provider: String?,
        otpId: String?,
        otp: String?,
        callback: (Result<Token>) -> Unit
    ) {
        // New keys are made for every login on the shared pkce instance; this login keeps its own
        // verifier, so an overlapping login cannot swap it before the exchange.
        pkce.generateKeys()
        val codeVerifier = pkce.codeVerifier
        // The request carries the challenge and its method (S256 for SHA256), read right after
        // generation; the verifier itself is not sent here and only goes out later in exchange.
        network.login(
            config.generateAuthenticationData(email, password, socialToken, provider, otpId, otp, pkce.codeChallenge, pkce.challengeMethod),
        ) { result ->
            result.onSuccess { token: AuthResponse ->
                when {
                    // Exchange happens only when config enables the token-exchange flow and no OTP
                    // was given: a password login with otp null goes to exchange, while an OTP
                    // login, or any login with the flow disabled, takes this response as the token
                    // directly.
                    config.tokenExchangeFlow && otp.isNullOrEmpty() -> {

                        // The callback is handed on, so on this path the caller hears only the
                        // outcome of the exchange, not of this first response.
                        exchange(token.authorizationCode.toString(), codeVerifier, callback)
                    }

                    else -> {
                        callback(Result.Success(token.toToken()))
                    }
                }
            }
            // A failed first request ends the login; no exchange is attempted.
            result.onFailure { error ->
                callback(Result.Error(error))
            }
        }
    }

    override fun resetPassword(email: String, callback: (Result<ResetPassword>) -> Unit) {
        network.resetPassword(config.generateResetPasswordData(email)) { result ->
            result.onSuccess { resetPassword ->
                callback(Result.Success(resetPassword.toResetPassword()))
            }
            result.onFailure { error ->
                callback(Result.Error(error))
            }
        }
    }

    override fun verifyEmail(token: String, callback: (Result<VerifiedEmail>) -> Unit) {
        network.verifyEmail(config.generateEmailVerificationData(token)) { result ->
            result.onSuccess { verifiedEmail ->
                callback(Result.Success(verifiedEmail.toVerifiedEmail()))
            }
            result.onFailure { error ->
                callback(Result.Error(error))
            }
        }
    }

    override fun updatePassword(token: String, newPassword: String, callback: (Result<UpdatePasswordConfirmation>) -> Unit) {
        network.updatePassword(config.generateUpdatePasswordData(token, newPassword)) { result ->
            result.onSuccess { updatePasswordConfirmation ->
                callback(Result.Success(updatePasswordConfirmation.toUpdatePassword()))
            }
            result.onFailure { error ->
                callback(Result.Error(error))
            }
        }
    }

    override fun verifyResetPasswordToken(token: String, callback: (Result<VerifiedToken>) -> Unit) {
        // Unlike most methods here, the raw token is passed straight to network with no
        // config-built body.
        network.verifyResetPasswordToken(token) { result ->
            result.onSuccess { verifiedToken ->
                callback(Result.Success(verifiedToken.toVerifiedToken()))
            }
            result.onFailure { error ->
                callback(Result.Error(error))
            }
        }
    }

    override fun verifyUserExist(email: String, callback: (Result<UserExist>) -> Unit) {
        // The email is sent as is, with no config-built body.
        network.verifyUserExist(email) { result ->
            result.onSuccess { userExist ->
                callback(Result.Success(userExist.toUserExist()))
            }
            result.onFailure { error ->
                callback(Result.Error(error))
            }
        }
    }

    override fun deleteAccount(userId: String, callback: (Result<DeleteAccount>) -> Unit) {
        // The body comes from generateDeleteAccountData rather than from a config builder.
        network.deleteAccount(generateDeleteAccountData(userId)) { result ->
            result.onSuccess { deletedAccount ->
                callback(Result.Success(deletedAccount.toDeleteAccount()))
            }
            result.onFailure { error ->
                callback(Result.Error(error))
            }
        }
    }

    override fun generateOTP(recipient: String, id: String, callback: (Result<OTP>) -> Unit) {
        // Besides recipient and id, the OTP request takes region and locale from config, with the
        // locale passed through toShort().
        network.generateOTP(config.generateOTPAuthenticationData(recipient, id, config.region, config.locale.toShort())) { result ->
            result.onSuccess { generatedOTP ->
                callback(Result.Success(generatedOTP.toOTP()))
            }
            result.onFailure { error ->
                callback(Result.Error(error))
            }
        }
    }

    override fun setPassword(currentPassword: String?, newPassword: String, refreshToken: String, callback: (Result<SetPassword>) -> Unit) {
        network.setPassword(config.generateSetPasswordData(currentPassword, newPassword, refreshToken)) { result ->
            result.onSuccess { setPassword ->
                callback(Result.Success(setPassword.toSetPassword()))
            }
            result.onFailure { error ->
                callback(Result.Error(error))
            }
        }
    }

    override fun verifyOtp(otpId: String, otp: String, callback: (Result<OtpVerification>) -> Unit) {
        network.verifyOtp(config.generateOtpVerificationData(otpId, otp)) { result ->
            result.onSuccess { otpVerification ->
                callback(Result.Success(otpVerification.toOtpVerification()))
            }
            result.onFailure { error ->
                callback(Result.Error(error))
            }
        }
    }

    /**
     * Second step of the login: sends the authorization code with the verifier that the same login
     * captured, so the server can check it against the challenge sent earlier; both success and
     * failure go to the original login callback.
     */
    private fun exchange(
        authCode: String,
        codeVerifier: String,
        callback: (Result<Token>) -> Unit
    ) {
        network.exchangeToken(config.generateCodeExchangeData(authCode, codeVerifier)) { result ->
            result.onSuccess { token ->
                callback(Result.Success(token.toToken()))
            }
            result.onFailure { error ->
                callback(Result.Error(error))
            }
        }
    }
}
