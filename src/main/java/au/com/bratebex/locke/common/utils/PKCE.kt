package au.com.bratebex.locke.common.utils

import android.util.Base64
import java.io.Serializable
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * Proof Key for Code Exchange (RFC 7636): each instance holds a new random verifier; the hosted
 * page gets its S256 challenge, the code exchange gets the verifier.
 */
class PKCE : Serializable {
    /**
     * 32 random bytes give a 43-character verifier, within PKCE's 43 to 128 range.
     */
    val codeVerifier: String = encode(ByteArray(32).also { SecureRandom().nextBytes(it) })

    val codeChallengeParams: Map<String, String>
        get() = mapOf(
            "code_challenge" to encode(MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII))),
            "code_challenge_method" to "S256"
        )

    /**
     * URL-safe, unpadded and unwrapped, so the text goes into a URL unchanged.
     */
    private fun encode(bytes: ByteArray): String =
        Base64.encodeToString(bytes, Base64.NO_WRAP or Base64.URL_SAFE or Base64.NO_PADDING)
}
