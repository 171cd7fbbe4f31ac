/*
 * Contract for a logout call that reports its outcome only through a completion handler.
 */
package au.com.bratebex.locke.logout

import au.com.bratebex.locke.Result

interface LogoutRequestType {
    fun logout(completionHandler: (Result<LogoutResponse>) -> Unit)
}
