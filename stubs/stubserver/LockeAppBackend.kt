/*
 * Stands in for the app's backend behind Locke, which cannot be had here: the code-exchange URL
 * (Redirects.codeExchange, /code-exchange), which redeems the hosted page's code at the identity
 * server for its own client and sets the session cookie, and the client auth exchange URL
 * (Config.clientAuthExchange, /client-auth-exchange), which checks the client's headers and
 * answers the identity server's token body with a session payload. It listens on a loopback port.
 */
package stubserver

import com.sun.net.httpserver.HttpExchange
import stubserver.LockeIdentityServer.Companion.bodyOf
import stubserver.LockeIdentityServer.Companion.formOf
import stubserver.LockeIdentityServer.Companion.json
import stubserver.LockeIdentityServer.Companion.log
import stubserver.LockeIdentityServer.Companion.respond
import stubserver.LockeIdentityServer.Companion.serve
import stubserver.LockeIdentityServer.Problem

class LockeAppBackend private constructor(
    port: Int,
    private val identity: LockeIdentityServer,
    private val clientId: String,
    private val clientHeaders: Map<String, String>
) {
    private val server = serve(port, "locke-backend", ::handle)
    val url = "http://127.0.0.1:${server.address.port}"
    val codeExchangeUrl = "$url/code-exchange"
    val clientAuthExchangeUrl = "$url/client-auth-exchange"

    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        when (ex.requestURI.path) {
            "/code-exchange" -> {
                bodyOf(ex, "GET")
                val params = formOf(ex.requestURI.rawQuery)
                val session = identity.redeem(params["code"], clientId, params["redirect_uri"], params["code_verifier"])
                ex.responseHeaders.add("Set-Cookie", "${LockeIdentityServer.SESSION_COOKIE}=${session.id}; Path=/; HttpOnly")
                log("locke-backend", "code exchanged: session cookie for ${session.username}")
                ex.sendResponseHeaders(200, -1)
            }
            "/client-auth-exchange" -> {
                val body = bodyOf(ex, "POST")
                if (clientHeaders.any { ex.requestHeaders.getFirst(it.key) != it.value }) {
                    throw Problem(401, "invalid_client", "Unknown client", "The client's headers are missing or wrong.")
                }
                val token = Regex("\"access_token\"\\s*:\\s*\"([^\"]*)\"").find(body)?.groupValues?.get(1)
                val session = identity.sessionForToken(token)
                    ?: throw Problem(401, "invalid_token", "Invalid token", "The access token is unknown or its session has ended.")
                log("locke-backend", "client auth exchange: session for ${session.username}")
                respond(ex, 200, "application/json",
                    "{\"session_id\":${json(session.id)},\"username\":${json(session.username)},\"client_id\":${json(session.clientId)}}")
            }
            else -> throw Problem(404, "not_found", "Not found", "Nothing is served at ${ex.requestURI.path}.")
        }
    }

    companion object {
        /**
         * Starts the backend on a loopback port (0 picks a free one) for the identity client
         * [clientId]; the client auth exchange wants each of [clientHeaders].
         */
        @JvmStatic
        fun start(port: Int, identity: LockeIdentityServer, clientId: String, clientHeaders: Map<String, String>) =
            LockeAppBackend(port, identity, clientId, clientHeaders).also {
                log("locke-backend", "${it.codeExchangeUrl} and ${it.clientAuthExchangeUrl}")
            }
    }
}
