/*
 * Form-encodes a parameter map as a request body: it percent-encodes each key and value as UTF-8
 * and joins the pairs with &.
 */
package garlevan.authenticator.network.http

import java.net.URLEncoder

data class HttpUrlEncodedBody(val parameters: Map<String, Any?>) : HttpBody {

    override val contentType: String
        get() = "application/x-www-form-urlencoded"

    /**
     * A null value becomes an empty string, so {a=null, b="x y"} gives a=&b=x+y; any non-String
     * value fails the cast with ClassCastException.
     */
    override fun data() = parameters.entries.joinToString("&") {
        "${encode(it.key)}=${encode((it.value ?: "") as String)}"
    }

    private fun encode(component: String) = URLEncoder.encode(component, "UTF-8")
}
