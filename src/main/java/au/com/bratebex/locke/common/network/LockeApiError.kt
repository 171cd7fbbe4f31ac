package au.com.bratebex.locke.common.network

import au.com.bratebex.locke.common.DisplayError
import kotlinx.serialization.Serializable

@Serializable
open class LockeApiError(val type: String, val title: String, val status: Int, val detail: String?): Exception() {
	companion object {
		/**
		 * Placeholder with blank fields and status 0, for when no real error body is available.
		 */
		val empty = LockeApiError("", "", 0, null)
	}

	// Wraps an API error so its detail can be shown to the user
	data class LockeApiDisplayError(val error: LockeApiError) : LockeApiError(error.type, error.title, error.status, error.detail), DisplayError {
		/**
		 * Shows only the server's detail text, so the message is null when the response had none.
		 */
		override val message = detail
	}
}
