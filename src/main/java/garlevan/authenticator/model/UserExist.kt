/*
 * Maps the user-exists response to a model holding its id and email-verified flag, both passed
 * through unchanged.
 */
package garlevan.authenticator.model

import kotlinx.serialization.Serializable
import garlevan.authenticator.network.model.response.UserExistResponse

@Serializable
data class UserExist(val id: String, val isEmailVerified: Boolean)

fun UserExistResponse.toUserExist() =
    UserExist(id = id, isEmailVerified = isEmailVerified)
