package garlevan.authenticator.network.http

import android.net.Uri

/**
 * Adds each entry with a value as a query parameter; an empty map adds nothing.
 */
fun Uri.Builder.appendQueryParam(queryParam: Map<String, String?>) {
    if (queryParam.isNotEmpty()) {
        // Entries without a value are left out, so no parameter goes out as the text "null".
        for ((key, value) in queryParam) {
            if (value != null) appendQueryParameter(key, value)
        }
    }
}
