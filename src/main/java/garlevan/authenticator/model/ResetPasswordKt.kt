/*
 * Maps a network reset-password response to the domain ResetPassword.
 */
@file:JvmName("ResetPasswordKt")

package garlevan.authenticator.model

import garlevan.authenticator.network.model.response.ResetPasswordResponse

/**
 * Null response fields become empty strings.
 */
fun ResetPasswordResponse.toResetPassword() =
    ResetPassword(error = error.orEmpty(), message = message.orEmpty(), status = status.orEmpty())
