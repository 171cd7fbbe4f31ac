/*
 * Checks the Authenticator's pure rules without a server: error mappers, Config-derived values,
 * endpoint URLs, query building and PKCE. The error mappers are extension functions on Throwable
 * that read the exception message as a JSON response body. codeOf wraps each body in an Exception
 * and returns only the mapped code. The other tests call Config, Endpoint, appendQueryParam and
 * PKCE directly and compare their outputs.
 */
package garlevan.authenticator

import android.net.Uri
import android.util.Base64
import garlevan.authenticator.Config.ClientType.CONSUMER
import garlevan.authenticator.Config.ClientType.CUSTOMER
import garlevan.authenticator.Config.Environment.DEV
import garlevan.authenticator.Config.Environment.PROD
import garlevan.authenticator.Config.Environment.STG
import garlevan.authenticator.network.Endpoint
import garlevan.authenticator.network.Endpoint.Operation.LOGIN
import garlevan.authenticator.network.Endpoint.Operation.OTP_LOGIN
import garlevan.authenticator.network.Endpoint.Operation.SIGN_UP
import garlevan.authenticator.network.Endpoint.Operation.VERIFY_EMAIL
import garlevan.authenticator.network.http.appendQueryParam
import garlevan.authenticator.network.model.response.AuthError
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
import garlevan.authenticator.security.PKCE
import java.net.UnknownHostException
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Robolectric runner supplies the android.net.Uri and android.util.Base64 implementations
 * these rules depend on.
 */
@RunWith(RobolectricTestRunner::class)
class AuthenticatorRulesTest {
    /**
     * The body goes into the exception message, which is where every mapper looks for the JSON.
     */
    private fun codeOf(body: String, mapper: Throwable.() -> AuthError) = Exception(body).mapper().code

    @Test
    fun errorMappersGiveTheCodeForEachStatus() {
        // Keys are error.name values. Any name not in the table, such as "other", maps to
        // ERR_UNKNOWN.
        val auth = mapOf("invalid_user_credential" to "ERR_INVALID_CREDENTIAL", "InvalidOtpCredentialError" to "ERR_INVALID_OTP",
            "MaxFailedAttemptError" to "ERR_MAX_FAILED_ATTEMPT", "invalid_grant" to "ERR_INVALID_GRANT",
            "users_migration_reset_password_error" to "ERR_MIGRATED_USER", "other" to "ERR_UNKNOWN")
        auth.forEach { (name, code) -> assertEquals(code, codeOf("""{"error":{"name":"$name"}}""", Throwable::toAuthError)) }
        // The same description maps to two codes, decided only by pendingConfirm.
        assertEquals("ERR_PENDING_CONFIRMATION", codeOf("""{"description":"a has been registered","pendingConfirm":true}""", Throwable::toRegistrationError))
        assertEquals("ERR_EMAIL_REGISTERED", codeOf("""{"description":"a has been registered","pendingConfirm":false}""", Throwable::toRegistrationError))
        assertEquals("ERR_USER_NOT_FOUND", codeOf("""{"status":"USER_NOT_FOUND","message":"m"}""", Throwable::toResetPasswordError))
        // Statuses are renamed rather than just prefixed: TOKEN_EXPIRED becomes ERR_EXPIRED_TOKEN.
        assertEquals("ERR_EXPIRED_TOKEN", codeOf("""{"status":"TOKEN_EXPIRED","message":"m"}""", Throwable::toUpdatePasswordError))
        assertEquals("ERR_INVALID_TOKEN", codeOf("""{"status":"INVALID_TOKEN","message":"m"}""", Throwable::toUpdatePasswordError))
        assertEquals("ERR_USED_TOKEN", codeOf("""{"status":"USED_TOKEN","message":"m"}""", Throwable::toTokenVerificationError))
        // An errorCode that already starts with ERR_ passes through unchanged.
        assertEquals("ERR_X", codeOf("""{"errorCode":"ERR_X","errorMessage":"m"}""", Throwable::toEmailVerificationError))
        assertEquals("ERR_USER_GET_LOCKE_ID", codeOf("""{"errorCode":"ERR_USER_GET_LOCKE_ID","errorMessage":"m"}""", Throwable::toUserExistError))
        // A bare USER_NOT_FOUND errorCode gains the ERR_ prefix.
        assertEquals("ERR_USER_NOT_FOUND", codeOf("""{"errorCode":"USER_NOT_FOUND","errorMessage":"m"}""", Throwable::toDeleteAccountError))
        assertEquals("ERR_INVALID_OTP", codeOf("""{"status":"ERR_INVALID_OTP","error":"m"}""", Throwable::toGenerateOTPError))
        assertEquals("ERR_X", codeOf("""{"errorCode":"ERR_X","message":"m"}""", Throwable::toSetPasswordError))
    }

    @Test
    fun errorMappersTellNoNetworkAndUnreadableBodies() {
        // A host lookup failure is reported as ERR_NO_NETWORK, with the host as its message.
        assertEquals(AuthError("ERR_NO_NETWORK", "host"), UnknownHostException("host").toDeleteAccountError())
        // A body that is not JSON gives ERR_UNKNOWN and keeps the raw text as the message.
        assertEquals(AuthError("ERR_UNKNOWN", "<html>"), Exception("<html>").toAuthError())
        // Valid JSON without the fields a mapper expects also falls back to ERR_UNKNOWN.
        assertEquals(AuthError("ERR_UNKNOWN", """{"status":1}"""), Exception("""{"status":1}""").toResetPasswordError())
    }

    @Test
    fun configDerivesGrantAndResponseTypeScopeRegionAndShortLocale() {
        val plain = Config("id", clientType = CUSTOMER, environment = DEV, market = Config.Market.THAILAND)
        // An empty provider counts as no provider, giving password. Any provider gives
        // social_login, and the response type is token.
        assertEquals(listOf("password", "password", "social_login", "token"),
            listOf(plain.grantType(), plain.grantType(""), plain.grantType("google"), plain.responseType))
        // The Thailand market yields scope thailand and region th. The default locale shortens to
        // en.
        assertEquals(listOf("thailand", "th", "en"), listOf(plain.scope, plain.region, plain.locale.toShort()))
        val exchange = Config("id", clientType = CUSTOMER, environment = DEV, market = Config.Market.SINGAPORE,
            options = mapOf("tokenExchangeFlow" to true), locale = Config.Locale.ID_ID)
        // With tokenExchangeFlow, the grant is authorization_code even when a provider is given,
        // and the response type becomes code.
        assertEquals(listOf("authorization_code", "authorization_code", "code", "sg", "id"),
            listOf(exchange.grantType(), exchange.grantType("google"), exchange.responseType, exchange.region, exchange.locale.toShort()))
    }

    @Test
    fun endpointPicksHostByEnvironmentAndPathByClientType() {
        // The host comes from the environment: DEV uses integration, STG uses staging, and PROD
        // uses the bare host.
        assertEquals("https://auth.integration.authhost.example/v1/jwt/login", Endpoint(DEV, false, CUSTOMER).of(LOGIN))
        // The boolean switches LOGIN to /authorize.
        assertEquals("https://auth.staging.authhost.example/v1/jwt/authorize", Endpoint(STG, true, CUSTOMER).of(LOGIN))
        // OTP_LOGIN keeps /login even when the boolean is true.
        assertEquals("https://auth.authhost.example/v1/jwt/login", Endpoint(PROD, true, CUSTOMER).of(OTP_LOGIN))
        // Sign-up and email verification paths end with the client type in lowercase.
        assertEquals("https://auth.authhost.example/register/consumer", Endpoint(PROD, false, CONSUMER).of(SIGN_UP))
        assertEquals("https://auth.authhost.example/signup/confirm/customer", Endpoint(PROD, false, CUSTOMER).of(VERIFY_EMAIL))
    }

    @Test
    fun queryLeavesOutParametersWithoutAValue() {
        // The null redirect_uri is skipped, leaving only lang=en.
        val url = Uri.parse("https://a.example/x").buildUpon().apply { appendQueryParam(mapOf("lang" to "en", "redirect_uri" to null)) }.build()
        assertEquals("lang=en", url.query)
    }

    @Test
    fun pkceChallengeIsPaddedBase64OfTheVerifiersHexDigest() {
        // generateKeys fills the verifier and challenge before they are read.
        val pkce = PKCE().apply { generateKeys() }
        assertEquals(64, pkce.codeVerifier.length)
        // The digest is turned into lowercase hex first, and that hex string, not the raw digest,
        // is what gets Base64-encoded.
        val hex = MessageDigest.getInstance("SHA-256").digest(pkce.codeVerifier.toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(Base64.encodeToString(hex.toByteArray(), Base64.NO_WRAP), pkce.codeChallenge)
        // A 32-byte digest gives 64 hex characters. Padded Base64 of 64 bytes takes ceil(64/3) × 4
        // = 22 × 4 = 88 characters.
        assertEquals(88, pkce.codeChallenge.length)
        assertEquals("S256", pkce.challengeMethod.value)
    }
}
