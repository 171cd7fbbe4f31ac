/*
 * Sends a GET to the link Locke resolves for the logout relation, with no parameters, and
 * completes with an empty LogoutResponse that ignores whatever the reply holds.
 */
package au.com.bratebex.locke.logout

import au.com.bratebex.locke.Locke
import au.com.bratebex.locke.Result
import au.com.bratebex.locke.common.network.LockeApiRequest
import au.com.bratebex.locke.config.Config

class LogoutRequest : LockeApiRequest(), LogoutRequestType {

    override fun logout(completionHandler: (Result<LogoutResponse>) -> Unit) {
        get(
            link = Locke.instance.linkTo(Config.LinkRelation.Logout),
            parameters = mapOf(),
            completionHandler = completionHandler
        ) { LogoutResponse() }
    }
}
