/*
 * Runs the code exchange as soon as it is built. When the request completes, it flushes Locke's
 * cookies, reports login success or failure to the event listener and finishes the screen through
 * the navigator.
 */
package au.com.bratebex.locke.codeexchange

import au.com.bratebex.locke.Locke
import au.com.bratebex.locke.Result
import au.com.bratebex.locke.common.navigation.Navigator

internal class CodeExchangeViewModel(
    private val navigator: Navigator,
    private val makeCodeExchangeRequest: () -> CodeExchangeRequestType = { CodeExchangeRequest() },
    data: CodeExchangeData) {

    init {
        exchangeCode(data)
    }

    private fun exchangeCode(data: CodeExchangeData) {
        // Cookies are flushed first, so any set by the exchange are persisted before the listener
        // hears the result.
        makeCodeExchangeRequest().exchange(data) { result ->
            Locke.instance.cookieManager.flush()
            // A result that is neither Success nor Error notifies no one, but the screen still
            // closes.
            if (result is Result.Success) {
                Locke.instance.eventListener?.onLoginSuccess()
            } else if (result is Result.Error) {
                Locke.instance.eventListener?.onLoginFailure(result.error)
            }

            // Runs after every completion, so the screen closes whatever the outcome.
            navigator.finish()
        }
    }
}
