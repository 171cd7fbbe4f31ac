/*
 * Converts a network set-password response into SetPassword, copying both fields unchanged.
 */
@file:JvmName("SetPasswordKt")

package garlevan.authenticator.model

import garlevan.authenticator.network.model.response.SetPasswordResponse

fun SetPasswordResponse.toSetPassword() = SetPassword(errorCode = errorCode, message = message)
