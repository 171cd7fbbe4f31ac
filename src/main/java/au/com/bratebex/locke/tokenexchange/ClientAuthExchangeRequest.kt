/*
 * Forwards the body of a successful token exchange to the client's own exchange endpoint and
 * reports the outcome to Locke's event listener. The config supplies the URL and optional extra
 * headers. The missing-URL, network-failure and HTTP-reply paths each end by calling
 * navigator.finish() after the listener has been told.
 */
package au.com.bratebex.locke.tokenexchange

import au.com.bratebex.locke.Locke
import au.com.bratebex.locke.Result
import au.com.bratebex.locke.common.navigation.Navigator
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ClientAuthExchangeRequest(private val navigator: Navigator) {

    fun clientAuthExchange(result: Result<TokenExchangeResponse>) {
        // A new client per call, so no connection pool or settings are shared with other requests.
        val client = OkHttpClient()
        val clientAuthExchange = Locke.instance.config.clientAuthExchange
        val clientAuthHeaders = Locke.instance.config.clientAuthHeaders
        // Without an exchange url there is nowhere to send the body, whatever headers are set.
        if (clientAuthExchange.isNullOrBlank()) {
            Locke.instance.eventListener?.onLoginFailure(Throwable("Client auth exchange url or headers not available"))
            navigator.finish()
            return
        }
        clientAuthExchange.also { url ->
            // Forward the token exchange body to the client's own exchange endpoint
            (result as Result.Success).value.body?.also { body ->

                val requestBuilder = Request.Builder().apply {
                    url(url)
                    // addHeader appends, so a configured header named Content-Type is sent
                    // alongside this one rather than replacing it.
                    addHeader("Content-Type", "application/json")
                    clientAuthHeaders?.forEach { header ->
                        addHeader(header.key, header.value)
                    }
                }.post(body)

                val request = requestBuilder.build()
                // enqueue runs the call on OkHttp's dispatcher thread, so both callbacks below
                // fire there and not on the caller's thread.
                client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Locke.instance.eventListener?.onLoginFailure(e)
                        navigator.finish()
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // Only an exact 200 counts as success; a 201 or 204 reply is reported as a
                        // failure.
                        if (response.code == 200) {
                            Locke.instance.eventListener?.onLoginSuccess(AuthExchangeResponse(response))
                        } else {
                            // The error text embeds the status and the body read as a string, e.g.
                            // "Code: 401\nMessage: ..." for a 401 reply.
                            Locke.instance.eventListener?.onLoginFailure(
                                Throwable("Code: ${response.code}\nMessage: ${response.body?.string()}")
                            )
                        }
                        // Runs for both success and failure replies, after the listener has been
                        // notified.
                        navigator.finish()
                    }
                })
            }
        }
    }

}
