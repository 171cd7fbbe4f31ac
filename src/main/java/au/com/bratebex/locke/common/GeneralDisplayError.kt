/*
 * DisplayError whose message is the generic localized error text, looked up again on every read.
 */
package au.com.bratebex.locke.common

import au.com.bratebex.locke.R
import au.com.bratebex.locke.common.localization.Strings

class GeneralDisplayError : DisplayError {
    override val message: String
        get() = Strings[R.string.locke_error_something_wrong_message]
}
