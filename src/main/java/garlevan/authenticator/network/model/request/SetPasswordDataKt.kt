/*
 * Splits a SetPasswordData into a password map and a refresh-token map.
 */
@file:JvmName("SetPasswordDataKt")

package garlevan.authenticator.network.model.request

/**
 * A null currentPassword is kept as an entry with a null value rather than left out.
 */
internal fun SetPasswordData.toRequestParams(): Map<String, String?> =
    mapOf(
        "current_password" to currentPassword,
        "new_password" to newPassword
    )

internal fun SetPasswordData.toHeaderParams(): Map<String, String> =
    mapOf("refresh-token" to refreshToken)
