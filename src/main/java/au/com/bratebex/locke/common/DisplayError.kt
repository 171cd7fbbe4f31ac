/*
 * Maps any Throwable to user-facing text, letting only errors that implement this interface supply
 * their own message.
 */
package au.com.bratebex.locke.common

import au.com.bratebex.locke.R
import au.com.bratebex.locke.common.localization.Strings

interface DisplayError {
    val message: String? get() = null

    companion object {
        fun getErrorMessage(error: Throwable): String {
            return if (error is DisplayError) {
                // A DisplayError with a null message still falls back to the generic text.
                error.message ?: Strings[R.string.locke_error_something_wrong_message]
            } else {
                Strings[R.string.locke_error_something_wrong_message]
            }
        }
    }
}
