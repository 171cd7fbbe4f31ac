package garlevan.authenticator.security

import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal fun ByteArray.toBase64(flags: Int? = null): String {
    // Passing any flags replaces this whole default set instead of adding to it, so a caller's
    // NO_WRAP alone gives standard Base64 with padding.
    return Base64.encodeToString(this, flags ?: (Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING))
}

/**
 * Converts the current byte array to a lowercase hexadecimal
 * string representation without any spaces.
 */
internal fun ByteArray.toHex(): String = joinToString(separator = "") { byte -> "%02x".format(byte) }

/**
 * Converts the current byte array to a SHA256-digested byte array.
 *
 * @throws NoSuchAlgorithmException
 */
@Throws(NoSuchAlgorithmException::class)
internal fun ByteArray.toSHA256(): ByteArray =
    MessageDigest.getInstance("SHA-256").run {
        // The whole array is hashed. An empty array still yields a 32-byte digest.
        update(this@toSHA256, 0, this@toSHA256.size)
        digest()
    }
