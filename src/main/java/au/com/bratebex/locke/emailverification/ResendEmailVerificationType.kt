/*
 * Contract for re-sending a user's email verification, reported asynchronously through a
 * completion handler.
 */
package au.com.bratebex.locke.emailverification

import au.com.bratebex.locke.Result

internal interface ResendEmailVerificationType {

    fun resendEmailVerification(
        username: String,
        completionHandler: (Result<ResendEmailVerificationResponse>) -> Unit
    )
}
