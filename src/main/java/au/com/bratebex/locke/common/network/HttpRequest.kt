package au.com.bratebex.locke.common.network

import android.webkit.CookieManager
import au.com.bratebex.locke.Result
import au.com.bratebex.locke.common.UIHandler
import kotlinx.serialization.json.Json
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Base of the SDK's requests: GET with query parameters or POST with a form body, cookies kept in
 * the subclass's cookie manager, and the result handed to the completion handler on the main
 * thread.
 */
abstract class HttpRequest {

    /**
     * Null sends and keeps no cookies.
     */
    abstract fun getCookieManager(): CookieManager?

    fun <T> get(
        link: String,
        parameters: Map<String, String>,
        completionHandler: (Result<T>) -> Unit,
        responseToResult: (Response) -> T
    ) {
        // toHttpUrl throws IllegalArgumentException for a link that is not http or https; HttpUrl
        // percent-encodes each added name and value.
        val url = link.toHttpUrl().newBuilder().apply {
            parameters.forEach { (key, value) -> addQueryParameter(key, value) }
        }.build()
        send(Request.Builder().url(url).build(), completionHandler, responseToResult)
    }

    fun <T> post(
        link: String,
        parameters: Map<String, String>,
        completionHandler: (Result<T>) -> Unit,
        responseToResult: (Response) -> T
    ) {
        // Sent as application/x-www-form-urlencoded; an empty map posts an empty form.
        val body = FormBody.Builder().apply {
            parameters.forEach { (key, value) -> add(key, value) }
        }.build()
        send(Request.Builder().url(link).post(body).build(), completionHandler, responseToResult)
    }

    private fun <T> send(
        request: Request,
        completionHandler: (Result<T>) -> Unit,
        responseToResult: (Response) -> T
    ) {
        // One connection pool and dispatcher for all requests; each gets its subclass's cookie store.
        val client = baseClient.newBuilder().apply {
            getCookieManager()?.let { cookieJar(WebviewCookieHandler(it)) }
        }.build()
        client.newCall(request).enqueue(object : Callback {
            // Every IOException, a timeout or cancel among them, becomes NoConnectivityException;
            // e itself is not passed on.
            override fun onFailure(call: Call, e: IOException) {
                val result = convertToResult(null, responseToResult)
                // OkHttp calls back on its own thread; only the handler call is posted to
                // UIHandler.
                UIHandler.run { completionHandler(result) }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response once mapping returns, so responseToResult must read the
                // body before it returns.
                val result = response.use { convertToResult(it, responseToResult) }
                UIHandler.run { completionHandler(result) }
            }
        })
    }

    /**
     * No response means no connection. An HTTP error is read from the problem JSON body, or is
     * the empty error when the body is not one.
     */
    private fun <T> convertToResult(response: Response?, responseToResult: (Response) -> T): Result<T> =
        when {
            response == null -> Result.Error(NoConnectivityException())
            response.isSuccessful -> Result.Success(responseToResult(response))
            else -> {
                // A missing or unreadable body, or JSON that does not decode as LockeApiError,
                // gives LockeApiError.empty.
                val error = runCatching {
                    problemJson.decodeFromString(LockeApiError.serializer(), response.body!!.string())
                }.getOrDefault(LockeApiError.empty)
                // isSuccessful means 200 to 299, so every other final status, after OkHttp's
                // redirects, lands here.
                Result.Error(LockeApiError.LockeApiDisplayError(error))
            }
        }

    private companion object {
        val baseClient = OkHttpClient()

        val problemJson = Json {
            ignoreUnknownKeys = true
            explicitNulls = false
        }
    }
}
