/*
 * Converts a network registration response into the domain Register by copying its body.
 */
@file:JvmName("RegisterKt")

package garlevan.authenticator.model

import garlevan.authenticator.network.model.response.RegistrationResponse

fun RegistrationResponse.toRegister() = Register(body = body)
