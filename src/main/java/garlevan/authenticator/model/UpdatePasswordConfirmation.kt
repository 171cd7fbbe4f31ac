package garlevan.authenticator.model

import kotlinx.serialization.Serializable
import garlevan.authenticator.network.model.response.UpdatePasswordResponse

/**
 * All fields are non-null; the mapper fills missing values with empty strings, as ResetPassword.
 */
@Serializable
data class UpdatePasswordConfirmation(val error: String, val message: String, val status: String)

/**
 * orEmpty leaves present values as they are; only a null field turns into "".
 */
fun UpdatePasswordResponse.toUpdatePassword() =
    UpdatePasswordConfirmation(error = error.orEmpty(), message = message.orEmpty(), status = status.orEmpty())
