package garlevan.authenticator.security

import android.util.Base64
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

/**
 * Each call to generateKeys replaces both values, so readers always see the newest pair.
 */
open class PKCE(val challengeMethod: ChallengeMethod = ChallengeMethod.SHA256) {

    enum class ChallengeMethod(val value: String) {

        SHA256("S256")
    }

    /**
     * Reading this before generateKeys has run throws, because it is lateinit.
     */
    lateinit var codeVerifier: String

    /**
     * PKCE code challenge.
     */
    lateinit var codeChallenge: String

    @Throws(NoSuchAlgorithmException::class)
    fun generateKeys() {
        // The verifier must be set first, because the challenge is derived from it. In the other
        // order the lateinit read fails and surfaces as IllegalStateException.
        codeVerifier = generateCodeVerifier()
        codeChallenge = generateCodeChallenge()
    }

    /**
     * Generates a 64-characters-long code verifier: the hexadecimal
     * SHA-256 digest of securely generated random bytes.
     *
     * @throws NoSuchAlgorithmException
     */
    @Throws(NoSuchAlgorithmException::class)
    private fun generateCodeVerifier(): String =
        ByteArray(32)
            .also { SecureRandom().nextBytes(it) }
            .toSHA256()
            .toHex()

    /**
     * Generates a code challenge for the current PKCE code verifier based on
     * the specified challenge method.
     *
     * Calling this method requires prior generation of a code verifier
     * using the `generateCodeVerifier` method.
     *
     * @throws IllegalStateException
     */
    private fun generateCodeChallenge(): String {
        return try {
                with(codeVerifier.toByteArray()) {
                when (challengeMethod) {
                    ChallengeMethod.SHA256 -> {

                        // 32-byte digest, then 64 hex chars, then 64 ASCII bytes, then 88 Base64
                        // chars with padding, since NO_WRAP overrides the URL-safe default.
                        toSHA256().toHex().toByteArray().toBase64(Base64.NO_WRAP)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure here, including NoSuchAlgorithmException, reaches the caller as
            // IllegalStateException.
            throw IllegalStateException("Unable to generate code challenge", e)
        }
    }
}
