package garlevan.authenticator.network.http

import android.net.Uri

/**
 * Adds each entry as a query parameter; an empty map adds nothing.
 */
fun Uri.Builder.appendQueryParam(queryParam: Map<String, String?>) {
    if (queryParam.isNotEmpty()) {
        // The cast turns the nullable values into non-null ones unchecked, so a null value is
        // passed through to appendQueryParameter as it stands.
        val copy: MutableMap<String, String> = queryParam.toMutableMap() as MutableMap<String, String>
        for (entry in copy) {
            val key = entry.key
            val value = entry.value
            appendQueryParameter(key, value)
        }
    }
}
