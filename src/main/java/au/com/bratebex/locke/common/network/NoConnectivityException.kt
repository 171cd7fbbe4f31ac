/*
 * An IOException that is also a DisplayError, carrying a localized no-internet message for the
 * user.
 */
package au.com.bratebex.locke.common.network

import au.com.bratebex.locke.R
import au.com.bratebex.locke.common.DisplayError
import au.com.bratebex.locke.common.localization.Strings
import java.io.IOException

class NoConnectivityException : IOException(), DisplayError {
	/**
	 * Looked up on each read rather than stored.
	 */
	override val message: String
		get() = Strings.get(R.string.locke_error_no_internet_connection_message)
}
