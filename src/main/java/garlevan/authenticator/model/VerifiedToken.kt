package garlevan.authenticator.model

import kotlinx.serialization.Serializable
import garlevan.authenticator.network.model.response.TokenVerificationResponse

/**
 * Represents the response information of token verification
 *
 * @param status token response code
 * @param message token response string message
 * @param validToken true if the token is valid, false otherwise
 */
@Serializable
data class VerifiedToken(
    val status: String,
    val message: String,
    val validToken: Boolean
)

/**
 * Maps the properties of [TokenVerificationResponse] -> [VerifiedToken]
 *
 * @return [VerifiedToken] with the information given by the network response [this]
 */
internal fun TokenVerificationResponse.toVerifiedToken(): VerifiedToken = VerifiedToken(
    status = this.status,
    message = this.message,
    validToken = this.validToken
)
