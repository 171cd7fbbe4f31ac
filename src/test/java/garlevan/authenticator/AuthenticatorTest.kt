package garlevan.authenticator

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit.SECONDS
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.AuthServer

@RunWith(RobolectricTestRunner::class)
class AuthenticatorTest {
    private val server = AuthServer(clients = mapOf("app" to "secret"))
    private val printed = ByteArrayOutputStream()
    private val stdout = System.out

    @Before
    fun setUp() {
        System.setOut(PrintStream(printed, true))
        System.setProperty("authenticator.baseUrl", server.start().baseUrl)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("authenticator.baseUrl")
        System.setOut(stdout)
    }

    private fun sdk(exchange: Boolean = false, secret: String = "secret") = Authenticator(Config("app", secret,
        Config.ClientType.CONSUMER, "app://done", mapOf("tokenExchangeFlow" to exchange), Config.Environment.PROD, Config.Market.MALAYSIA))

    private fun <T> result(call: ((Result<T>) -> Unit) -> Unit): Result<T> =
        CompletableFuture<Result<T>>().also { f -> call { f.complete(it) } }.get(10, SECONDS)

    private fun <T> ok(call: ((Result<T>) -> Unit) -> Unit) = (result(call) as Result.Success).value

    private fun <T> error(call: ((Result<T>) -> Unit) -> Unit) =
        JSONObject((result(call) as Result.Error).error.message!!).getString("code")

    private fun sent(what: String) = Regex("$what[^\\n]*?(\\w+)\\s*$", RegexOption.MULTILINE).findAll(printed.toString()).last().groupValues[1]

    @Test
    fun signUpConfirmLogInAndDelete() {
        val sdk = sdk()
        assertTrue(ok { sdk.signup("a@b.my", "pw1", it) }.body.contains("a@b.my"))
        assertEquals("ERR_PENDING_CONFIRMATION", error { sdk.signup("a@b.my", "pw1", it) })
        assertEquals("ERR_INVALID_GRANT", error { sdk.emailLogin("a@b.my", "pw1", it) })
        assertEquals("EMAIL_VERIFIED", ok { sdk.verifyEmail(sent("token="), it) }.okCode)
        assertEquals("ERR_EMAIL_REGISTERED", error { sdk.signup("a@b.my", "pw1", it) })
        assertEquals("ERR_INVALID_CREDENTIAL", error { sdk.emailLogin("a@b.my", "pw2", it) })
        val token = ok { sdk(exchange = true).emailLogin("a@b.my", "pw1", it) }
        assertEquals("app://done", token.redirectUri)
        assertEquals("OK", ok { sdk.setPassword("pw1", "pw2", token.refreshToken, it) }.errorCode)
        assertTrue(ok { sdk.emailLogin("a@b.my", "pw2", it) }.accessToken.isNotEmpty())
        val user = ok { sdk.verifyUserExist("a@b.my", it) }
        assertTrue(user.isEmailVerified)
        ok { sdk.deleteAccount(user.id, it) }
        assertEquals("ERR_USER_NOT_FOUND", error { sdk.verifyUserExist("a@b.my", it) })
        assertEquals("ERR_UNKNOWN", error { sdk(secret = "wrong").verifyUserExist("a@b.my", it) })
    }

    @Test
    fun resetPasswordOtpAndSocialLogin() {
        val sdk = sdk()
        ok { sdk.signup("c@d.my", "pw1", it) }
        ok { sdk.verifyEmail(sent("token="), it) }
        assertEquals("ERR_USER_NOT_FOUND", error { sdk.resetPassword("x@d.my", it) })
        ok { sdk.resetPassword("c@d.my", it) }
        val reset = sent("token=")
        assertTrue(ok { sdk.verifyResetPasswordToken(reset, it) }.validToken)
        assertEquals("ERR_USED_TOKEN", error { sdk.verifyResetPasswordToken(reset, it) })
        assertEquals("PASSWORD_UPDATED", ok { sdk.updatePassword("pw3", reset, it) }.status)
        assertEquals("ERR_INVALID_TOKEN", error { sdk.updatePassword("pw4", reset, it) })
        ok { sdk.emailLogin("c@d.my", "pw3", it) }

        val otp = ok { sdk.generateOTP("c@d.my", "u1", it) }
        assertEquals("ERR_INVALID_OTP", error { sdk.verifyOTP(otp.id, "0", it) })
        assertEquals("u1", ok { sdk.verifyOTP(otp.id, sent("code is"), it) }.recipient_id)
        val login = ok { sdk.generateOTP("c@d.my", "u1", it) }
        assertTrue(ok { sdk.otpLogin("c@d.my", login.id, sent("code is"), it) }.refreshToken.isNotEmpty())

        val social = server.socialToken("google", "e@f.my")
        assertEquals("ERR_INVALID_GRANT", error { sdk.socialLogin("nope", SocialLoginProvider.GOOGLE, it) })
        val token = ok { sdk(exchange = true).socialLogin(social, SocialLoginProvider.GOOGLE, it) }
        assertEquals("OK", ok { sdk.setPassword(null, "pw5", token.refreshToken, it) }.errorCode)
        ok { sdk.emailLogin("e@f.my", "pw5", it) }
    }
}
