/*
 * Base class for API requests: it resolves each path against the app's API base URL and passes the
 * result to HttpRequest's get or post, with the app-wide webview cookie manager.
 */
package au.com.bratebex.locke.common.network

import android.webkit.CookieManager
import au.com.bratebex.locke.Locke
import au.com.bratebex.locke.Result
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Response

abstract class LockeApiRequest : HttpRequest() {
    override fun getCookieManager(): CookieManager = Locke.instance.cookieManager

    fun <T> doGet(
        path: String,
        parameters: Map<String, String>,
        completionHandler: (Result<T>) -> Unit,
        responseToResult: (Response) -> T
    ) =
        get<T>(urlFor(path), parameters, completionHandler, responseToResult)

    fun <T> doPost(
        path: String,
        parameters: Map<String, String>,
        completionHandler: (Result<T>) -> Unit,
        responseToResult: (Response) -> T
    ) =
        post(urlFor(path), parameters, completionHandler, responseToResult)

    /**
     * Appends the path with addPathSegments, so "users/me" becomes two segments after the base
     * path; toHttpUrl throws if the base URL is malformed.
     */
    private fun urlFor(path: String) = Locke.instance.apiBaseUrl.toHttpUrl()
        .newBuilder()
        .addPathSegments(path)
        .toString()
}
