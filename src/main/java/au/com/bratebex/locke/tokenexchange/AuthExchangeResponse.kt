/*
 * Copies an OkHttp response's body bytes and headers; if the response is null, or has no body, the
 * matching fields stay null.
 */
package au.com.bratebex.locke.tokenexchange

import okhttp3.Response

class AuthExchangeResponse(
    response: Response?
) {
    var data: ByteArray? = null
    var headers: Map<String, List<String>>? = null

    init {
        response?.also {
            data = it.body?.bytes()
            headers = it.headers.toMultimap()
        }
    }
}
