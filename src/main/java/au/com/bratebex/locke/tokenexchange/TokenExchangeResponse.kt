/*
 * Repackages the token endpoint's reply body, with its content type, as a RequestBody so
 * ClientAuthExchangeRequest can post it onward unchanged.
 */
package au.com.bratebex.locke.tokenexchange

import okhttp3.RequestBody
import okhttp3.Response

class TokenExchangeResponse(
    response: Response?
) {
    var body: RequestBody? = null

    init {
        response?.also {
            it.body?.also {
                body = RequestBody.create(it.contentType(), it.bytes())
            }
        }
    }
}
