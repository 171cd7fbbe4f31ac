/*
 * Stands in for Locke's identity server, which cannot be had here: the hosted login and sign-up
 * pages (Config.UserPool.baseHostedUrl + /login, /signup), logout (/logout), the token endpoint
 * and the resend-verification path under apiBaseUrl (/<pool>/v1/token,
 * /<pool>/v1/user/attribute/verify), the verification link those e-mails carry (/verify) and the
 * error page of errorHandlingURL (/api/callback). Users, one-time codes, sessions and verification
 * codes live in memory; it listens on a loopback port. Run the SDK with -Dlocke.host=<url>.
 */
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap

class LockeIdentityServer private constructor(port: Int) {

    private class User(val password: String, var verified: Boolean)

    /** What a one-time code is bound to. */
    private class Grant(val clientId: String, val redirectUri: String, val challenge: String, val username: String)

    class Session(val id: String, val username: String, val clientId: String, val accessToken: String)

    /** An error answered as problem JSON, the shape LockeApiError reads. */
    class Problem(val status: Int, val type: String, val title: String, val detail: String) : Exception(detail)

    private val users = ConcurrentHashMap<String, User>()
    private val codes = ConcurrentHashMap<String, Grant>()
    private val sessions = ConcurrentHashMap<String, Session>()
    private val verifications = ConcurrentHashMap<String, String>()
    private val server = serve(port, "locke-identity", ::handle)
    val url = "http://127.0.0.1:${server.address.port}"

    /** A user made here has a verified e-mail; users made on the sign-up page have not. */
    fun addUser(username: String, password: String) {
        users[username] = User(password, true)
    }

    /** The user a session cookie's value signs in, or null once it has ended. */
    fun sessionUser(sessionId: String): String? = sessions[sessionId]?.username

    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        when {
            path == "/login" || path == "/signup" -> hostedPage(ex, path.substring(1))
            path == "/logout" -> logout(ex)
            path == "/verify" -> verify(ex)
            path == "/api/callback" -> {
                val query = formOf(ex.requestURI.rawQuery)
                page(ex, 200, "Sign-in failed", query["error_description"] ?: query["error"] ?: "No code came back.")
            }
            path.matches(Regex("/[^/]+/v1/token")) -> token(ex)
            path.matches(Regex("/[^/]+/v1/user/attribute/verify")) -> resendVerification(ex)
            else -> throw Problem(404, "not_found", "Not found", "Nothing is served at $path.")
        }
    }

    private fun hostedPage(ex: HttpExchange, name: String) {
        val post = ex.requestMethod == "POST"
        val params = formOf(if (post) bodyOf(ex) else ex.requestURI.rawQuery)
        val invalid = when {
            params["response_type"] != "code" -> "response_type must be code."
            params["client_id"].isNullOrEmpty() -> "client_id is missing."
            params["redirect_uri"].isNullOrEmpty() -> "redirect_uri is missing."
            params["code_challenge"].isNullOrEmpty() -> "code_challenge is missing."
            params["code_challenge_method"] != "S256" -> "code_challenge_method must be S256."
            else -> null
        }
        if (invalid != null) return page(ex, 400, "Invalid request", invalid)
        if (!post) return form(ex, name, params, null)
        val username = params["username"].orEmpty()
        val password = params["password"].orEmpty()
        val error = when {
            name == "login" ->
                if (password.isNotEmpty() && users[username]?.password == password) null else "Incorrect email or password."
            '@' !in username || password.isEmpty() -> "Enter your email address and a password."
            users.putIfAbsent(username, User(password, false)) != null -> "An account with this email already exists."
            else -> null.also { sendVerification(username) }
        }
        if (error != null) return form(ex, name, params, error)
        val code = random()
        val redirectUri = params.getValue("redirect_uri")
        codes[code] = Grant(params.getValue("client_id"), redirectUri, params.getValue("code_challenge"), username)
        log("locke-identity", "$name: $username, one-time code for ${params["client_id"]}")
        ex.responseHeaders.add("Location", redirectUri + (if ('?' in redirectUri) "&" else "?") + "code=" + code)
        ex.sendResponseHeaders(302, -1)
    }

    private fun form(ex: HttpExchange, name: String, params: Map<String, String>, error: String?) {
        val hidden = params.filterKeys { it != "username" && it != "password" }.entries
            .joinToString("") { "<input type=\"hidden\" name=\"${escape(it.key)}\" value=\"${escape(it.value)}\">" }
        html(ex, 200, (if (name == "login") "Sign in" else "Create an account"),
            (error?.let { "<p class=\"error\">${escape(it)}</p>" } ?: "") +
                "<form method=\"post\" action=\"/$name\">$hidden" +
                "<input type=\"email\" name=\"username\" value=\"${escape(params["username"].orEmpty())}\">" +
                "<input type=\"password\" name=\"password\"><button type=\"submit\">Continue</button></form>")
    }

    private fun token(ex: HttpExchange) {
        val params = formOf(bodyOf(ex, "POST"))
        if (params["grant_type"] != "authorization_code") {
            throw Problem(400, "unsupported_grant_type", "Unsupported grant type", "Only authorization_code is accepted.")
        }
        val session = redeem(params["code"], params["client_id"], params["redirect_uri"], params["code_verifier"])
        respond(ex, 200, "application/json", "{\"access_token\":\"${session.accessToken}\",\"token_type\":\"Bearer\"}")
    }

    /** Redeems a one-time code: the same client and redirect, and a verifier matching the challenge. */
    internal fun redeem(code: String?, clientId: String?, redirectUri: String?, verifier: String?): Session {
        val grant = code?.let { codes.remove(it) }
            ?: throw Problem(400, "invalid_grant", "Invalid code", "The code is unknown or was already used.")
        val detail = when {
            grant.clientId != clientId -> "The code was issued to another client."
            grant.redirectUri != redirectUri -> "The redirect_uri is not the one the code was issued for."
            verifier == null || s256(verifier) != grant.challenge -> "The code_verifier does not match the code_challenge."
            else -> null
        }
        if (detail != null) throw Problem(400, "invalid_grant", "Invalid code", detail)
        val session = Session(random(), grant.username, grant.clientId, random())
        sessions[session.id] = session
        log("locke-identity", "session ${session.id} started for ${session.username}")
        return session
    }

    internal fun sessionForToken(accessToken: String?): Session? = sessions.values.firstOrNull { it.accessToken == accessToken }

    private fun logout(ex: HttpExchange) {
        val params = formOf(ex.requestURI.rawQuery)
        val logoutUri = params["logout_uri"]
        if (params["client_id"].isNullOrEmpty() || logoutUri.isNullOrEmpty()) {
            throw Problem(400, "invalid_request", "Invalid logout request", "client_id and logout_uri are required.")
        }
        val sessionId = ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }.map { it.trim() }
            .firstOrNull { it.startsWith("$SESSION_COOKIE=") }?.substringAfter('=')
        sessionId?.let { sessions.remove(it) }?.let { log("locke-identity", "logout: session ${it.id} of ${it.username} ended") }
        html(ex, 200, "Signed out", "<a href=\"${escape(logoutUri)}\">Continue</a>")
    }

    private fun resendVerification(ex: HttpExchange) {
        val params = formOf(bodyOf(ex, "POST"))
        val username = params["username"].orEmpty()
        val user = users[username]
        when {
            params["attribute_name"] != "email" || params["client_id"].isNullOrEmpty() ->
                throw Problem(400, "invalid_request", "Invalid request", "client_id and attribute_name email are required.")
            user == null -> throw Problem(404, "user_not_found", "User not found", "No account for $username.")
            user.verified -> throw Problem(400, "already_verified", "Already verified", "The email address is already verified.")
        }
        sendVerification(username)
        ex.sendResponseHeaders(200, -1)
    }

    /** Prints the e-mail a real server would send. */
    private fun sendVerification(username: String) {
        val code = random()
        verifications[username] = code
        log("locke-identity", "verification e-mail to $username: $url/verify?username=${URLEncoder.encode(username, Charsets.UTF_8)}&code=$code")
    }

    private fun verify(ex: HttpExchange) {
        val params = formOf(ex.requestURI.rawQuery)
        val username = params["username"]
        val code = params["code"]
        if (username == null || code == null || !verifications.remove(username, code)) {
            return page(ex, 400, "Link expired", "This verification link is not valid.")
        }
        users[username]?.verified = true
        page(ex, 200, "Email verified", "$username is verified.")
    }

    companion object {
        const val SESSION_COOKIE = "session"

        /** Starts the server on a loopback port (0 picks a free one). */
        @JvmStatic
        fun start(port: Int): LockeIdentityServer = LockeIdentityServer(port).also {
            log("locke-identity", "${it.url} (run the SDK with -Dlocke.host=${it.url})")
        }

        /** RFC 7636 S256: base64url, unpadded, of the verifier's SHA-256. */
        private fun s256(verifier: String): String = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))

        private fun random(): String =
            Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(24).also { SecureRandom().nextBytes(it) })

        internal fun log(name: String, line: String) = println("[$name] $line")

        /** A loopback server whose handler answers a thrown Problem as problem JSON. */
        internal fun serve(port: Int, name: String, handle: (HttpExchange) -> Unit): HttpServer =
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
                createContext("/") { ex ->
                    try {
                        handle(ex)
                    } catch (p: Problem) {
                        log(name, "${ex.requestMethod} ${ex.requestURI.path}: ${p.status} ${p.detail}")
                        respond(ex, p.status, "application/problem+json",
                            "{\"type\":${json(p.type)},\"title\":${json(p.title)},\"status\":${p.status},\"detail\":${json(p.detail)}}")
                    } finally {
                        ex.close()
                    }
                }
                start()
            }

        internal fun bodyOf(ex: HttpExchange, method: String = ex.requestMethod): String {
            if (ex.requestMethod != method) throw Problem(405, "method_not_allowed", "Method not allowed", "Use $method.")
            return ex.requestBody.readBytes().decodeToString()
        }

        internal fun formOf(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8) }

        internal fun json(text: String): String = "\"" + text.flatMap {
            when {
                it == '"' || it == '\\' -> listOf('\\', it)
                it < ' ' -> "\\u%04x".format(it.code).toList()
                else -> listOf(it)
            }
        }.joinToString("") + "\""

        private fun escape(text: String) =
            text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

        private fun page(ex: HttpExchange, status: Int, title: String, text: String) = html(ex, status, title, "<p>${escape(text)}</p>")

        private fun html(ex: HttpExchange, status: Int, title: String, body: String) = respond(ex, status, "text/html; charset=utf-8",
            "<!DOCTYPE html><html><head><title>${escape(title)}</title></head><body><h1>${escape(title)}</h1>$body</body></html>")

        internal fun respond(ex: HttpExchange, status: Int, type: String, body: String) {
            val bytes = body.toByteArray()
            ex.responseHeaders.set("Content-Type", type)
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.write(bytes)
        }
    }
}
