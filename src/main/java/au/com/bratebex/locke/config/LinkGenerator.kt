package au.com.bratebex.locke.config

import android.net.Uri
import au.com.bratebex.locke.config.params.ParamsProvider

class LinkGenerator<P: ParamsProvider>(
    url: String,
    val params: P, urlFragment: String? = null
)  {
    val url: String

    init {
        // Query parameters already in the URL override the provider's; all are re-added sorted by key
        val paramsTmp = params.params.toMutableMap()
        val inputUri = Uri.parse(url)
        // For a repeated key, getQueryParameter returns only the first value, so the repeats
        // collapse into one entry.
        inputUri.queryParameterNames.map {
            paramsTmp[it] = inputUri.getQueryParameter(it)
        }
        val builder = inputUri.buildUpon()
        builder.clearQuery()

        paramsTmp.entries.sortedBy { it.key }
            .map { builder.appendQueryParameter(it.key, it.value) }
        if (urlFragment != null) {
            builder.encodedFragment(urlFragment)
        }
        this.url = builder.toString()
    }
}
