/*
 * Exercises the Authenticator native module exactly as JS reaches it: by name, through the React
 * context that MainActivity creates, against a local auth server. setUp captures stdout and
 * publishes the server's base URL in a system property before the activity starts. Mails and SMS
 * that the server "sends" can then be read back from the captured output by sent(). Promises
 * settle asynchronously, so call() polls each one instead of draining a looper. Most tests first
 * run initialize, because every other method rejects until it has.
 */
package garlevan

import com.eldelor.android.agentnet.MainActivity
import com.eldelor.android.agentnet.MainApplication
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.AuthServer

/** The Authenticator module as AgentNet registers it, called as JS would, against the auth server. */
@RunWith(RobolectricTestRunner::class)
class AuthenticatorModuleTest {
    /**
     * Registers a single client whose id and secret match what init() sends.
     */
    private val server = AuthServer(clients = mapOf("app" to "secret"))
    /**
     * Collects everything printed, including the server's request log and the tokens and codes it
     * sends.
     */
    private val printed = ByteArrayOutputStream()
    /**
     * Kept so tearDown can put the real stdout back.
     */
    private val stdout = System.out
    private lateinit var context: ReactApplicationContext

    @Before
    fun setUp() {
        // Autoflush makes each line available to sent() as soon as it is printed.
        System.setOut(PrintStream(printed, true))
        // The module reads its base URL from this property, so the server is started and the
        // property set before the activity is built.
        System.setProperty("authenticator.baseUrl", server.start().baseUrl)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        context = (RuntimeEnvironment.getApplication() as MainApplication).reactHost.currentReactContext!!
    }

    @After
    fun tearDown() {
        // Stopping the server and clearing the property keeps one test's server from leaking into
        // the next.
        server.stop()
        System.clearProperty("authenticator.baseUrl")
        System.setOut(stdout)
    }

    /**
     * Polls every 5 ms for up to 10 seconds. A promise that never settles fails the assertion
     * rather than hanging the run.
     */
    private fun call(method: String, vararg args: Any?): PromiseImpl {
        val promise = context.callNativeMethod("Authenticator", method, Arguments.makeNativeArray(args.toList())) as PromiseImpl
        val end = System.currentTimeMillis() + 10_000
        while (!promise.isSettled && System.currentTimeMillis() < end) Thread.sleep(5)
        assertTrue(promise.isSettled)
        return promise
    }

    /**
     * Fails with the rejection message if the call was rejected, and otherwise returns the
     * resolved map.
     */
    private fun ok(method: String, vararg args: Any?): ReadableMap =
        call(method, *args).also { assertFalse(it.message, it.isRejected) }.value as ReadableMap

    /**
     * Options are boolean flags such as tokenExchangeFlow. Each call re-initialises the module
     * with the same client.
     */
    private fun init(vararg options: Pair<String, Boolean>) = call("initialize", mapOf("clientId" to "app",
        "clientSecret" to "secret", "clientType" to "CONSUMER", "redirectUrl" to "app://done", "options" to mapOf(*options)))

    // The last token or code the server "sent" by e-mail or SMS.
    private fun sent(what: String) = Regex("$what[^\\n]*?(\\w+)\\s*$", RegexOption.MULTILINE).findAll(printed.toString()).last().groupValues[1]

    /**
     * Leaves a verified account with password pw1 by confirming the token from the confirmation
     * mail.
     */
    private fun user(email: String) {
        init()
        ok("signUp", email, "pw1")
        ok("verifyEmail", sent("token="))
    }

    @Test
    fun initializeChecksClientIdAndTypeAndEveryMethodWaitsForIt() {
        // Each method is called with its own argument count, filled with "x". Every one must
        // reject with E_AUTHENTICATOR before initialize has succeeded.
        mapOf("emailLogin" to 2, "socialLogin" to 2, "otpLogin" to 3, "signUp" to 2, "resetPassword" to 1, "verifyEmail" to 1,
            "updatePassword" to 2, "verifyResetPasswordToken" to 1, "verifyUserExist" to 1, "deleteAccount" to 1,
            "generateOTP" to 2, "setPassword" to 3, "verifyOTP" to 2).forEach { (method, count) ->
            val promise = call(method, *Array(count) { "x" })
            assertEquals(listOf("E_AUTHENTICATOR", "Authenticator has not been initialised"), listOf(promise.code, promise.message))
        }
        assertEquals("Client ID must not be null", call("initialize", mapOf("clientType" to "CONSUMER")).message)
        // The client type is matched case-sensitively: lowercase "consumer" is reported as a null
        // type.
        assertEquals("Client Type must not be null", call("initialize", mapOf("clientId" to "app", "clientType" to "consumer")).message)
        assertEquals(null, init().also { assertFalse(it.isRejected) }.value)
        // After a successful initialize, methods reach the server.
        ok("signUp", "a@b.my", "pw1")
    }

    @Test
    fun emailLoginByPasswordAndByTokenExchange() {
        user("a@b.my")
        val wrong = call("emailLogin", "a@b.my", "pw2")
        // A rejection message is itself a JSON string carrying the mapped code and message.
        assertEquals("""{"code":"ERR_INVALID_CREDENTIAL","message":"Wrong e-mail address or password"}""", wrong.message)
        assertEquals(setOf("accessToken", "refreshToken", "idToken", "redirectUri"), ok("emailLogin", "a@b.my", "pw1").toHashMap().keys)
        // Re-initialising with tokenExchangeFlow switches login to the code-exchange path, which
        // answers with the configured redirect URL.
        init("tokenExchangeFlow" to true)
        assertEquals("app://done", ok("emailLogin", "a@b.my", "pw1").getString("redirectUri"))
        // Two logins at once: each exchanges its code with its own verifier
        val first = context.callNativeMethod("Authenticator", "emailLogin", Arguments.makeNativeArray(listOf("a@b.my", "pw1"))) as PromiseImpl
        assertFalse(call("emailLogin", "a@b.my", "pw1").isRejected)
        // Waits up to about 10 seconds for the earlier login to settle.
        repeat(2000) { if (!first.isSettled) Thread.sleep(5) }
        assertTrue(first.isSettled && !first.isRejected)
        // The server's request log confirms that the code exchange endpoint answered 200.
        assertTrue(printed.toString().contains("POST /v1/jwt/authorize-token -> 200"))
    }

    @Test
    fun socialLoginByProviderToken() {
        init()
        val token = server.socialToken("google", "e@f.my")
        // Provider names are matched case-sensitively: "google" is refused while "GOOGLE" is
        // accepted.
        assertEquals("Unsupported social login provider", call("socialLogin", token, "google").message)
        assertTrue(ok("socialLogin", token, "GOOGLE").getString("accessToken")!!.isNotEmpty())
    }

    @Test
    fun otpLoginWithTheSentCode() {
        user("c@d.my")
        // generateOTP returns the id that otpLogin needs together with the code from the SMS.
        val id = ok("generateOTP", "c@d.my", "u1").getString("id")
        assertTrue(ok("otpLogin", "c@d.my", id, sent("code is")).getString("refreshToken")!!.isNotEmpty())
    }

    @Test
    fun signUpSendsTheConfirmation() {
        init()
        assertEquals("A confirmation e-mail has been sent to a@b.my", ok("signUp", "a@b.my", "pw1").getString("body"))
    }

    @Test
    fun verifyEmailWithTheSentToken() {
        init()
        ok("signUp", "a@b.my", "pw1")
        assertEquals("EMAIL_VERIFIED", ok("verifyEmail", sent("token=")).getString("okCode"))
    }

    @Test
    fun resetPasswordSendsTheResetToken() {
        user("a@b.my")
        // On success, error is an empty string rather than missing.
        assertEquals(mapOf("error" to "", "message" to "A reset e-mail has been sent to a@b.my", "status" to "EMAIL_SENT"),
            ok("resetPassword", "a@b.my").toHashMap())
    }

    @Test
    fun updatePasswordWithTheResetToken() {
        user("a@b.my")
        ok("resetPassword", "a@b.my")
        // The token comes from the reset mail just sent.
        assertEquals("PASSWORD_UPDATED", ok("updatePassword", sent("token="), "pw2").getString("status"))
    }

    @Test
    fun verifyResetPasswordToken() {
        user("a@b.my")
        ok("resetPassword", "a@b.my")
        assertTrue(ok("verifyResetPasswordToken", sent("token=")).getBoolean("validToken"))
    }

    @Test
    fun verifyUserExist() {
        user("a@b.my")
        val found = ok("verifyUserExist", "a@b.my")
        assertTrue(found.getBoolean("isEmailVerified") && found.getString("id")!!.isNotEmpty())
    }

    @Test
    fun deleteAccountById() {
        user("a@b.my")
        // The account id comes from verifyUserExist.
        val id = ok("verifyUserExist", "a@b.my").getString("id")
        assertEquals("Account $id is deleted", ok("deleteAccount", id).getString("message"))
    }

    @Test
    fun generateOTP() {
        init()
        // A phone number is accepted as the OTP recipient.
        val otp = ok("generateOTP", "60123456789", "u1")
        assertTrue(otp.getString("status") == "SENT" && otp.getString("id")!!.isNotEmpty())
    }

    @Test
    fun setPasswordWithTheRefreshToken() {
        user("a@b.my")
        // setPassword authorises with the refresh token from a fresh login, not with the reset
        // token.
        val refreshToken = ok("emailLogin", "a@b.my", "pw1").getString("refreshToken")
        assertEquals("OK", ok("setPassword", "pw1", "pw2", refreshToken).getString("errorCode"))
    }

    @Test
    fun verifyOTPWithTheSentCode() {
        init()
        val id = ok("generateOTP", "c@d.my", "u1").getString("id")
        val verified = ok("verifyOTP", id, sent("code is"))
        // The verified OTP echoes back the recipient and recipient id given to generateOTP.
        assertEquals(listOf("VERIFIED", "c@d.my", "u1"), listOf("status", "recipient", "recipient_id").map { verified.getString(it) })
    }

    @Test
    fun toWritableMapKeepsEachValueKind() {
        // JSON integers that fit stay Int, fractions stay Double and null stays null.
        // 1700000000000 is too large for an Int and comes back as the Double 1.7E12.
        assertEquals(mapOf("s" to "x", "i" to 3, "d" to 1.5, "b" to true, "n" to null, "t" to 1.7E12),
            Json.parseToJsonElement("""{"s":"x","i":3,"d":1.5,"b":true,"n":null,"t":1700000000000}""").toWritableMap().toHashMap())
    }
}
