package au.com.bratebex.locke.emailverification

/**
 * Empty result of a successful resend email verification call.
 */
internal class ResendEmailVerificationResponse
