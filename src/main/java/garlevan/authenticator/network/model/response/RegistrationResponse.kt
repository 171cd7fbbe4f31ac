package garlevan.authenticator.network.model.response

import kotlinx.serialization.Serializable

/**
 * Represents the data structure of the response returned after a registration.
 *
 * @property body The body of the response containing details relevant to the registration. This is a string.
 */
@Serializable
data class RegistrationResponse (
    val body: String
)
