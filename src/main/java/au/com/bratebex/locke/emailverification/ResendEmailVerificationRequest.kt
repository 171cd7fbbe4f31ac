package au.com.bratebex.locke.emailverification

import au.com.bratebex.locke.Locke
import au.com.bratebex.locke.Result
import au.com.bratebex.locke.common.network.LockeApiRequest

internal class ResendEmailVerificationRequest : LockeApiRequest(), ResendEmailVerificationType {

    override fun resendEmailVerification(
            username: String,
            completionHandler: (Result<ResendEmailVerificationResponse>) -> Unit) {

        doPost(
                relativeUrl = "user/attribute/verify",
                params = mapOf(
                        "username" to username,
                        "attribute_name" to "email",
                        "client_id" to Locke.instance.clientId),
                completionHandler = completionHandler,
                responseMapper = {
                    ResendEmailVerificationResponse()
                }
        )
    }
}
