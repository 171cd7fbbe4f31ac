package garlevan.authenticator.model

import kotlinx.serialization.Serializable
import garlevan.authenticator.network.model.response.EmailVerificationResponse

/**
 * Represents the response information of email verification
 *
 * @param okCode the response code given when the email has been verified
 * @param okMessage the message returned by the server when the email has been verified
 */
@Serializable
data class VerifiedEmail(
    val okCode: String,
    val okMessage: String
)

/**
 * Maps the properties of [EmailVerificationResponse] -> [VerifiedEmail]
 *
 * @return [VerifiedEmail] with the information given by the network response [this]
 */
internal fun EmailVerificationResponse.toVerifiedEmail(): VerifiedEmail = VerifiedEmail(
    okCode = this.okCode.toString(),
    okMessage = this.okMessage.toString()
)
