/*
 * Builds OkHttp requests for POST, GET and DELETE through one private send, which appends the
 * query parameters to the URL, sets basic authorization and any extra headers, applies the method
 * and enqueues the call. The three public methods differ only in the builder step they pass as
 * method, and for POST in the form body. Results reach the callback on OkHttp's callback thread,
 * not on the main thread.
 */
package garlevan.authenticator.network.http

import android.net.Uri
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Sends the SDK's requests over OkHttp, with the client's id and secret as its basic credentials.
 * Each call reports once through its callback: a 2xx response mapped by successResponse, any other
 * status as an exception whose message is the response body, a network failure as it is.
 */
class HttpRequest(private val clientId: String, private val clientSecret: String?) {
    /**
     * One client per HttpRequest, reused by all of its calls.
     */
    private val client = OkHttpClient()

    fun <T> post(
        url: String,
        requestParams: Map<String, Any?> = emptyMap(),
        queryParams: Map<String, Any?> = emptyMap(),
        callback: (Result<T>) -> Unit,
        successResponse: (Response) -> T,
        headerParams: Map<String, String> = emptyMap()
    ) {
        // Built from requestParams before send runs; its data and content type become the POST
        // body.
        val body = HttpUrlEncodedBody(requestParams)
        send(url, queryParams, headerParams, callback, successResponse) {
            post(body.data().toRequestBody(body.contentType.toMediaType()))
        }
    }

    fun <T> get(
        url: String,
        queryParams: Map<String, Any?> = emptyMap(),
        callback: (Result<T>) -> Unit,
        successResponse: (Response) -> T
    ) = send(url, queryParams, emptyMap(), callback, successResponse) { get() }

    fun <T> delete(
        url: String,
        queryParams: Map<String, Any?> = emptyMap(),
        callback: (Result<T>) -> Unit,
        successResponse: (Response) -> T
    ) = send(url, queryParams, emptyMap(), callback, successResponse) { delete() }

    private fun <T> send(
        url: String,
        queryParams: Map<String, Any?>,
        headerParams: Map<String, String>,
        callback: (Result<T>) -> Unit,
        successResponse: (Response) -> T,
        method: Request.Builder.() -> Request.Builder
    ) {
        // Each query value is turned into its string, with null staying null, before it is
        // appended to the URL.
        val fullUrl = Uri.parse(url).buildUpon()
            .apply { appendQueryParam(queryParams.mapValues { it.value?.toString() }) }
            .build().toString()
        // Authorization is set first, and header replaces any earlier value of the same name, so a
        // headerParams entry named Authorization overrides it. A null secret is sent as an empty
        // password.
        val request = Request.Builder().url(fullUrl)
            .header("Authorization", Credentials.basic(clientId, clientSecret.orEmpty()))
            .apply { headerParams.forEach { (name, value) -> header(name, value) } }
            .method()
            .build()
        // OkHttp calls exactly one of these per request, so the callback runs once.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = callback(Result.failure(e))

            // use closes the response when the block returns, so successResponse must read the
            // body within this call and cannot keep the response for later.
            override fun onResponse(call: Call, response: Response) = response.use {
                // An exception thrown by successResponse becomes a failure result and does not
                // escape onto OkHttp's thread. A non-2xx response with no body gives an exception
                // whose message is null.
                callback(
                    if (it.isSuccessful) runCatching { successResponse(it) }
                    else Result.failure(Exception(it.body?.string()))
                )
            }
        })
    }
}
