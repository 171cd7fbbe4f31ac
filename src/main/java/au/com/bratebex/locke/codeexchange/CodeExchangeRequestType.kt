/*
 * Abstracts the exchange call so that CodeExchangeViewModel can be given another implementation
 * through its factory.
 */
package au.com.bratebex.locke.codeexchange

import au.com.bratebex.locke.Result

internal interface CodeExchangeRequestType {

    fun exchange(data: CodeExchangeData, completionHandler: (Result<CodeExchangeResponse>) -> Unit)

}
