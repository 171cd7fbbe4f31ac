/*
 * Contract for swapping redirect data for tokens, reporting the result through a completion
 * handler.
 */
package au.com.bratebex.locke.tokenexchange

import au.com.bratebex.locke.Result

interface TokenExchangeRequestType {
    fun exchange(data: TokenExchangeData, completionHandler: (Result<TokenExchangeResponse>) -> Unit)
}
