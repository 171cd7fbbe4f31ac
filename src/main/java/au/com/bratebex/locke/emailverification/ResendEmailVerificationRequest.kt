/*
 * Asks the server to send the email verification again for one user. It POSTs to
 * user/attribute/verify with the username, the attribute fixed to email and the app's client id,
 * and reports through the caller's completion handler.
 */
package au.com.bratebex.locke.emailverification

import au.com.bratebex.locke.Locke
import au.com.bratebex.locke.Result
import au.com.bratebex.locke.common.network.LockeApiRequest

internal class ResendEmailVerificationRequest : LockeApiRequest(), ResendEmailVerificationType {

    override fun resendEmailVerification(
            username: String,
            completionHandler: (Result<ResendEmailVerificationResponse>) -> Unit) {

        // The mapping reads nothing from the reply, so every successful call yields an empty
        // response.
        doPost(
                path = "user/attribute/verify",
                parameters = mapOf(
                        "username" to username,
                        "attribute_name" to "email",
                        "client_id" to Locke.instance.clientId),
                completionHandler = completionHandler,
                responseToResult = {
                    ResendEmailVerificationResponse()
                }
        )
    }
}
