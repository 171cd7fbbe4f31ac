/*
 * Stands in for the Authenticator's auth server (the host garlevan.authenticator.network.Endpoint
 * names), which cannot be had here: a JDK HTTP server on a loopback port serving every path
 * Endpoint.of names, with users, verification and reset tokens, PKCE-bound authorization codes,
 * OTPs and refresh tokens held in memory. Client credentials are checked on every call; errors come
 * in the JSON shapes the SDK's ThrowableUtils mappers read. What the real server would send by
 * e-mail or SMS it prints instead, and each request with its status.
 */
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * clients maps each registered client id to its secret. Point the SDK at [baseUrl] with the system
 * property authenticator.baseUrl.
 */
class AuthServer(port: Int = 0, private val clients: Map<String, String>) {
    private class User(val id: String, val email: String, var password: String?, var verified: Boolean)
    private class Code(val user: User, val challenge: String, val redirectUri: String)
    private class Reset(val user: User, val expires: Long, var validated: Boolean = false, var redeemed: Boolean = false)
    private class Otp(val recipient: String, val recipientId: String, val code: String, val expires: Long, var failures: Int = 0)
    private class Fail(val status: Int, val body: JsonObject) : Exception()

    private val users = mutableMapOf<String, User>()
    private val verifications = mutableMapOf<String, User>()
    private val resets = mutableMapOf<String, Reset>()
    private val codes = mutableMapOf<String, Code>()
    private val otps = mutableMapOf<String, Otp>()
    private val refreshTokens = mutableMapOf<String, User>()
    private val socialAccounts = mutableMapOf<String, String>()
    private val random = SecureRandom()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { handle(it) }
    }

    val baseUrl get() = "http://127.0.0.1:${server.address.port}/"

    fun start() = apply {
        server.start()
        println("[auth server] listening on $baseUrl")
    }

    fun stop() = server.stop(0)

    /**
     * Stands in for the provider's sign-in on the device: mints the token the app would get from
     * the provider for that e-mail address.
     */
    @Synchronized
    fun socialToken(provider: String, email: String) = token().also {
        socialAccounts["$provider:$it"] = email
        println("[auth server] $provider token for $email: $it")
    }

    private fun handle(exchange: HttpExchange) {
        val params = form(exchange.requestURI.rawQuery) + form(exchange.requestBody.readBytes().decodeToString())
        val call = Call(params, exchange.requestHeaders.getFirst("refresh-token").orEmpty())
        val (status, body) = synchronized(this) {
            try {
                200 to route(exchange.requestMethod, exchange.requestURI.path.removePrefix("/"), call,
                    exchange.requestHeaders.getFirst("Authorization").orEmpty())
            } catch (f: Fail) {
                f.status to f.body
            } catch (e: RuntimeException) {
                codeError(400, "invalid_request", e.message.orEmpty()).let { it.status to it.body }
            }
        }
        println("[auth server] ${exchange.requestMethod} ${exchange.requestURI.path} -> $status")
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private class Call(val params: Map<String, String>, val refreshToken: String) {
        operator fun get(name: String) = params[name].orEmpty()
    }

    private fun route(method: String, path: String, c: Call, authorization: String): JsonObject {
        val shape: (Int, String, String) -> Fail = when {
            path.startsWith("v1/jwt/") -> ::authError
            path.startsWith("register/") -> ::registrationError
            path.startsWith("forgot") -> ::statusError
            path.startsWith("otp/") -> { _, code, message -> otpError(code, message) }
            path == "password/update" -> ::setPasswordError
            else -> ::codeError
        }
        val client = clientId(authorization)
        if (client == null || clients[client] != clientSecret(authorization)) {
            throw shape(401, "invalid_client", "Unknown client or wrong client secret")
        }
        return when ("$method $path") {
            "POST v1/jwt/login" -> login(c, authorize = false)
            "POST v1/jwt/authorize" -> login(c, authorize = true)
            "POST v1/jwt/authorize-token" -> exchangeCode(c)
            "POST register/customer", "POST register/consumer" -> register(c, path.substringAfter('/'))
            "POST signup/confirm/customer", "POST signup/confirm/consumer" -> confirmEmail(c)
            "POST forgotPassword" -> forgotPassword(c)
            "POST forgotPassword/confirm" -> resetPassword(c)
            "GET v1/user/exists" -> userExists(c)
            "DELETE v1/user" -> deleteUser(c)
            "POST otp/generate" -> generateOtp(c)
            "POST otp/verify" -> verifyOtp(c)
            "POST password/update" -> setPassword(c)
            else -> if (method == "GET" && path.startsWith(VALIDATE)) validateResetToken(path.removePrefix(VALIDATE))
                else throw shape(404, "not_found", "No route for $method /$path")
        }
    }

    // Password, social and OTP login; the authorize path answers with a code bound to the PKCE
    // challenge instead of the tokens.
    private fun login(c: Call, authorize: Boolean): JsonObject {
        val user = when {
            c["otp_token"].isNotEmpty() -> otpUser(c)
            c["access_token"].isNotEmpty() -> socialUser(c)
            else -> passwordUser(c)
        }
        if (!authorize) return tokens(user, c["redirect_uri"])
        if (c["code_challenge"].isEmpty() || c["code_challenge_method"] != "S256") {
            throw authError(400, "invalid_request", "An S256 code challenge is required")
        }
        val code = token()
        codes[code] = Code(user, c["code_challenge"], c["redirect_uri"])
        return obj("authorizationCode" to code, "redirectUri" to c["redirect_uri"])
    }

    private fun passwordUser(c: Call): User {
        val user = users[c["username"]]
        if (user?.password == null || user.password != c["password"]) {
            throw authError(401, "invalid_user_credential", "Wrong e-mail address or password")
        }
        if (!user.verified) throw authError(403, "invalid_grant", "${user.email} is not confirmed yet")
        return user
    }

    // A provider account signs in to the user with its e-mail address, made on first use.
    private fun socialUser(c: Call): User {
        val email = socialAccounts["${c["provider"]}:${c["access_token"]}"]
            ?: throw authError(401, "invalid_grant", "Unknown ${c["provider"]} token")
        return users.getOrPut(email) { User(token(), email, null, verified = true) }
    }

    private fun otpUser(c: Call): User {
        val otp = useOtp(c["otp_id"], c["otp_token"],
            { authError(401, "InvalidOtpCredentialError", "Wrong or expired code") },
            { authError(429, "MaxFailedAttemptError", "Too many wrong codes") })
        return users[c["username"]]?.takeIf { otp.recipient == it.email }
            ?: throw authError(401, "invalid_user_credential", "The code was not sent to ${c["username"]}")
    }

    private fun exchangeCode(c: Call): JsonObject {
        val code = codes.remove(c["code"]) ?: throw authError(400, "invalid_grant", "Unknown or used authorization code")
        if (challenge(c["code_verifier"]) != code.challenge || c["redirect_uri"] != code.redirectUri) {
            throw authError(400, "invalid_grant", "The code verifier or redirect does not match the code")
        }
        return tokens(code.user, code.redirectUri)
    }

    private fun tokens(user: User, redirectUri: String): JsonObject {
        val refreshToken = token()
        refreshTokens[refreshToken] = user
        return obj("accessToken" to token(), "refreshToken" to refreshToken, "idToken" to token(),
            "redirectUri" to redirectUri)
    }

    private fun register(c: Call, clientType: String): JsonObject {
        val email = c["email"]
        if (email.isEmpty() || c["password"].isEmpty()) {
            throw registrationError(400, "", "An e-mail address and a password are required")
        }
        users[email]?.let {
            throw if (it.verified) registrationError(409, "", "$email has been registered")
            else registrationError(409, PENDING, "$email is waiting for its confirmation")
        }
        val user = User(token(), email, c["password"], verified = false)
        users[email] = user
        val token = token()
        verifications[token] = user
        send(email, "confirm your $clientType account: ${c["redirect_uri"]}?token=$token")
        return obj("body" to "A confirmation e-mail has been sent to $email")
    }

    private fun confirmEmail(c: Call): JsonObject {
        val user = verifications.remove(c["token"])
            ?: throw codeError(400, "ERR_INVALID_TOKEN", "Unknown or used confirmation token")
        user.verified = true
        return obj("okCode" to "EMAIL_VERIFIED", "okMessage" to "${user.email} is confirmed",
            "clientId" to c["client_id"], "redirect_uri" to c["redirect_uri"], "scope" to c["scope"])
    }

    private fun forgotPassword(c: Call): JsonObject {
        val user = users[c["email"]] ?: throw statusError(404, "USER_NOT_FOUND", "No account for ${c["email"]}")
        val token = token()
        resets[token] = Reset(user, System.currentTimeMillis() + RESET_TTL_MS)
        send(user.email, "reset your password: ${c["redirect_uri"]}?token=$token")
        return obj("status" to "EMAIL_SENT", "message" to "A reset e-mail has been sent to ${user.email}")
    }

    // A reset token validates once; after that it reads as used.
    private fun validateResetToken(token: String): JsonObject {
        val reset = resets[token]?.takeIf { System.currentTimeMillis() < it.expires }
            ?: throw statusError(404, "INVALID_TOKEN", "Unknown or expired reset token")
        if (reset.validated) throw statusError(400, "USED_TOKEN", "The reset token has been used")
        reset.validated = true
        return obj("status" to "VALID_TOKEN", "message" to "The reset token is valid", "validToken" to true)
    }

    private fun resetPassword(c: Call): JsonObject {
        val reset = resets[c["token"]]?.takeIf { !it.redeemed }
            ?: throw statusError(400, "INVALID_TOKEN", "Unknown or used reset token")
        if (System.currentTimeMillis() >= reset.expires) throw statusError(400, "TOKEN_EXPIRED", "The reset token has expired")
        reset.user.password = c["newPassword"]
        reset.validated = true
        reset.redeemed = true
        return obj("status" to "PASSWORD_UPDATED", "message" to "The password of ${reset.user.email} is updated")
    }

    private fun userExists(c: Call): JsonObject {
        val user = users[c["email"]] ?: throw codeError(404, "USER_NOT_FOUND", "No account for ${c["email"]}")
        return obj("id" to user.id, "isEmailVerified" to user.verified)
    }

    private fun deleteUser(c: Call): JsonObject {
        val user = users.values.find { it.id == c["id"] }
            ?: throw codeError(404, "USER_NOT_FOUND", "No account with id ${c["id"]}")
        users.remove(user.email)
        refreshTokens.values.removeAll { it === user }
        return obj("message" to "Account ${user.id} is deleted")
    }

    // Digits-only recipients get the code by SMS, any other by e-mail; length and lifetime come
    // from the request's otpOptions.
    private fun generateOtp(c: Call): JsonObject {
        val options = Json.parseToJsonElement(c["otpOptions"].ifEmpty { "{}" }).jsonObject
        val length = options["length"]?.jsonPrimitive?.int ?: 6
        val ttl = options["ttl"]?.jsonPrimitive?.int ?: 300
        val code = (1..length).joinToString("") { random.nextInt(10).toString() }
        val id = token()
        otps[id] = Otp(c["recipient"], c["id"], code, System.currentTimeMillis() + ttl * 1000L)
        if (c["recipient"].all(Char::isDigit)) println("[auth server] SMS to ${c["recipient"]}: your code is $code")
        else send(c["recipient"], "your code is $code")
        return obj("otp_id" to id, "status" to "SENT")
    }

    private fun verifyOtp(c: Call): JsonObject {
        val otp = useOtp(c["otp_id"], c["otp"],
            { otpError("ERR_INVALID_OTP", "Wrong or expired code") },
            { otpError("ERR_MAX_FAILED_ATTEMPT", "Too many wrong codes") })
        return obj("status" to "VERIFIED", "recipient" to otp.recipient, "recipient_id" to otp.recipientId)
    }

    // A matching code is used up; each wrong one counts, and past MAX_OTP_FAILURES the OTP is locked.
    private fun useOtp(id: String, code: String, invalid: () -> Fail, locked: () -> Fail): Otp {
        val otp = otps[id] ?: throw invalid()
        if (otp.failures >= MAX_OTP_FAILURES) throw locked()
        if (otp.code != code || System.currentTimeMillis() >= otp.expires) {
            otp.failures++
            throw invalid()
        }
        otps.remove(id)
        return otp
    }

    // A user without a password (made by social login) may set one without the current password.
    private fun setPassword(c: Call): JsonObject {
        val user = refreshTokens[c.refreshToken] ?: throw setPasswordError(401, "ERR_INVALID_TOKEN", "Unknown refresh token")
        if (user.password != null && user.password != c["current_password"]) {
            throw setPasswordError(400, "ERR_INVALID_CREDENTIAL", "The current password is wrong")
        }
        user.password = c["new_password"]
        return obj("errorCode" to "OK", "message" to "The password of ${user.email} is updated")
    }

    private fun send(email: String, text: String) = println("[auth server] e-mail to $email: $text")

    private fun token(): String = ByteArray(16).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    // As the SDK's PKCE computes it: Base64 (padded) of the hex SHA-256 of the verifier.
    private fun challenge(verifier: String): String {
        val hex = MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()).joinToString("") { "%02x".format(it) }
        return Base64.getEncoder().encodeToString(hex.toByteArray())
    }

    private fun clientId(authorization: String) = basic(authorization)?.substringBefore(':')

    private fun clientSecret(authorization: String) = basic(authorization)?.substringAfter(':', "")

    private fun basic(authorization: String) = authorization.takeIf { it.startsWith("Basic ") }
        ?.let { runCatching { Base64.getDecoder().decode(it.removePrefix("Basic ")).decodeToString() }.getOrNull() }

    private fun form(text: String?) = text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    // The error bodies, one shape per family of paths.
    private fun authError(status: Int, name: String, message: String) =
        Fail(status, obj("error" to obj("name" to name, "message" to message)))

    private fun registrationError(status: Int, code: String, message: String) =
        Fail(status, obj("description" to message, "pendingConfirm" to (code == PENDING)))

    private fun statusError(status: Int, code: String, message: String) = Fail(status, obj("status" to code, "message" to message))

    private fun codeError(status: Int, code: String, message: String) = Fail(status, obj("errorCode" to code, "errorMessage" to message))

    private fun otpError(code: String, message: String) = Fail(400, obj("status" to code, "error" to message))

    private fun setPasswordError(status: Int, code: String, message: String) = Fail(status, obj("errorCode" to code, "message" to message))

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject(pairs.associate { (key, value) ->
        key to when (value) {
            is JsonElement -> value
            is Boolean -> JsonPrimitive(value)
            null -> JsonNull
            else -> JsonPrimitive(value.toString())
        }
    })

    private companion object {
        const val VALIDATE = "forgot-password/validate/token/"
        const val PENDING = "PENDING_CONFIRMATION"
        const val RESET_TTL_MS = 30 * 60 * 1000L
        const val MAX_OTP_FAILURES = 3
    }
}

/**
 * Starts the server on its own: arguments are the port (0 for any) and one clientId:secret per
 * registered client.
 */
fun main(args: Array<String>) {
    AuthServer(args.firstOrNull()?.toInt() ?: 0, args.drop(1).associate { it.substringBefore(':') to it.substringAfter(':', "") }).start()
}
