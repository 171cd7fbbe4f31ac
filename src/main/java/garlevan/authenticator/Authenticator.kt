/*
 * Gives callers one object for account, password, OTP and login calls, and each call hands its
 * arguments and callback straight to an injected authentication service. Constructing it builds a
 * Dagger component from the given Config and injects that service, so every method depends on the
 * init block having run first. Results reach callers only through the callback, as a Result, and
 * never as a return value.
 */
package garlevan.authenticator

import java.security.NoSuchAlgorithmException
import javax.inject.Inject
import garlevan.authenticator.di.BaseModule
import garlevan.authenticator.di.DaggerBaseComponent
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
import garlevan.authenticator.service.AuthenticationServiceInterface

class Authenticator(
  config: Config
) {
  /**
   * Injection fills service here. Because service is lateinit and has no initializer, declaring it
   * after this block does not reset the injected value.
   */
  init {
    DaggerBaseComponent.builder()
      .baseModule(BaseModule(config))
      .build()
      .inject(this)
  }

  /**
   * Only inject in init sets this property, and reading it before then throws
   * UninitializedPropertyAccessException.
   */
  @Inject
  internal lateinit var service: AuthenticationServiceInterface

  fun signup(
    email: String, password: String,
    callback: (Result<Register>) -> Unit
  ): Unit = service.signUp(email, password, callback)

  /**
   * The three login methods share service.login and differ only in the named arguments they pass:
   * email and password here, then provider and social token, then email with OTP id and code.
   */
  @Throws(NoSuchAlgorithmException::class)
  fun emailLogin(email: String, password: String, callback: (Result<Token>) -> Unit): Unit =
    service.login(
      email,
      password,
      callback = callback
    )

  @Throws(NoSuchAlgorithmException::class)
  fun socialLogin(
    socialToken: String,
    provider: SocialLoginProvider,
    callback: (Result<Token>) -> Unit
  ): Unit =
    service.login(
      provider = provider.value,
      socialToken = socialToken,
      callback = callback
    )

  @Throws(NoSuchAlgorithmException::class)
  fun otpLogin(
    email: String,
    otpId: String,
    otp: String,
    callback: (Result<Token>) -> Unit
  ): Unit =
    service.login(
      email = email,
      otpId = otpId,
      otp = otp,
      callback = callback
    )

  fun resetPassword(email: String, callback: (Result<ResetPassword>) -> Unit): Unit =
    service.resetPassword(email, callback)

  fun verifyEmail(token: String, callback: (Result<VerifiedEmail>) -> Unit): Unit =
    service.verifyEmail(token, callback)

  /**
   * The service takes the token first and the new password second, which is the reverse of this
   * method's parameter order.
   */
  fun updatePassword(
    newPassword: String,
    token: String,
    callback: (Result<UpdatePasswordConfirmation>) -> Unit
  ): Unit = service.updatePassword(token, newPassword, callback)

  fun verifyResetPasswordToken(
    token: String,
    callback: (Result<VerifiedToken>) -> Unit
  ): Unit = service.verifyResetPasswordToken(token, callback)

  fun verifyUserExist(
    email: String,
    callback: (Result<UserExist>) -> Unit
  ): Unit = service.verifyUserExist(email, callback)

  fun deleteAccount(
    userId: String,
    callback: (Result<DeleteAccount>) -> Unit
  ): Unit = service.deleteAccount(userId, callback)

  fun generateOTP(recipient: String, id: String, callback: (Result<OTP>) -> Unit): Unit =
    service.generateOTP(recipient, id, callback)

  /**
   * currentPassword may be null and is passed on unchanged.
   */
  fun setPassword(
    currentPassword: String?,
    newPassword: String,
    refreshToken: String,
    callback: (Result<SetPassword>) -> Unit
  ): Unit = service.setPassword(currentPassword, newPassword, refreshToken, callback)

  fun verifyOTP(
    otpId: String,
    otp: String,
    callback: (Result<OtpVerification>) -> Unit
  ): Unit = service.verifyOtp(otpId, otp, callback)
}
