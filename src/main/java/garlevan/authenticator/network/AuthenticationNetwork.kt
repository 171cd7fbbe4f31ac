/*
 * Implements the client side of account authentication by turning each request model into an HTTP
 * call against a URL chosen by operation, then delivering a typed result to the caller's callback.
 * Each public method builds a wrapped callback with processResponse, hands it to HttpRequest
 * together with a lambda that parses the response body into the matching response type, and
 * returns without waiting. Failures reaching the wrapped callback are replaced by an Exception
 * whose message is an AuthError serialized to JSON, built by a conversion specific to the
 * operation. The class keeps no state of its own beyond the injected HttpRequest and Endpoint.
 */
package garlevan.authenticator.network

import garlevan.authenticator.network.http.HttpRequest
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
import garlevan.authenticator.network.model.request.toHeaderParams
import garlevan.authenticator.network.model.request.toQueryParams
import garlevan.authenticator.network.model.request.toRequestParams
import garlevan.authenticator.network.model.response.AuthError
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
import garlevan.authenticator.network.model.response.toAuthError
import garlevan.authenticator.network.model.response.toDeleteAccountError
import garlevan.authenticator.network.model.response.toEmailVerificationError
import garlevan.authenticator.network.model.response.toGenerateOTPError
import garlevan.authenticator.network.model.response.toRegistrationError
import garlevan.authenticator.network.model.response.toResetPasswordError
import garlevan.authenticator.network.model.response.toSetPasswordError
import garlevan.authenticator.network.model.response.toTokenVerificationError
import garlevan.authenticator.network.model.response.toUpdatePasswordError
import garlevan.authenticator.network.model.response.toUserExistError

/**
 * Every method is asynchronous and returns Unit; its only output is the callback passed in, which
 * HttpRequest calls after the request finishes. URLs come only from endpoint.of, so changing a
 * route means changing Endpoint rather than this class.
 */
class AuthenticationNetwork(
    private val httpRequest: HttpRequest,
    private val endpoint: Endpoint
) : AuthenticationNetworkInterface {
    
    /**
     * Registration sends the same RegistrationData both as body parameters and as query
     * parameters; either conversion may contribute nothing if the model maps no fields to it.
     */
    override fun signUp(
        param: RegistrationData,
        callback: (Result<RegistrationResponse>) -> Unit
    ) {
        // The error lambda turns any Throwable into a registration-specific AuthError and stores
        // it as JSON in the message, so callers must parse the message back with the AuthError
        // serializer to read the error details.
        val processedResultCallback = callback.processResponse { throwable ->
            Exception(AuthError.serializer().jsonSerialize(throwable.toRegistrationError()))
        }
        
        // On success the body is read as a string and parsed as RegistrationResponse; a null body
        // is parsed as an empty string rather than skipped, so the outcome then depends on how
        // jsonParse treats empty input.
        httpRequest.post(
            url = endpoint.of(Endpoint.Operation.SIGN_UP),
            requestParams = param.toRequestParams(),
            queryParams = param.toQueryParams(),
            callback = processedResultCallback,
            successResponse = { response ->
                (RegistrationResponse.serializer()
                    .jsonParse(response.body?.string() ?: ""))
            })
    }
    
    /**
     * Login sends body parameters only and picks between two endpoints based on whether a one-time
     * code is present.
     */
    override fun login(
        param: AuthenticationData,
        callback: (Result<AuthResponse>) -> Unit
    ) {
        val processedResultCallback = callback.processResponse { throwable ->
            Exception(AuthError.serializer().jsonSerialize(throwable.toAuthError()))
        }
        
        // For example otp = null, "" or "   " all count as blank and go to LOGIN, while otp =
        // "123456" goes to OTP_LOGIN; both routes share the same body conversion and AuthResponse
        // parsing.
        httpRequest.post(
            url = endpoint.of(if (param.otp.isNullOrBlank()) {
                Endpoint.Operation.LOGIN
            } else {
                Endpoint.Operation.OTP_LOGIN
            }),
            requestParams = param.toRequestParams(),
            callback = processedResultCallback,
            successResponse = { response ->
                (AuthResponse.serializer()
                    .jsonParse(response.body?.string() ?: ""))
            })
    }
    
    /**
     * Exchanges a code for tokens; the response shape and error conversion are the same as login,
     * so callers can handle both through one AuthResponse path.
     */
    override fun exchangeToken(
        param: CodeExchangeData,
        callback: (Result<AuthResponse>) -> Unit
    ) {
        val processedResultCallback = callback.processResponse { throwable ->
            Exception(AuthError.serializer().jsonSerialize(throwable.toAuthError()))
        }
        
        httpRequest.post(
            url = endpoint.of(Endpoint.Operation.TOKEN_EXCHANGE),
            requestParams = param.toRequestParams(),
            callback = processedResultCallback,
            successResponse = { response ->
                (AuthResponse.serializer()
                    .jsonParse(response.body?.string() ?: ""))
            })
    }
    
    /**
     * Like signUp, the reset request is sent as both body and query parameters, and failures are
     * converted with the reset-password error mapping.
     */
    override fun resetPassword(
        param: ResetPasswordData,
        callback: (Result<ResetPasswordResponse>) -> Unit
    ) {
        val processedResultCallback = callback.processResponse { throwable ->
            Exception(AuthError.serializer().jsonSerialize(throwable.toResetPasswordError()))
        }
        
        httpRequest.post(
            url = endpoint.of(Endpoint.Operation.RESET_PASSWORD),
            requestParams = param.toRequestParams(),
            queryParams = param.toQueryParams(),
            callback = processedResultCallback,
            successResponse = { response ->
                (ResetPasswordResponse.serializer()
                    .jsonParse(response.body?.string() ?: ""))
            })
    }
    
    /**
     * Email verification carries its data only in the query string; no requestParams argument is
     * passed, so whatever HttpRequest uses as its default body is sent.
     */
    override fun verifyEmail(
        param: EmailVerificationData,
        callback: (Result<EmailVerificationResponse>) -> Unit
    ) {
        val processedResultCallback = callback.processResponse { throwable ->
            Exception(
                AuthError.serializer().jsonSerialize(throwable.toEmailVerificationError())
            )
        }
        httpRequest.post(
            url = endpoint.of(Endpoint.Operation.VERIFY_EMAIL),
            queryParams = param.toQueryParams(),
            callback = processedResultCallback,
            successResponse = { response ->
                (EmailVerificationResponse.serializer()
                    .jsonParse(response.body?.string() ?: ""))
            }
        )
    }
    
    /**
     * Updating a password sends the model as body and query parameters and parses an
     * UpdatePasswordResponse on success.
     */
    override fun updatePassword(
        param: UpdatePasswordData,
        callback: (Result<UpdatePasswordResponse>) -> Unit
    ) {
        val processedResultCallback = callback.processResponse { throwable ->
            Exception(AuthError.serializer().jsonSerialize(throwable.toUpdatePasswordError()))
        }
        
        httpRequest.post(
            url = endpoint.of(Endpoint.Operation.UPDATE_PASSWORD),
            requestParams = param.toRequestParams(),
            queryParams = param.toQueryParams(),
            callback = processedResultCallback,
            successResponse = { response ->
                (UpdatePasswordResponse.serializer()
                    .jsonParse(response.body?.string() ?: ""))
            })
    }
    
    /**
     * The token is placed into the URL rather than sent as a parameter, using a GET request.
     */
    override fun verifyResetPasswordToken(
        token: String,
        callback: (Result<TokenVerificationResponse>) -> Unit
    ) {
        val processedResultCallback = callback.processResponse { throwable ->
            Exception(AuthError.serializer().jsonSerialize(throwable.toTokenVerificationError()))
        }
        
        // String.format treats the endpoint value as a format template; with a template like
        // ".../%s" the token fills the placeholder, while a template with no specifier leaves the
        // token out, since extra format arguments are ignored.
        httpRequest.get(
            url = String.format(
                endpoint.of(Endpoint.Operation.VERIFY_TOKEN),
                token
            ),
            callback = processedResultCallback,
            successResponse = { response ->
                (TokenVerificationResponse.serializer()
                    .jsonParse(response.body?.string() ?: ""))
            })
    }
    
    override fun verifyUserExist(
        email: String,
        callback: (Result<UserExistResponse>) -> Unit
    ) {
        val processedResultCallback = callback.processResponse { throwable ->
            Exception(AuthError.serializer().jsonSerialize(throwable.toUserExistError()))
        }
        
        // The query always sets is_registration_in_progress to true alongside the email, so this
        // check is sent as part of a registration flow no matter who calls it.
        httpRequest.get(
            url = endpoint.of(Endpoint.Operation.USER_EXIST),
            queryParams = mapOf(
                "email" to email,
                "is_registration_in_progress" to true
            ),
            callback = processedResultCallback,
            successResponse = { response ->
                (UserExistResponse.serializer()
                    .jsonParse(response.body?.string() ?: ""))
            })
    }
    
    override fun deleteAccount(
        param: DeleteAccountData,
        callback: (Result<DeleteAccountResponse>) -> Unit
    ) {
        val processedResultCallback = callback.processResponse { throwable ->
            Exception(AuthError.serializer().jsonSerialize(throwable.toDeleteAccountError()))
        }
        
        // Account deletion uses an HTTP DELETE and carries its data only as query parameters.
        httpRequest.delete(
            url = endpoint.of(Endpoint.Operation.DELETE_ACCOUNT),
            queryParams = param.toQueryParams(),
            callback = processedResultCallback,
            successResponse = { response ->
                (DeleteAccountResponse.serializer()
                    .jsonParse(response.body?.string() ?: ""))
            })
    }
    
    override fun generateOTP(
        param: OTPAuthenticationData,
        callback: (Result<OTPResponse>) -> Unit
    ) {
        val processedResultCallback = callback.processResponse { throwable ->
            Exception(AuthError.serializer().jsonSerialize(throwable.toGenerateOTPError()))
        }
        
        // Generating a one-time code is the first call here that also sends header parameters,
        // built from the same OTPAuthenticationData as the body and query parameters.
        httpRequest.post(
            url = endpoint.of(Endpoint.Operation.GENERATE_OTP),
            requestParams = param.toRequestParams(),
            queryParams = param.toQueryParams(),
            callback = processedResultCallback,
            successResponse = { response ->
                (OTPResponse.serializer()
                    .jsonParse(response.body?.string() ?: ""))
            },
            headerParams = param.toHeaderParams()
        )
    }
    
    override fun setPassword(
        param: SetPasswordData,
        callback: (Result<SetPasswordResponse>) -> Unit
    ) {
        val processedResultCallback = callback.processResponse { throwable ->
            Exception(AuthError.serializer().jsonSerialize(throwable.toSetPasswordError()))
        }
        
        // Setting a password sends body parameters and header parameters built from
        // SetPasswordData, with no query parameters.
        httpRequest.post(
            url = endpoint.of(Endpoint.Operation.SET_PASSWORD),
            requestParams = param.toRequestParams(),
            callback = processedResultCallback,
            successResponse = { response ->
                (SetPasswordResponse.serializer()
                    .jsonParse(response.body?.string() ?: ""))
            },
            headerParams = param.toHeaderParams()
        )
    }
    
    override fun verifyOtp(
        param: OtpVerificationData,
        callback: (Result<OtpVerificationResponse>) -> Unit
    ) {
        // Failures here go through toGenerateOTPError, the same conversion generateOTP uses, so
        // both calls report errors in the same AuthError form.
        val processedResultCallback = callback.processResponse { throwable ->
            Exception(AuthError.serializer().jsonSerialize(throwable.toGenerateOTPError()))
        }
        
        httpRequest.post(
            url = endpoint.of(Endpoint.Operation.VERIFY_OTP),
            requestParams = param.toRequestParams(),
            callback = processedResultCallback,
            successResponse = { response ->
                (OtpVerificationResponse.serializer()
                    .jsonParse(response.body?.string() ?: ""))
            }
        )
    }
    
    // Passes successes through unchanged and maps failures with parseErrorResponse.
    private fun <T> ((Result<T>) -> Unit).processResponse(parseErrorResponse: (Throwable) -> Throwable): (Result<T>) -> Unit =
        { result ->
            if (result.isSuccess) {
                // A Result is either a success or a failure, so exactly one of the two branches
                // runs and the callback is invoked once per result.
                this.invoke(result)
            }
            result.exceptionOrNull()?.let {
                // The new Exception is built from the mapped throwable, and in every method here
                // that one is constructed from a JSON string alone, so the original exception and
                // its stack trace are not attached as a cause and do not reach the caller.
                this.invoke(Result.failure(parseErrorResponse(it)))
            }
        }
}
