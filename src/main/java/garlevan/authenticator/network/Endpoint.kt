/*
 * Builds the full URL for each authentication operation. The base URL is fixed at construction,
 * from the system property or else from the environment. `of` then appends a path chosen by the
 * operation. LOGIN also depends on tokenExchangeFlow, and SIGN_UP and VERIFY_EMAIL also depend on
 * clientType.
 */
package garlevan.authenticator.network

import garlevan.authenticator.Config.ClientType
import garlevan.authenticator.Config.ClientType.CONSUMER
import garlevan.authenticator.Config.ClientType.CUSTOMER
import garlevan.authenticator.Config.Environment
import garlevan.authenticator.Config.Environment.DEV
import garlevan.authenticator.Config.Environment.PROD
import garlevan.authenticator.Config.Environment.STG
import garlevan.authenticator.network.Endpoint.Operation.*

class Endpoint(environment: Environment, private val tokenExchangeFlow: Boolean, private val clientType: ClientType) {
    // The system property authenticator.baseUrl (such as http://127.0.0.1:8080/) points every
    // environment at another auth host.
    private val authBaseUrl = System.getProperty("authenticator.baseUrl") ?: when (environment) {
        DEV -> "https://auth.integration.authhost.example/"
        STG -> "https://auth.staging.authhost.example/"
        PROD -> "https://auth.authhost.example/"
    }

    // Every constant needs a branch in `of`, because the `when` there is used as an expression and
    // has no else.
    enum class Operation {
        LOGIN, OTP_LOGIN, SIGN_UP, TOKEN_EXCHANGE, RESET_PASSWORD, VERIFY_EMAIL, UPDATE_PASSWORD, VERIFY_TOKEN,
        USER_EXIST, DELETE_ACCOUNT, GENERATE_OTP, SET_PASSWORD, VERIFY_OTP
    }

    internal fun of(operation: Operation) = when (operation) {
        LOGIN -> if (tokenExchangeFlow) "${authBaseUrl}v1/jwt/authorize"
            else "${authBaseUrl}v1/jwt/login"
        OTP_LOGIN -> "${authBaseUrl}v1/jwt/login"
        // This `when` over clientType has no else, so a new ClientType must be mapped both here
        // and under VERIFY_EMAIL.
        SIGN_UP -> when (clientType) {
            CUSTOMER -> "${authBaseUrl}register/customer"
            CONSUMER -> "${authBaseUrl}register/consumer"
        }
        TOKEN_EXCHANGE -> "${authBaseUrl}v1/jwt/authorize-token"
        RESET_PASSWORD -> "${authBaseUrl}forgotPassword"
        VERIFY_EMAIL -> when (clientType) {
            CUSTOMER -> "${authBaseUrl}signup/confirm/customer"
            CONSUMER -> "${authBaseUrl}signup/confirm/consumer"
        }
        UPDATE_PASSWORD -> "${authBaseUrl}forgotPassword/confirm"
        // %s is a format placeholder for the reset token
        VERIFY_TOKEN -> "${authBaseUrl}forgot-password/validate/token/%s"
        USER_EXIST -> "${authBaseUrl}v1/user/exists"
        DELETE_ACCOUNT -> "${authBaseUrl}v1/user"
        GENERATE_OTP -> "${authBaseUrl}otp/generate"
        SET_PASSWORD -> "${authBaseUrl}password/update"
        VERIFY_OTP -> "${authBaseUrl}otp/verify"
    }
}
